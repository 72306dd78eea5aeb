package cn.norvavio.pdf.share.util;

import android.util.Base64;

/**
 * Turns bytes into text for event parameters: Base64 with android.util.Base64's flags.
 */
public final class ByteStringEncoder {

    private ByteStringEncoder() {
    }

    public static String encode(byte[] bytes, int flags) {
        return Base64.encodeToString(bytes, flags);
    }
}

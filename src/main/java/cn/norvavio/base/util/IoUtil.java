package cn.norvavio.base.util;

import java.io.Closeable;

/**
 * Stream helpers.
 */
public final class IoUtil {

    private IoUtil() {
    }

    /** Closes it, ignoring a null and any error. */
    public static void closeQuietly(Closeable closeable) {
        FileUtil2.closeQuietly(closeable);
    }
}

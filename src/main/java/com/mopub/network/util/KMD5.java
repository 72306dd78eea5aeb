/*
 * Computes MD5 digests of byte arrays, strings and files as lower-case hex. Each method returns an
 * empty string for null input and when hashing fails, and none of them throws.
 */
package com.mopub.network.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public final class KMD5 {

    private KMD5() {
        throw new UnsupportedOperationException("Can't instance!");
    }

    /**
     * BigInteger drops leading zero nibbles, so a digest starting with byte 0x0a prints 31
     * characters and gets one "0" prefixed to reach 32. An empty array is still hashed.
     */
    public static String bytes2Md532(byte[] bytes) {
        if (bytes == null) {
            return "";
        }

        String md5Str = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(bytes);
            BigInteger bigInt = new BigInteger(1, md.digest());
            md5Str = bigInt.toString(16);
            while (md5Str.length() < 32) {
                md5Str = "0" + md5Str;
            }
        } catch (Exception ignored) {}
        return md5Str;
    }

    @NonNull
    @SuppressWarnings("deprecation")
    public static String fileMd5(@Nullable File file, boolean withPath) {
        if (file == null || !file.exists() || file.isDirectory()) {
            return "";
        }
        FileInputStream in = null;
        String md5Str = "";
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            if (withPath) {
                digest.update(file.getAbsolutePath().getBytes());
            }
            byte buf[] = new byte[1024];

            in = new FileInputStream(file);
            int len;
            while ((len = in.read(buf, 0, buf.length)) != -1) {
                digest.update(buf, 0, len);
            }

            BigInteger bigInt = new BigInteger(1, digest.digest());
            md5Str = bigInt.toString(16);
            while (md5Str.length() < 32) {
                md5Str = "0" + md5Str;
            }
        } catch (Exception ignore) {
        } finally {
            KIO.closeIO(in);
        }

        return md5Str;
    }

    /**
     * Builds the full 32-character hex form byte by byte, then keeps the 16 characters at indices
     * 8 through 23.
     */
    @NonNull
    public static String md5Byte16(@Nullable String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        String md5Str = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data.getBytes());
            byte[] bytes = md.digest();
            StringBuilder tmpSBuilder = new StringBuilder("");
            for (int i = 0; i < bytes.length; i++) {
                int b = bytes[i];
                // Turns a negative byte into the range 0 to 255, so -1 becomes 255, and pads
                // values below 16 with a "0" so each byte is two hex characters.
                if (b < 0) {
                    b += 256;
                }
                if (b < 16) {
                    tmpSBuilder.append("0");
                }
                tmpSBuilder.append(Integer.toHexString(b));
            }
            md5Str = tmpSBuilder.toString();
            md5Str = md5Str.substring(8, 24);
        } catch (Exception ignore) {
        }
        return md5Str;
    }

    /**
     * Same digest and padding as bytes2Md532 on the default-charset bytes, except that an empty
     * string gives "" instead of a hash.
     */
    @NonNull
    public static String md5Byte32(@Nullable String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }

        String md5Str = "";
        if (data == null) {
            return md5Str;
        }

        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data.getBytes());
            BigInteger bigInt = new BigInteger(1, md.digest());
            md5Str = bigInt.toString(16);
            while (md5Str.length() < 32) {
                md5Str = "0" + md5Str;
            }
        } catch (Exception ignore) {
        }
        return md5Str;
    }
}

/*
 * Hashes bytes with a named java.security algorithm and returns the result as lower-case hex.
 * sha1String first encodes its text as UTF-8.
 */
package cn.norvavio.base.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Digests as lower-case hex.
 */
public final class DigestUtil {

    private DigestUtil() {
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xf drops the sign bits of the shifted byte: -1 (0xff) gives digits 15
            // and 15, so "ff". Every byte yields exactly two characters.
            builder.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return builder.toString();
    }

    public static String digest(String algorithm, byte[] bytes) {
        try {
            return toHexString(MessageDigest.getInstance(algorithm).digest(bytes));
        } catch (NoSuchAlgorithmException e) {
            // An unknown algorithm name surfaces as an unchecked IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public static String sha1String(String text) {
        return digest("SHA-1", (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }
}

/*
 * Hashes the text's UTF-8 bytes with the named MessageDigest algorithm into lowercase hex, a
 * helper shared by MD5Util and SHA1Util; null text or an unavailable algorithm gives "".
 */
package com.norvavio.overseaad.s2s.util;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * Lowercase hex MD5 of a text; "" for null.
 */
public final class MD5Util {
    private MD5Util() {
    }

    public static String getMD5(String text) {
        return Digests.hex("MD5", text, 32);
    }
}

final class Digests {
    private Digests() {
    }

    static String hex(String algorithm, String text, int length) {
        if (text == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8));
            // Signum 1 keeps the value positive; the width restores leading zeros, so 16 MD5 bytes
            // give 32 digits.
            return String.format(Locale.US, "%0" + length + "x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }
}

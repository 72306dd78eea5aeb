package com.norvavio.overseaad.s2s.util;

/**
 * Lowercase hex SHA-1 of a text; "" for null.
 */
public final class SHA1Util {
    private SHA1Util() {
    }

    public static String sha1(String text) {
        return Digests.hex("SHA-1", text, 40);
    }
}

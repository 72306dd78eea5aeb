/*
 * Text hashes computed by DigestUtil. Both methods treat null as an empty string and encode text
 * as UTF-8 before hashing.
 */
package cn.norvavio.base.util;

import java.nio.charset.StandardCharsets;

/**
 * Hashes of texts as lower-case hex.
 */
public final class HashUtils {

    private HashUtils() {
    }

    public static String sha1(String text) {
        return DigestUtil.sha1String(text);
    }

    public static String md5(String text) {
        return DigestUtil.digest("MD5", (text == null ? "" : text).getBytes(StandardCharsets.UTF_8));
    }
}

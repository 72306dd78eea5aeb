/*
 * Computes MD5 digests as lower-case hex, either of a text's UTF-8 bytes or of a file's content
 * read in chunks. A null text, a missing file or a read failure all give "", so callers can't tell
 * these cases apart.
 */
package cn.norvavio.base.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lower-case hex: of a text, or of a file's content. A file that can't be read
 * gives "".
 */
public final class Md5Util {

    private Md5Util() {
    }

    /**
     * Each call gets a fresh MessageDigest, so callers on different threads never share digest
     * state.
     */
    private static MessageDigest digest() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // The & 0xff turns the signed byte into 0..255, so -1 becomes "ff" and not "ffffffff".
            // A 16-byte digest gives 32 characters.
            builder.append(String.format("%02x", b & 0xff));
        }
        return builder.toString();
    }

    public static String md5(String text) {
        return text == null ? "" : hex(digest().digest(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static String getMd5(String text) {
        return md5(text);
    }

    public static String md5(File file) {
        if (file == null || !file.isFile()) {
            return "";
        }
        MessageDigest digest = digest();
        try (InputStream in = new FileInputStream(file)) {
            // Reads 8 KB at a time, so a large file is never held whole in memory.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return hex(digest.digest());
        } catch (IOException e) {
            return "";
        }
    }

    public static String getFileMd5(String path) {
        return path == null ? "" : md5(new File(path));
    }
}

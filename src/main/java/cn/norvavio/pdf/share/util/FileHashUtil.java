/*
 * Gives hex digests: MD5 of a file or a text through Md5Util, SHA-1 of a text through HashUtils,
 * and SHA-1 of a file computed here by streaming its bytes.
 */
package cn.norvavio.pdf.share.util;

import cn.norvavio.base.util.DigestUtil;
import cn.norvavio.base.util.HashUtils;
import cn.norvavio.base.util.Md5Util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes of files (their content) and of texts, as lower-case hex. A file that can't be read
 * hashes to "".
 */
public final class FileHashUtil {

    private FileHashUtil() {
    }

    /** The id of a file's content: its MD5. */
    public static String computeHash(File file) {
        return Md5Util.md5(file);
    }

    public static String hash(String text) {
        return Md5Util.md5(text);
    }

    public static String md5(String text) {
        return Md5Util.md5(text);
    }

    public static String sha1(String text) {
        return HashUtils.sha1(text);
    }

    public static String sha1(File file) {
        // A null file, a folder or a missing path gives "" without opening anything.
        if (file == null || !file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            // Reads 8 KB at a time so a large file is never loaded whole; only the bytes read in
            // each pass enter the digest.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            return DigestUtil.toHexString(digest.digest());
        } catch (IOException | NoSuchAlgorithmException e) {
            // A read failure partway through also gives "", never a partial digest.
            return "";
        }
    }
}

/*
 * Static helpers over java.io.File paths, with no mutable shared state. They cover name parsing,
 * file kinds by extension, sizes and their display text, recursive delete, buffered copy and move,
 * and writing small files. Most name and kind helpers reduce to getFileName and getExtension,
 * which split on the last '/' and the last '.'; kind checks then compare lower-cased extensions.
 * Failures mostly come back as false, 0 or "" rather than exceptions; getDirectory, createFile and
 * copy(InputStream, OutputStream) declare IOException. isAccessiblePath reads the application
 * context from AppContextHolder, so that context must be set first.
 */
package cn.norvavio.base.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import cn.norvavio.base.AppContextHolder;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * File helpers: names and extensions, sizes, copy, move, delete and small text files. Each is
 * offered under the names its callers use, for a path or a File.
 */
public final class FileUtil2 {

    /** Files above this size count as large for conversion. */
    public static final long LARGE_FILE_SIZE = 50L * 1024 * 1024;

    /**
     * Compared with the lower-cased result of getExtension, so entries must stay lower case and
     * without a dot; a name ending in "PDF" still matches "pdf".
     */
    private static final String[] DOCUMENT_EXTENSIONS = {"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "rtf", "csv"};
    /**
     * The nine characters that hasIllegalChars rejects. The escapes in the literal leave one
     * backslash and one double quote in the string.
     */
    private static final String ILLEGAL_CHARS = "\\/:*?\"<>|";

    /**
     * Callback for copyFile(String, String, CopyListener). isCancelled is polled after each chunk
     * is read and before it is written, and onProgress gets the running share after each write.
     */
    public interface CopyListener {
        void onProgress(float progress);

        boolean isCancelled();
    }

    private FileUtil2() {
    }

    // ---- names ----

    public static boolean isEmpty(String path) {
        // Null and "" both count as empty.
        return TextUtils.isEmpty(path);
    }

    public static String getFileName(String path) {
        if (path == null) {
            return "";
        }
        // Only '/' is treated as a separator. "/sdcard/a/report.PDF" gives "report.PDF", a path
        // ending in '/' gives "", and a name without '/' is returned whole.
        int slash = path.lastIndexOf('/');
        return slash < 0 ? path : path.substring(slash + 1);
    }

    public static String getFileName(File file) {
        return file == null ? "" : file.getName();
    }

    public static String getExtension(String path) {
        String name = getFileName(path);
        // Uses the last dot: "book.tar.gz" gives "gz" and a name without a dot gives "".
        // ".nomedia" gives "nomedia", because dot is 0.
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public static String getExtension(File file) {
        return file == null ? "" : getExtension(file.getName());
    }

    public static String getFileFormat(String path) {
        return getExtension(path);
    }

    public static String getFileNameWithoutExtension(String path) {
        String name = getFileName(path);
        int dot = name.lastIndexOf('.');
        // Unlike getExtension, a leading dot (dot == 0) is not split off: ".nomedia" stays
        // ".nomedia", while "a.b.pdf" gives "a.b".
        return dot <= 0 ? name : name.substring(0, dot);
    }

    public static String getNameWithoutSuffix(File file) {
        return file == null ? "" : getFileNameWithoutExtension(file.getName());
    }

    public static String getNameWithoutSuffix(String path) {
        return getFileNameWithoutExtension(path);
    }

    public static String getBaseName(File file) {
        return getNameWithoutSuffix(file);
    }

    /**
     * The folder at {@code path}, made first when {@code create} is set; IOException when it can't
     * be made or when the path is a file.
     */
    public static File getDirectory(String path, boolean create) throws IOException {
        File dir = new File(path);
        // Creation is only tried for a path that doesn't exist yet, and mkdirs also makes missing
        // parents. With create false, a missing folder is returned as a File that does not exist,
        // since isFile is false for it.
        if (create && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + path);
        }
        if (dir.isFile()) {
            throw new IOException("not a directory: " + path);
        }
        return dir;
    }

    /** An absolute path that does not climb out with "..". */
    public static boolean isValidPath(String path) {
        // "/a/b" passes, while "a/b", "/a/../b" and "/a/.." fail. "/a/..b" passes, because only
        // whole ".." segments are matched.
        return path != null && path.startsWith("/") && !path.contains("/../") && !path.endsWith("/..");
    }

    public static String toPath(File file) {
        return file == null ? null : file.getAbsolutePath();
    }

    public static boolean hasIllegalChars(String name) {
        if (name == null) {
            return false;
        }
        // A null name counts as having none. Each character is looked up in ILLEGAL_CHARS,
        // stopping at the first hit, so "a:b.pdf" gives true.
        for (int i = 0; i < name.length(); i++) {
            if (ILLEGAL_CHARS.indexOf(name.charAt(i)) >= 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasSpecialCharacters(String name) {
        return hasIllegalChars(name);
    }

    // ---- kinds ----

    public static boolean isPdfFile(File file) {
        // Case-insensitive through getExtension, so "A.PDF" counts.
        return file != null && "pdf".equals(getExtension(file));
    }

    public static boolean isDocument(File file) {
        // Decided by the name alone; the file need not exist.
        return file != null && isSupportedFile(file.getName());
    }

    public static boolean isSupportedFile(String path) {
        String extension = getExtension(path);
        for (String supported : DOCUMENT_EXTENSIONS) {
            if (supported.equals(extension)) {
                return true;
            }
        }
        return false;
    }

    /** The file's extension, as the type that events report. */
    public static String getFileType(File file) {
        return getExtension(file);
    }

    /** "name.ext, size" for reports. */
    public static String getFileDescription(File file) {
        // A 1536-byte "report.pdf" gives "report.pdf, 1.5 KB"; a missing file has length 0 and
        // shows "0 B".
        return file == null ? "" : file.getName() + ", " + formatSize(file.length());
    }

    public static boolean isLocalFile(File file) {
        // A folder or a missing path gives false.
        return file != null && file.isFile();
    }

    public static boolean isLargeFile(File file) {
        // Strictly above the limit: a file of exactly 52,428,800 bytes is not large.
        return file != null && file.length() > LARGE_FILE_SIZE;
    }

    // ---- sizes ----

    public static long getFileSize(File file) {
        // A missing file and an empty file both give 0.
        return file == null || !file.exists() ? 0L : file.length();
    }

    public static long getFileSize(String path) {
        return path == null ? 0L : getFileSize(new File(path));
    }

    /** 1023 → "1023 B", 1536 → "1.5 KB", up to GB. */
    public static String formatSize(long size) {
        // Sizes below 1024, negatives included, are shown as whole bytes with no decimal.
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size;
        int unit = -1;
        // Divides by 1024 until the value is below 1024 or GB is reached. 5,242,880 becomes 5120
        // and then 5.0, with unit 1, so "5.0 MB". Anything larger stays in GB, so 2 TB shows
        // "2048.0 GB".
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        // Locale.US keeps the decimal separator a '.' whatever the device language.
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    public static String formatFileSize(long size) {
        return formatSize(size);
    }

    // ---- existence and folders ----

    public static boolean exists(String path) {
        // The empty check comes first, so no File is built for null.
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean exists(File file) {
        return file != null && file.exists();
    }

    public static boolean isFileExist(String path) {
        return exists(path);
    }

    public static boolean makeDirs(String path) {
        File dir = new File(path);
        // True when the folder already exists. A plain file at the path makes mkdirs fail and
        // gives false.
        return dir.isDirectory() || dir.mkdirs();
    }

    /** Creates the file and its folders; an existing file is replaced only when asked. */
    public static boolean createFile(String path, boolean replace) throws IOException {
        File file = new File(path);
        if (file.exists()) {
            // With replace false, an existing file is kept and counts as success.
            if (!replace) {
                return true;
            }
            // The delete result is ignored. If it failed, createNewFile below finds the file still
            // there and returns false.
            file.delete();
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        // An IOException from createNewFile, for example when the parent could not be made,
        // propagates to the caller.
        return file.createNewFile();
    }

    // ---- delete ----

    /** Deletes a file, or a folder with all it holds. */
    public static boolean delete(File file) {
        // A null or missing file gives false.
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first, depth first, because File.delete removes only empty folders.
        // listFiles gives null for a plain file or for a folder that can't be listed.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        // Only this top-level result is returned. A child that could not be deleted leaves the
        // folder non-empty, so this then returns false.
        return file.delete();
    }

    public static boolean delete(String path) {
        return !TextUtils.isEmpty(path) && delete(new File(path));
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    public static boolean deleteFile(File file) {
        return delete(file);
    }

    public static boolean deleteDirectory(File dir) {
        return delete(dir);
    }

    // ---- copy and move ----

    public static long copy(InputStream in, OutputStream out) throws IOException {
        // Neither stream is closed here; the caller owns both. The return value is the number of
        // bytes copied.
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        out.flush();
        return total;
    }

    public static boolean copyFile(File from, File to) {
        // Passes no listener, so the copy can't be cancelled; both Files must be non-null.
        return copyFile(from.getAbsolutePath(), to.getAbsolutePath(), null);
    }

    /**
     * Copies the file, telling the listener the share done (0..1); a listener that cancels stops
     * the copy and the partial target is deleted.
     */
    public static boolean copyFile(String from, String to, CopyListener listener) {
        File source = new File(from);
        File target = new File(to);
        // A missing source or a folder gives false before the target is touched.
        if (!source.isFile()) {
            return false;
        }
        if (target.getParentFile() != null) {
            target.getParentFile().mkdirs();
        }
        // At least 1, so the progress division never divides by zero. An empty source never enters
        // the loop, reports no progress, and returns true with an empty target.
        long length = Math.max(1, source.length());
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int read;
            while ((read = in.read(buffer)) != -1) {
                if (listener != null && listener.isCancelled()) {
                    // The stream is closed before the partial target is deleted. The later close
                    // by try-with-resources has no effect on an already closed FileOutputStream.
                    out.close();
                    target.delete();
                    return false;
                }
                out.write(buffer, 0, read);
                done += read;
                if (listener != null) {
                    // For a 20,000-byte file, after chunks of 8192, 8192 and 3616 bytes, the calls
                    // get about 0.41, 0.82 and 1.0.
                    listener.onProgress(done / (float) length);
                }
            }
            return true;
        } catch (IOException e) {
            // Any read or write failure removes whatever was written. This includes a target
            // folder that mkdirs could not make, since opening the target then throws.
            target.delete();
            return false;
        }
    }

    public static boolean moveFile(File from, File to) {
        if (to.getParentFile() != null) {
            to.getParentFile().mkdirs();
        }
        // A rename only works within one file system; otherwise the data is copied and the source
        // deleted.
        if (from.renameTo(to)) {
            return true;
        }
        // If the copy succeeds but the source can't be deleted, false is returned while both files
        // remain.
        return copyFile(from, to) && from.delete();
    }

    // ---- small text files ----

    public static boolean writeStream(String path, InputStream in) {
        File file = new File(path);
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        // Creates the file or overwrites an existing one.
        try (OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            // The input is closed in every case, including failure, so the caller hands it over
            // and must not reuse it.
            closeInput(in);
        }
    }

    public static boolean writeString(File file, String text) {
        if (file.getParentFile() != null) {
            file.getParentFile().mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Writes the text as UTF-8, replacing the old contents. A null text throws
            // NullPointerException, which is not caught here.
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean writeToFile(String path, String text) {
        return writeString(new File(path), text);
    }

    /**
     * Only IOException is swallowed; other exceptions from close still propagate.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    public static void closeInput(InputStream in) {
        closeQuietly(in);
    }

    public static void closeOutput(OutputStream out) {
        closeQuietly(out);
    }

    /**
     * True when the app can read the path directly: it lies in the app's own folders (internal,
     * or its folder on external storage), or the storage permission is held.
     */
    public static boolean isAccessiblePath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        Context context = AppContextHolder.getContext();
        // Holding the read permission is enough for any path, so the folder checks below only run
        // without it.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        String absolute = new File(path).getAbsolutePath();
        List<File> ownDirs = new ArrayList<>();
        // The parent of getFilesDir is the app's private data folder, so this covers all its
        // internal folders. The parent of getExternalFilesDir(null) likewise covers the app's own
        // external folder, which can be null when shared storage is unavailable.
        ownDirs.add(context.getFilesDir().getParentFile());
        File externalFiles = context.getExternalFilesDir(null);
        if (externalFiles != null) {
            ownDirs.add(externalFiles.getParentFile());
        }
        for (File dir : ownDirs) {
            // The separator is appended so a sibling whose name merely starts the same, like
            // "/data/app.x" next to "/data/app", doesn't match. The folder itself doesn't match
            // either.
            if (dir != null && absolute.startsWith(dir.getAbsolutePath() + File.separator)) {
                return true;
            }
        }
        return false;
    }

    /** Makes the parent folders of path and deletes a file already there. */
    public static void prepareTargetFile(String path) {
        File file = new File(path);
        File parent = file.getParentFile();
        // The results of mkdirs and delete are ignored; a caller only finds out when it opens the
        // file.
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        if (file.exists()) {
            file.delete();
        }
    }
}

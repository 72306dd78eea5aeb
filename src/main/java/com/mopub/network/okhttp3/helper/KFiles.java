/*
 * Static file helpers: copying and moving files and directory trees, recursive and filtered
 * deletion, size totals, splitting paths into name and extension, reading files into bytes or
 * text, renaming, and writing a stream to a file. Directory copy or move walks the tree and hands
 * each file to copyOrMoveFile, which streams the bytes through writeStream2File. A move deletes
 * its source only after the copy has succeeded. Most methods report failure as false or an empty
 * value rather than throwing; only the read helpers and openInputStream throw IOException.
 */
package com.mopub.network.okhttp3.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.mopub.network.util.KIO;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class KFiles {

    /**
     * Throws so the class cannot be created, even through reflection.
     */
    private KFiles() {
        throw new UnsupportedOperationException("Can't instance!");
    }

    /**
     * A null or empty path returns false before any File is created.
     */
    public static boolean copyDir(@Nullable String srcPath, @Nullable String destPath) {
        return !TextUtils.isEmpty(srcPath) && !TextUtils.isEmpty(destPath) && copyDir(
                new File(srcPath), new File(destPath));
    }

    public static boolean copyDir(@Nullable File srcDir, @Nullable File destDir) {
        return null != srcDir && null != destDir && copyOrMoveDir(srcDir, destDir, false);
    }

    public static boolean copyFile(@Nullable String srcPath, @Nullable String destPath) {
        return !TextUtils.isEmpty(srcPath) && !TextUtils.isEmpty(destPath) && copyFile(new File(
                srcPath), new File(destPath));
    }

    public static boolean copyFile(@Nullable File srcFile, @Nullable File destFile) {
        return null != srcFile && null != destFile && copyOrMoveFile(srcFile, destFile, false);
    }

    /**
     * Stops at the first entry that fails and returns false, leaving the entries already copied in
     * place. An empty source directory copies nothing and returns true, or is deleted when moving.
     */
    public static boolean copyOrMoveDir(@Nullable File srcDir, @Nullable File destDir,
            boolean move) {
        if (null == srcDir || null == destDir) {
            return false;
        }
        // A separator is appended to both paths so the prefix test matches whole path segments.
        // With source "/data/x", destination "/data/xy/" does not start with "/data/x/" and is
        // allowed, but "/data/x/sub/" is refused because the copy would land inside its own
        // source.
        final String srcPath = srcDir.getPath() + File.separator;
        final String destPath = destDir.getPath() + File.separator;
        // case 1: destPath starts with srcPath, then return false.
        if (destPath.startsWith(srcPath)) {
            return false;
        }
        // case 2: if dir is not exists, the return false.
        if (!srcDir.exists() || !srcDir.isDirectory()) {
            return false;
        }
        // if destDir is not exists, then mkdirs.
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File[] files = srcDir.listFiles();
        if (null == files || files.length < 0) {
            return false;
        }
        boolean ret;
        for (File file : files) {
            // destPath already ends in a separator, so adding the bare child name gives the
            // matching path under the destination.
            File oneDestFile = new File(destPath + file.getName());
            if (file.isFile()) {
                ret = copyOrMoveFile(file, oneDestFile, move);
                if (!ret) {
                    return false;
                }
            } else if (file.isDirectory()) {
                // if file is dir
                ret = copyOrMoveDir(file, oneDestFile, move);
                if (!ret) {
                    return false;
                }
            }
        }
        // For a move, the whole source tree is deleted only after every entry was copied. A plain
        // copy returns true here.
        return !move || deleteDirs(srcDir);
    }

    /**
     * Never overwrites anything. It returns false when source and destination are the same path,
     * the source is missing or is not a regular file, the destination already exists, or the
     * destination has no parent.
     */
    public static boolean copyOrMoveFile(@Nullable File srcFile, @Nullable File destFile,
            boolean move) {
        if (null == srcFile || null == destFile) {
            return false;
        }
        // case 1: the same one, then return false
        if (srcFile.equals(destFile)) {
            return false;
        }
        // case 2: if file not exist or is not a file，then return false.
        if (srcFile.exists() && srcFile.isFile()) {
            if (destFile.exists()) {
                return false;
            }
        } else {
            return false;
        }
        // check parent path. if parent file not exist, then mkdirs.
        File parentFile = destFile.getParentFile();
        if (parentFile == null) {
            return false;
        }
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        boolean ret;
        try {
            // writeStream2File closes this stream in its finally block, so it is not closed here.
            InputStream inputStream = new FileInputStream(srcFile);
            ret = writeStream2File(destFile, inputStream);
            // Short-circuit evaluation means the source is deleted only after a successful write,
            // and only when moving.
            ret = ret && (!move || deleteFile(srcFile));
        } catch (FileNotFoundException e) {
            ret = false;
        }
        return ret;
    }

    /**
     * A directory that does not exist counts as already deleted and returns true, while a regular
     * file returns false. Children are removed depth-first, and the first failed delete stops the
     * walk.
     */
    public static boolean deleteDirs(@Nullable File dir) {
        if (null == dir) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (null != files && files.length != 0) {
            for (File oneFile : files) {
                if (oneFile.isFile()) {
                    if (!oneFile.delete()) {
                        return false;
                    }
                } else if (oneFile.isDirectory()) {
                    if (!deleteDirs(oneFile)) {
                        return false;
                    }
                }
            }
        }
        // if its subdirectory is deleted, then delete itself
        return dir.delete();
    }

    /**
     * With a null filter every file is deleted. Otherwise files the filter rejects stay, along
     * with the directories that hold them. A directory that keeps files still returns true, so
     * true here does not mean the tree is gone.
     */
    public static boolean deleteDirs(@Nullable File dir, FileFilter fileFilter) {
        if (null == dir) {
            return false;
        }
        if (!dir.exists()) {
            return true;
        }
        if (!dir.isDirectory()) {
            return false;
        }
        File[] files = dir.listFiles();
        if (null != files && files.length != 0) {
            for (File oneFile : files) {
                if (oneFile.isFile()) {
                    // only files accepted by the filter are deleted
                    if ((null == fileFilter || fileFilter.accept(oneFile)) && !oneFile.delete()) {
                        return false;
                    }
                } else if (oneFile.isDirectory()) {
                    if (!deleteDirs(oneFile, fileFilter)) {
                        return false;
                    }
                }
            }
        }
        // delete itself only if nothing is left inside
        File[] remainFiles = dir.listFiles();
        if (null != remainFiles && remainFiles.length == 0) {
            return dir.delete();
        }
        return true;
    }

    public static boolean deleteFile(@Nullable String filePath) {
        return !TextUtils.isEmpty(filePath) && deleteFile(new File(filePath));
    }

    /**
     * A missing file counts as deleted and returns true. A directory returns false and is left
     * untouched.
     */
    public static boolean deleteFile(@Nullable File file) {
        if (null == file) {
            return false;
        }
        if (!file.exists()) {
            return true;
        }
        if (!file.isFile()) {
            return false;
        }
        return file.delete();
    }

    public static boolean exist(String file) {
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        File tmpFile = new File(file);
        return tmpFile.exists();
    }

    public static long getDirSize(@Nullable File dir) {
        return getDirSize(dir, null);
    }

    /**
     * The filter is applied to every entry, subdirectories included, so a rejected directory
     * leaves its whole subtree out of the total. A regular file passed in directly returns its own
     * length without consulting the filter.
     */
    public static long getDirSize(@Nullable File dir, FileFilter fileFilter) {
        if (null == dir || !dir.exists()) {
            return 0L;
        }
        if (dir.isDirectory()) {
            long size = 0L;
            File[] files = dir.listFiles();
            if (null == files) {
                return size;
            }
            for (File file : files) {
                if (null == fileFilter || fileFilter.accept(file.getAbsoluteFile())) {
                    size += getDirSize(file, fileFilter);
                }
            }
            return size;
        } else {
            return dir.length();
        }
    }

    @NonNull
    public static String getFileExtension(@Nullable File file) {
        return null == file ? "" : getFileExtension(file.getPath());
    }

    /**
     * A dot that comes before the last separator is not an extension. "/a.b/c" has its dot at
     * index 2 and its last separator at index 4, so the result is "". "/x/photo.jpg" gives "jpg",
     * and a name ending in "." gives "".
     */
    @NonNull
    public static String getFileExtension(@Nullable String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        int extensionPos = filePath.lastIndexOf('.');
        int lastSep = filePath.lastIndexOf(File.separator);
        return extensionPos == -1 ? "" : (lastSep >= extensionPos ? "" : filePath.substring(
                extensionPos + 1));
    }

    @NonNull
    public static String getFileName(@Nullable File file) {
        return null == file ? "" : getFileName(file.getAbsolutePath());
    }

    @NonNull
    public static String getFileName(@Nullable String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        int lastSep = filePath.lastIndexOf(File.separator);
        if (lastSep == filePath.length() - 1) {
            return "";
        }
        return lastSep == -1 ? filePath : filePath.substring(lastSep + 1);
    }

    @NonNull
    public static String getFileNameNoExtension(@Nullable File file) {
        return null == file ? "" : getFileNameNoExtension(file.getPath());
    }

    /**
     * Only the text after the last dot is removed, and only when that dot comes after the last
     * separator. "dir/file.tar.gz" gives "file.tar", and "/a.b/c" gives "c".
     */
    @NonNull
    public static String getFileNameNoExtension(@Nullable String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return "";
        }
        int extensionPos = filePath.lastIndexOf('.');
        int lastSep = filePath.lastIndexOf(File.separator);
        if (lastSep == -1) {
            return ((extensionPos == -1) ? filePath : filePath.substring(0, extensionPos));
        }
        if (extensionPos == -1 || lastSep > extensionPos) {
            return filePath.substring(lastSep + 1);
        }
        return filePath.substring(lastSep + 1, extensionPos);
    }

    /**
     * The parent comes from File.getParent. When endWithSepator is true, File.separator is
     * appended to it.
     */
    public static String getParentDir(String file, boolean endWithSepator) {
        if (TextUtils.isEmpty(file)) {
            return "";
        }
        File tmpFile = new File(file);
        String parent = tmpFile.getParent();
        if (endWithSepator) {
            return parent + File.separator;
        }
        return parent;
    }

    public static boolean isValidFile(@Nullable File file) {
        if (null == file) {
            return false;
        }
        // A file of zero length counts as invalid, as do directories and missing paths.
        return file.isFile() && file.exists() && file.length() > 0;
    }

    public static boolean isValidFile(@Nullable String file) {
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        return isValidFile(new File(file));
    }

    /**
     * Relies on File.length, which returns 0 for a file that does not exist.
     */
    public static long length(String file) {
        if (TextUtils.isEmpty(file)) {
            return 0L;
        }
        File tmpFile = new File(file);
        return tmpFile.length();
    }

    @NonNull
    public static List<File> listDirFiles(@Nullable File dir) {
        List<File> result = new ArrayList<>();
        if (null != dir && dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (null != files) {
                for (File file : files) {
                    result.add(file);
                    if (file.isDirectory()) {
                        result.addAll(listDirFiles(file));
                    }
                }
            }
        }
        return result;
    }

    public static boolean moveDir(@Nullable String srcPath, @Nullable String destPath) {
        return !TextUtils.isEmpty(srcPath) && !TextUtils.isEmpty(destPath) && moveDir(new File(
                srcPath), new File(destPath));
    }

    public static boolean moveDir(@Nullable File srcDir, @Nullable File destDir) {
        return null != srcDir && null != destDir && copyOrMoveDir(srcDir, destDir, true);
    }

    public static boolean moveFile(@Nullable String srcPath, @Nullable String destPath) {
        return !TextUtils.isEmpty(srcPath) && !TextUtils.isEmpty(destPath) && moveFile(new File(
                srcPath), new File(destPath));
    }

    public static boolean moveFile(@Nullable File srcFile, @Nullable File destFile) {
        return null != srcFile && null != destFile && copyOrMoveFile(srcFile, destFile, true);
    }

    /**
     * Checks run in a fixed order (exists, not a directory, readable), and each failure throws
     * with its own message.
     */
    public static FileInputStream openInputStream(File file) throws IOException {
        if (!file.exists()) {
            throw new FileNotFoundException("File '" + file + "' does not exist");
        }
        if (file.isDirectory()) {
            throw new IOException("File '" + file + "' exists but is a directory");
        }
        if (!file.canRead()) {
            throw new IOException("File '" + file + "' cannot be read");
        }
        return new FileInputStream(file);
    }

    /**
     * The buffer is sized from file.length() at the moment of the call and filled by a single read
     * call.
     */
    public static byte[] readFileToBytes(File file) throws IOException {
        byte[] buffer = new byte[(int) file.length()];
        FileInputStream inputStream = new FileInputStream(file);
        BufferedInputStream bufferedInputStream
                = new BufferedInputStream(inputStream);
        try {
            bufferedInputStream.read(buffer);
        } finally {
            bufferedInputStream.close();
            inputStream.close();
        }
        return buffer;
    }

    /**
     * All bytes are collected first and decoded once with the charset's name, so a multi-byte
     * character is never split across reads. The buffered wrapper sits on inputStream, which is
     * closed in the finally block together with byteStream.
     */
    public static String readFileToString(File file, Charset encoding) throws IOException {
        FileInputStream inputStream = null;
        ByteArrayOutputStream byteStream
                = null;
        try {
            inputStream = KFiles.openInputStream(file);
            BufferedInputStream bufferedInputStream
                    = new BufferedInputStream(inputStream);
            byteStream = new ByteArrayOutputStream();
            int data = bufferedInputStream.read();
            while (data != -1) {
                byteStream.write((byte) data);
                data = bufferedInputStream.read();
            }
            return byteStream.toString(encoding.name());
        } finally {
            KIO.closeIO(inputStream, byteStream);
        }
    }

    /**
     * Renames within the same parent directory. A name equal to the current one returns true
     * without touching the disk, and an existing target returns false without a rename.
     */
    public static boolean rename(@Nullable File file, @Nullable String toName) {
        boolean result = false;
        if (null == file || !file.exists() || TextUtils.isEmpty(toName)) {
            return false;
        }
        if (toName.equals(file.getName())) {
            return true;
        }
        File newFile = new File(file.getParent() + File.separator + toName);
        if (!newFile.exists()) {
            result = file.renameTo(newFile);
        }
        return result;
    }

    /**
     * Creates or truncates the target file and copies in 1024-byte chunks. For example, a
     * 2500-byte stream is read as 1024, 1024 and 452 bytes. Both streams, including the caller's
     * input, are passed to KIO.closeIO in the finally block, and any IOException makes the result
     * false.
     */
    public static boolean writeStream2File(@Nullable File file, @Nullable InputStream inputstream) {
        if (null == file || null == inputstream) {
            return false;
        }
        boolean ret = false;
        BufferedOutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buf = new byte[1024];
            int size = 0;
            while ((size = inputstream.read(buf, 0, 1024)) != -1) {
                outputStream.write(buf, 0, size);
            }
            ret = true;
        } catch (IOException e) {
        } finally {
            KIO.closeIO(inputstream, outputStream);
        }
        return ret;
    }
}

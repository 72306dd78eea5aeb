/*
 * Offers static file helpers that join a directory and a name into one path, load a text file's
 * lines into a collection, and pick a free file name in a directory using that same path join.
 */
package com.mopub.network.util;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Collection;

public final class FileHelper {

    private FileHelper() {
        throw new RuntimeException("cannot invoke");
    }

    /**
     * Adds a slash only when neither side has one: "a" and "b" give "a/b", while "a/" and "/b"
     * give "a//b" because only the directory's trailing slash is checked first.
     */
    public static String makesurePath(String path, String file) {
        if (!path.endsWith("/")) {
            if (!file.startsWith("/")) {
                path = path + "/" + file;
            } else {
                path = path + file;
            }
        } else {
            path = path + file;
        }
        return path;
    }

    /**
     * Adds each line without its terminator. A blank path, a null collection or a missing file
     * leaves the collection untouched, and a read error keeps the lines already added.
     */
    public static <T extends Collection> void readFile2List(String filePath, T list) {
        if (TextUtils.isEmpty(filePath)) return;
        if (list == null) return;
        File file = new File(filePath);
        if (!file.exists()) return;
        FileReader fr = null;
        BufferedReader br = null;
        try {
            fr = new FileReader(file);
            br = new BufferedReader(fr);
            String line;
            while ((line = br.readLine()) != null) {
                list.add(line);
            }
        } catch (FileNotFoundException e) {
            return;
        } catch (IOException e) {
        } finally {
            if (fr != null) {
                try {
                    fr.close();
                } catch (IOException e) {
                }
            }
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Returns only a file name, never a path. If "a.txt" is taken it tries "a(1).txt", then
     * "a(2).txt" and so on. The split is at the last dot, so "x.tar.gz" becomes "x.tar(1).gz" and
     * "data" becomes "data(1)".
     */
    public static String resolveConflictFileName(String dirPath, String fileName) {
        String filePath = makesurePath(dirPath, fileName);
        File file = new File(filePath);
        if (file.exists()) {
            String name = fileName;
            String ext = "";
            int index = fileName.lastIndexOf('.');
            if (index > -1) {
                name = fileName.substring(0, index);
                ext = fileName.substring(index);
            }
            String suffix = "(1)";
            fileName = name + suffix + ext;
            File parent = new File(dirPath);
            File finalFile = new File(parent, fileName);
            int count = 1;
            while (finalFile.exists()) {
                count++;
                suffix = "(" + count + ")";
                fileName = name + suffix + ext;
                finalFile = new File(parent, fileName);
            }
        }
        return fileName;
    }
}

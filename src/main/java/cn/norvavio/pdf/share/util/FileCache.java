/*
 * Stores values of a subclass's type argument as JSON files named by an int key under one folder,
 * and reads them back in key order. saveCache wraps each value with the cache's version, and
 * getAll keeps only entries whose version matches, so changing the version hides old entries
 * without deleting them. valueType recovers T by walking up the class hierarchy to the first
 * parameterized superclass. The public methods synchronize on the instance, so one cache object
 * never interleaves its own saves, reads and clears.
 */
package cn.norvavio.pdf.share.util;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.JsonUtil;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Values of type T (the subclass's type argument) kept as JSON under a folder, one file a key.
 * Each entry carries the cache's version: entries written by another version are not read.
 */
public abstract class FileCache<T> {

    private final String dirPath;
    private final int version;

    protected FileCache(String dirPath, int version) {
        this.dirPath = dirPath;
        this.version = version;
    }

    private Type valueType() {
        // For class A extends FileCache<Foo>, the first step already gives FileCache<Foo>, and
        // index 0 of its arguments is Foo.
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    public synchronized void saveCache(int key, T value) {
        // Creates the folder on every save so the first write finds it; when the folder already
        // exists this does nothing.
        new File(dirPath).mkdirs();
        JsonObject entry = new JsonObject();
        entry.addProperty("version", version);
        entry.add("data", JsonUtil.getGson().toJsonTree(value, valueType()));
        FileUtil2.writeToFile(new File(dirPath, String.valueOf(key)).getAbsolutePath(), entry.toString());
    }

    /** Every stored value of this version, in key order; empty when there is none. */
    public synchronized List<T> getAll() {
        List<T> values = new ArrayList<>();
        File[] files = new File(dirPath).listFiles(File::isFile);
        if (files == null) {
            return values;
        }
        // Sorts numerically so key 10 comes after key 2; plain name order would put "10" before
        // "2".
        Arrays.sort(files, FileCache::compareKeys);
        for (File file : files) {
            try {
                JsonObject entry = JsonParser.parseString(
                        new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonElement data = entry.get("data");
                if (entry.has("version") && entry.get("version").getAsInt() == version && data != null) {
                    T value = JsonUtil.getGson().fromJson(data, valueType());
                    if (value != null) {
                        values.add(value);
                    }
                }
            } catch (IOException | JsonParseException | IllegalStateException e) {
                // an unreadable entry is skipped
            }
        }
        return values;
    }

    /**
     * Numeric names come first in numeric order, then the others by path; for example 3, 12, then
     * "a", "tmp".
     */
    private static int compareKeys(File a, File b) {
        Integer ka = keyOf(a);
        Integer kb = keyOf(b);
        if (ka != null && kb != null) {
            return ka.compareTo(kb);
        }
        if (ka != null) {
            return -1;
        }
        if (kb != null) {
            return 1;
        }
        return a.compareTo(b);
    }

    private static Integer keyOf(File file) {
        try {
            return Integer.valueOf(file.getName());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Deletes only plain files directly in the folder; subfolders and the folder itself stay.
     */
    public synchronized void clear() {
        File[] files = new File(dirPath).listFiles(File::isFile);
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }
}

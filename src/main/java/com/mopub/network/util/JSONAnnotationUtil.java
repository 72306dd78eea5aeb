/*
 * Converts objects to and from JSON with a shared Gson that handles only @Expose fields. It reads
 * from files or strings and writes to files, optionally passing the text through Tea with a pass
 * string. Every method logs exceptions and returns null or nothing instead of throwing.
 */
package com.mopub.network.util;

import android.util.Log;

import com.mopub.common.util.FileUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;
import java.lang.reflect.Type;

public class JSONAnnotationUtil {

    private static Gson gson;

    private static Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        }
        return gson;
    }

    public static <T> T readObject(String filePath, Class<T> clazz) {
        return readObject(filePath, clazz, null);
    }

    /**
     * expired is a maximum age in milliseconds. With 60000, a file modified 30 seconds ago is read
     * because 60000 > 30000, and an older one gives null. This overload never applies Tea.
     */
    public static <T> T readObject(String filePath, Class<T> clazz, long expired) {
        long curTime = System.currentTimeMillis();
        try {
            File cacheFile = new File(filePath);
            T t = null;
            if (cacheFile.exists() && expired > curTime - cacheFile.lastModified()) {
                String json = FileUtil.readFile(filePath);
                t = getGson().fromJson(json, clazz);
            }
            return t;
        } catch (Exception e) {
            Log.e("JSONAnnotationUtil", "Exception", e);
            return null;
        }
    }

    public static <T> T readObjectByJsonStr(String jsonStr, Class<T> clazz) {
        return readObjectByJsonStr(jsonStr, clazz, null);
    }

    public static <T> T readObjectByJsonStr(String jsonStr, Type type) {
        try {
            return getGson().fromJson(jsonStr, type);
        } catch (Exception e) {
            Log.e("JSONAnnotationUtil", "Exception", e);
            return null;
        }
    }

    /**
     * When pass is non-null the string is first run through Tea.decode; a null pass parses it as
     * is.
     */
    public static <T> T readObjectByJsonStr(String jsonStr, Class<T> clazz, String pass) {
        try {
            if (pass != null) {
                jsonStr = Tea.decode(jsonStr, pass);
            }
            return getGson().fromJson(jsonStr, clazz);
        } catch (Exception e) {
            Log.e("JSONAnnotationUtil", "Exception", e);
            return null;
        }
    }

    public static <T> T readObject(String filePath, Class<T> clazz, String pass) {
        try {
            T t = null;
            File cacheFile = new File(filePath);
            // A missing file gives null rather than an error.
            if (cacheFile.exists()) {
                String json = FileUtil.readFile(filePath);
                if (pass != null) {
                    json = Tea.decode(json, pass);
                }
                t = getGson().fromJson(json, clazz);
            }
            return t;
        } catch (Exception e) {
            Log.e("JSONAnnotationUtil", "Exception", e);
            return null;
        }
    }

    public static <T> void writeObject(T t, String filePath) {
        writeObject(t, filePath, null);
    }

    /**
     * The file is created first if it does not exist, then written with the JSON, which is encoded
     * with Tea.encode when pass is non-null.
     */
    public static <T> void writeObject(T t, String filePath, String pass) {
        try {
            String json = getGson().toJson(t);
            if (pass != null) {
                json = Tea.encode(json, pass);
            }
            File cacheFile = new File(filePath);
            if (!cacheFile.exists()) {
                FileUtil.newFile(filePath);
            }
            FileUtil.writeToFile(filePath, json);
        } catch (Exception e) {
            Log.e("JSONAnnotationUtil", "Exceprion", e);
        }
    }
}

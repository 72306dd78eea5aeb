package cn.norvavio.base.util;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

/**
 * JSON through one shared Gson. Text that does not parse gives null.
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();

    protected JsonUtil() {
    }

    public static Gson getGson() {
        return GSON;
    }

    public static Gson getInstance() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        try {
            return json == null ? null : GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        try {
            return json == null ? null : GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            return null;
        }
    }

    /** A JSON array read as a collection of the given element type, e.g. (List.class, String.class). */
    public static Object fromJson(String json, Class<?> collectionType, Class<?> elementType) {
        return fromJson(json, TypeToken.getParameterized(collectionType, elementType).getType());
    }

    /** The JSON file at the path read as the type, or null (also for a null path). */
    public static <T> T fromFile(String path, Class<T> type) {
        return path == null ? null : fromFile(new File(path), type);
    }

    /** The JSON file read as the type, or null when it is missing or does not parse. */
    public static <T> T fromFile(File file, Class<T> type) {
        if (file == null || !file.isFile()) {
            return null;
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            return GSON.fromJson(reader, type);
        } catch (IOException | JsonParseException e) {
            return null;
        }
    }
}

package cn.norvavio.base.util;

import java.io.File;

/**
 * Objects kept as JSON files.
 */
public final class JsonFileUtil {

    private JsonFileUtil() {
    }

    /** The file read as the type, or null when it is missing or does not parse. */
    public static <T> T readObject(String path, Class<T> type) {
        return JsonUtil.fromFile(path, type);
    }

    public static <T> T read(String path, Class<T> type) {
        return readObject(path, type);
    }

    /** Writes the object as JSON, replacing the file. */
    public static boolean write(Object object, String path) {
        return FileUtil2.writeToFile(path, JsonUtil.toJson(object));
    }
}

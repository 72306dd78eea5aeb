package cn.norvavio.pdf.share.util;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.JsonUtil;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A short list of records kept as JSON in one file, newest first, at most maxCount of them. A
 * record that leaves the list (removed, or pushed out by newer ones) has its files deleted through
 * deleteRecordFiles. T is the subclass's type argument.
 */
public abstract class FileListCache<T> {

    private final String path;
    private final int maxCount;

    protected FileListCache(String path, int maxCount) {
        this.path = path;
        this.maxCount = maxCount;
    }

    private Type listType() {
        Type type = getClass().getGenericSuperclass();
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return TypeToken.getParameterized(List.class, ((ParameterizedType) type).getActualTypeArguments()[0]).getType();
    }

    /** The stored records; an empty list when there are none or the file can't be read. */
    public synchronized List<T> loadRecords() {
        File file = new File(path);
        if (!file.isFile()) {
            return new ArrayList<>();
        }
        try (Reader reader = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            List<T> records = JsonUtil.getGson().fromJson(reader, listType());
            return records != null ? new ArrayList<>(records) : new ArrayList<>();
        } catch (IOException | JsonParseException e) {
            return new ArrayList<>();
        }
    }

    public synchronized void saveRecords(List<T> records) {
        FileUtil2.writeToFile(path, JsonUtil.getGson().toJson(records, listType()));
    }

    /** Puts the record first; the oldest beyond maxCount are dropped. */
    public synchronized void add(T record) {
        List<T> records = loadRecords();
        records.remove(record);
        records.add(0, record);
        while (records.size() > maxCount) {
            deleteRecordFiles(records.remove(records.size() - 1));
        }
        saveRecords(records);
    }

    public synchronized void remove(T record) {
        List<T> records = loadRecords();
        if (records.remove(record)) {
            saveRecords(records);
        }
        deleteRecordFiles(record);
    }

    /** Deletes the files a record points at; nothing by default. */
    protected void deleteRecordFiles(T record) {
    }
}

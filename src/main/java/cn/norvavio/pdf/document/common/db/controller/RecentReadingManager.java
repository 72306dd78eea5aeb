package cn.norvavio.pdf.document.common.db.controller;

import android.app.Activity;

import cn.norvavio.pdf.document.data.local.history.bean.FileRecord;
import cn.norvavio.pdf.document.data.storage.CloudConfigStore;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.document.tooldocument.DocumentOpener;

import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * The reading history: the documents opened in the reader, newest last, at most MAX_COUNT, kept in
 * the module's store. An entry is keyed by its id (the path's hash).
 */
public final class RecentReadingManager {
    private static final String STORE = "reading_history";
    private static final String KEY = "records";
    private static final int MAX_COUNT = 100;

    private RecentReadingManager() {
    }

    public static synchronized ArrayList<FileRecord> getReadingHistoryData() {
        Type type = new TypeToken<ArrayList<FileRecord>>() {
        }.getType();
        ArrayList<FileRecord> records = (ArrayList<FileRecord>) CloudConfigStore.getInstance().read(STORE, KEY, type);
        return records != null ? records : new ArrayList<>();
    }

    /**
     * Adds the document as the newest entry; an entry with the same id is replaced.
     */
    public static synchronized void putReadingRecordsToHistory(int id, String name, String path) {
        ArrayList<FileRecord> records = getReadingHistoryData();
        Iterator<FileRecord> iterator = records.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().mId == id) {
                iterator.remove();
            }
        }
        records.add(new FileRecord(id, name, path, System.currentTimeMillis()));
        while (records.size() > MAX_COUNT) {
            records.remove(0);
        }
        CloudConfigStore.getInstance().write(STORE, KEY, records);
    }

    public static synchronized void removeReadingFromHistory(File file) {
        ArrayList<FileRecord> records = getReadingHistoryData();
        String path = file.getPath();
        Iterator<FileRecord> iterator = records.iterator();
        boolean removed = false;
        while (iterator.hasNext()) {
            if (path.equals(iterator.next().mPath)) {
                iterator.remove();
                removed = true;
            }
        }
        if (removed) {
            CloudConfigStore.getInstance().write(STORE, KEY, records);
        }
    }

    /**
     * Opens an existing document in the reader (which records it in the history); a document that
     * is gone is dropped from the history instead.
     */
    public static void routeToPdfReader(boolean exists, String path, Activity activity, String refer, String referDetail) {
        if (exists) {
            DocumentOpener.getInstance().openReader(activity, new File(path), false, refer, referDetail);
        } else {
            removeReadingFromHistory(new File(path));
        }
    }

    public static void routeToReader(boolean exists, FileNode item, Activity activity) {
        routeToPdfReader(exists, item.getPath(), activity, "", "");
    }
}

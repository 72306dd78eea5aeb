/*
 * Keeps a process-wide list of StreamFileRecord entries that is persisted in a preference store
 * under file "stream1.file" and key "data". The list is read once when the singleton is built.
 * After that, add and refresh change it in memory under one lock and schedule a write-back.
 * Entries are unique by uri, because StreamFileRecord equality compares only uri, and re-adding an
 * entry moves it to the end, so the oldest entries sit at the front.
 */
package cn.norvavio.pdf.document.convert;

import android.text.TextUtils;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.document.data.storage.CloudConfigStore;
import cn.norvavio.pdf.document.data.storage.PreferenceStore;
import cn.norvavio.pdf.share.util.MainHandler;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class StreamFileDao {

    /**
     * add trims the list once it grows past this count.
     */
    private static final int MAX_COUNT = 300;
    private static StreamFileDao instance;
    private PreferenceStore storage;
    private ArrayList<StreamFileRecord> files;
    /**
     * One lock guards the list and the storage write posted by saveAsync.
     */
    private Object lock;

    public static synchronized StreamFileDao getInstance() {
        if (instance == null) {
            instance = new StreamFileDao();
        }
        return instance;
    }

    private StreamFileDao() {
        lock = new Object();
        storage = CloudConfigStore.create(CloudConfigStore.StoreType.SP);
        files = loadFiles();
    }

    /**
     * Whether the read succeeds, returns null or throws, the list is always non-null when this
     * returns.
     */
    private ArrayList<StreamFileRecord> loadFiles() {
        synchronized (lock) {
            try {
                files = readFromStorage();
                if (files == null) {
                    files = new ArrayList<>();
                }
            } catch (Exception e) {
                Logger.e("StreamFileDao", "init data error.", e);
                if (files == null) {
                    files = new ArrayList<>();
                }
            } finally {
                if (files == null) {
                    files = new ArrayList<>();
                }
            }
            return files;
        }
    }

    private ArrayList<StreamFileRecord> readFromStorage() {
        // The TypeToken keeps the generic element type, so Gson can deserialise the stored JSON
        // into StreamFileRecord objects.
        final Type type = new TypeToken<ArrayList<StreamFileRecord>>() {
        }.getType();
        return (ArrayList<StreamFileRecord>) storage.read("stream1.file", "data", type);
    }

    private void saveAsync() {
        // The write runs later on the main handler and saves the list as it is at that moment, so
        // several quick changes each post a write of the latest state.
        MainHandler.getInstance().post(new Runnable() {

            @Override
            public void run() {
                synchronized (lock) {
                    storage.write("stream1.file", "data", files);
                }
            }
        });
    }

    private void trimToLimit() {
        if (files != null && files.size() > MAX_COUNT) {
            // remove first 2.
            files.remove(0);
            files.remove(0);
        }
    }

    public void add(StreamFileRecord file) {
        if (file == null) {
            return;
        }
        synchronized (lock) {
            readFromStorage();
            // indexOf uses uri equality, so an existing record with the same uri is replaced and
            // moved to the end.
            int index = files.indexOf(file);
            if (index >= 0) {
                files.remove(index);
            }
            files.add(file);
            trimToLimit();
            saveAsync();
        }
    }

    /**
     * Same remove-and-append as add but without trimming, so this path does not apply the size
     * limit.
     */
    public void refresh(StreamFileRecord file) {
        if (file == null) {
            return;
        }
        synchronized (lock) {
            int index = files.indexOf(file);
            if (index >= 0) {
                files.remove(index);
            }
            files.add(file);
            saveAsync();
        }
    }

    public ArrayList<StreamFileRecord> getFiles() {
        // Returns the in-memory list, which is loaded from storage once at construction.
        synchronized (lock) {
            return files;
        }
    }

    /**
     * Matching ignores case here, while add and refresh match by exact case through equals. A null
     * or empty uri never matches.
     */
    public StreamFileRecord findByUri(String uri) {
        final ArrayList<StreamFileRecord> files = getFiles();
        for (StreamFileRecord item : files) {
            if (!TextUtils.isEmpty(uri) && uri.equalsIgnoreCase(item.getUri())) {
                return item;
            }
        }
        return null;
    }
}

/*
 * Process-wide cache of reader popups keyed by int, whose entries are created on first request.
 * getEntry returns a cached entry or builds one through createProgress, which handles only key 12
 * and needs a non-null reader. Detaching releases and removes every entry.
 */
package cn.norvavio.pdf.viewer.common.popup;

import android.util.SparseArray;

import cn.norvavio.pdf.viewer.hyperlink.lifecycle.ReaderComponent;

public class ViewCache extends ReaderComponent {
    private SparseArray<CacheEntry> entries = new SparseArray<>();

    private boolean putIfAbsent(int key, CacheEntry entry) {
        if (entries.get(key, null) == null && entry != null) {
            entries.put(key, entry);
            return true;
        }
        return false;
    }

    private boolean createProgress(int key) {

        if (reader == null) {
            return false;
        }

        boolean result = false;

        switch (key) {

            // 圆形进度条
            case 12: {
                // putIfAbsent stores the entry here, because getEntry calls this only after
                // finding no entry for the key and the new object is non-null.
                putIfAbsent(key, new CircleProgress(reader));
                result = true;
            }
            break;

        }

        return result;

    }

    public static synchronized ViewCache getInstance() {
        return ViewCache.Holder.INSTANCE;
    }

    @Override
    protected void onDetach() {
        clearAll();
    }

    public synchronized void clearAll() {
        while (entries.size() > 0) {
            // Each entry is removed before release runs, so the loop still shrinks the array on
            // every pass.
            CacheEntry entry = entries.valueAt(0);
            entries.removeAt(0);
            entry.release();
        }
    }

    public void removeEntry(int key) {
        int size = entries != null ? entries.size() : 0;
        if (size > 0) {
            CacheEntry entry = entries.get(key, null);
            if (entry != null) {
                entry.release();
                entries.remove(key);
            }
        }
    }

    public <T> T getEntry(int key) {
        CacheEntry entry = entries != null ? entries.get(key, null) : null;
        if (entry == null) {
            boolean created = createProgress(key);
            if (created) {
                // Recurses at most once, because the entry just stored is found on the second
                // lookup.
                return getEntry(key);
            }
            return null;
        }
        // This is an unchecked cast: a caller that expects the wrong type gets a
        // ClassCastException at its assignment.
        return (T) entry.getSelf();
    }

    private ViewCache() {
    }

    public static class Holder {
        public static final ViewCache INSTANCE = new ViewCache();
    }
}

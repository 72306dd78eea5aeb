package cn.norvavio.pdf.document.data.storage;

import cn.norvavio.base.AppContextHolder;

/**
 * Entry point to the module's key/value store of configuration and file records (server config,
 * stream file records, per-file entries).
 */
public final class CloudConfigStore {

    public enum StoreType {
        SP
    }

    private static volatile PreferenceStore instance;

    private CloudConfigStore() {
    }

    /**
     * Every store type is kept in SharedPreferences.
     */
    public static PreferenceStore create(StoreType type) {
        return getInstance();
    }

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (CloudConfigStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore(AppContextHolder.getContext());
                }
            }
        }
        return instance;
    }

    public static PreferenceStore getEditor() {
        return getInstance();
    }
}

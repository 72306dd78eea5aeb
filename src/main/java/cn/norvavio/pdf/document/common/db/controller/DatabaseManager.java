package cn.norvavio.pdf.document.common.db.controller;

import cn.norvavio.pdf.document.data.storage.CloudConfigStore;

/**
 * Sets up the module's store (reading history, stream records, server config) once at start.
 */
public final class DatabaseManager {
    private static final DatabaseManager INSTANCE = new DatabaseManager();

    private DatabaseManager() {
    }

    public static DatabaseManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        CloudConfigStore.getInstance();
    }
}

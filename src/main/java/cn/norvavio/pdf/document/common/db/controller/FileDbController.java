package cn.norvavio.pdf.document.common.db.controller;

import android.content.Context;

import cn.norvavio.pdf.document.core.db.model.entity.FileItem;
import cn.norvavio.pdf.share.common.context.AppContext;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's storages as the document index keeps them.
 */
public final class FileDbController {

    private FileDbController() {
    }

    /**
     * The storages beside the shared one (SD cards), each as a folder item; empty when there are
     * none.
     */
    public static ArrayList<FileItem> queryStorageList(Context context) {
        ArrayList<FileItem> storages = new ArrayList<>();
        List<String> roots = AppContext.getInstance().getStoragePaths();
        for (int i = 1; i < roots.size(); i++) {
            File root = new File(roots.get(i));
            FileItem item = new FileItem();
            item.setName(root.getName());
            item.setPath(root.getAbsolutePath());
            item.setFolder(true);
            storages.add(item);
        }
        return storages;
    }
}

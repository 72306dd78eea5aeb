package cn.norvavio.pdf.document.common.db.controller;

import android.os.Environment;

import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.document.core.db.model.entity.FileItem;
import cn.norvavio.pdf.document.download.whitelist.Callback;
import cn.norvavio.pdf.document.entites.ConvertTypes;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.document.entites.LocalFileNode;
import cn.norvavio.pdf.document.radar.FileItemFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The index of the documents on the device's storage. refresh() scans storage on a background
 * thread and then tells every registered Callback; queries read the last scan's result.
 * Type codes, as the screens pass them in "_converter_file_suffix": 0 all documents, 1 Word,
 * 2 PowerPoint, 3 Excel, 4 PDF.
 */
public final class DatabaseController {
    private static final int MAX_DEPTH = 8;
    private static volatile DatabaseController instance;

    private final List<Callback> callbacks = new CopyOnWriteArrayList<>();
    private final AtomicBoolean scanning = new AtomicBoolean(false);
    private volatile List<FileNode> documents = new ArrayList<>();

    private DatabaseController() {
    }

    public static DatabaseController getInstance() {
        if (instance == null) {
            synchronized (DatabaseController.class) {
                if (instance == null) {
                    instance = new DatabaseController();
                }
            }
        }
        return instance;
    }

    public void init() {
        refresh();
    }

    /**
     * Starts a scan unless one is running; either way the callbacks hear when the running scan ends.
     */
    public void refresh() {
        if (!scanning.compareAndSet(false, true)) {
            return;
        }
        BackgroundExecutor.execute(() -> {
            List<FileNode> found = new ArrayList<>();
            try {
                scan(Environment.getExternalStorageDirectory(), 0, found);
            } finally {
                documents = found;
                scanning.set(false);
                for (Callback callback : callbacks) {
                    callback.onFinish();
                }
            }
        });
    }

    private void scan(File dir, int depth, List<FileNode> out) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isHidden() || file.getName().startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                if (depth < MAX_DEPTH) {
                    scan(file, depth + 1, out);
                }
            } else if (ConvertTypes.isConvertible(file.getPath())) {
                FileItem item = FileItemFactory.createItem(file);
                out.add(new LocalFileNode(item));
            }
        }
    }

    public void addCallback(Callback callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * The documents of one type code from the last scan, newest first.
     */
    public List<FileNode> getFilesByType(int type) {
        List<FileNode> result = new ArrayList<>();
        for (FileNode node : documents) {
            if (matches(type, ConvertTypes.getSuffix(node.getPath()))) {
                result.add(node);
            }
        }
        Collections.sort(result, (o1, o2) -> Long.compare(o2.getModifyDate().getTime(), o1.getModifyDate().getTime()));
        return result;
    }

    private static boolean matches(int type, String suffix) {
        switch (type) {
            case 1:
                return ConvertTypes.isWord(suffix);
            case 2:
                return ConvertTypes.isPpt(suffix);
            case 3:
                return ConvertTypes.isExcel(suffix);
            case 4:
                return ConvertTypes.isPdf(suffix);
            default:
                return true;
        }
    }

    /**
     * Drops the last scan's result, for instance when storage access is gone.
     */
    public void clear() {
        documents = new ArrayList<>();
    }

    public void release() {
        clear();
    }
}

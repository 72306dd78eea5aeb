/*
 * Keeps one PDFDocumentWrapper per file path in a process-wide singleton, so every caller opening
 * the same path shares one open document and one reference count. openPDF and openPDFInternal
 * check the path, then find or create the wrapper and hand it the open. closeFile hands a close to
 * the wrapper and forgets the path once the wrapper no longer holds a valid document.
 * disposeInternal closes what is left and empties the map.
 */
package cn.norvavio.pdf.converter.library.document.cache;

import android.app.Activity;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.StringUtils;
import cn.norvavio.pdf.converter.library.document.cache.open.PDFOpenFile;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DocumentManager {
    private static final boolean debugEnabled = BaseConfig.debugEnabled;
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built object
     * to other threads.
     */
    private static volatile DocumentManager instance = null;
    /**
     * Keyed by the exact path string. After a failed open the entry stays, holding a wrapper whose
     * count is 0, and the next open of that path reuses it.
     */
    private Map<String, PDFDocumentWrapper> documents = new ConcurrentHashMap<>();

    private DocumentManager() {
    }

    public static DocumentManager getInstance() {
        if (instance == null) {
            synchronized (DocumentManager.class) {
                if (instance == null) {
                    instance = new DocumentManager();
                }
            }
        }

        return instance;
    }

    public void closeFile(String filePath) {
        LogUtil.assertTrue(FileUtil2.exists(filePath));
        PDFDocumentWrapper wrapper = documents.get(filePath);
        LogUtil.assertNotNull(wrapper);
        if (wrapper != null) {
            wrapper.closePDF(filePath);
            // The wrapper stays valid while other callers still hold references. For example, with
            // a count of 2 the first closeFile keeps the entry, and the second, reaching 0,
            // removes it.
            if (!wrapper.isDocumentValid()) {
                documents.remove(filePath);

                if (debugEnabled) {
                    Logger.debug("DocumentManager", "closeFile remove from map " + filePath);
                }
            }
        }
    }

    public void disposeInternal() {
        if (debugEnabled) {
            Logger.debug("DocumentManager", "disposeInternal ");
        }

        boolean errorOccur = false;
        // A wrapper that still holds a valid document here belongs to a caller that never closed
        // it. One reference is released for it, and the assertion below reports it.
        for (String path : documents.keySet()) {
            PDFDocumentWrapper wrapper = documents.get(path);
            if (wrapper.isDocumentValid()) {
                wrapper.closePDF(path);
                errorOccur = true;
                if (debugEnabled) {
                    Logger.info("DocumentManager", "disposeInternal error, reason : filePath = "
                            + path + " is not closed ");
                }
            }
        }

        LogUtil.assertFalse(errorOccur);
        documents.clear();
    }

    /**
     * to open file
     */
    public void openPDF(String filePath, String password, Activity activity, PDFOpenFile.OpenCallback callback) {
        // Shows the loading dialog and toasts, and asks the user for a password when the file is
        // protected.
        openPDFInternal(filePath, password, activity, true, true, callback);
    }

    /**
     * to open file
     */
    public void openPDFInternal(String filePath, String password, Activity activity,
                                boolean showToast, boolean needsPassword, PDFOpenFile.OpenCallback callback) {
        LogUtil.assertTrue(!StringUtils.isEmpty(filePath));
        // On a missing or non-PDF file the method returns without calling back, so the callback
        // hears nothing in these cases.
        if (!FileUtil2.exists(filePath)) {
            if (debugEnabled) {
                Logger.info("DocumentManager", "openPDF Ignore, reason the file is not exist : " + filePath);
            }
            return;
        }

        if (!FileUtil2.isPdfFile(new File(filePath))) {
            if (debugEnabled) {
                Logger.info("DocumentManager", "openPDF Ignore, reason: the file is not pdf " + filePath);
            }
            return;
        }

        PDFDocumentWrapper wrapper;
        // The get and the put run under one monitor, so two callers opening the same path at once
        // end up sharing the same wrapper.
        synchronized (documents) {
            wrapper = documents.get(filePath);
            if (wrapper == null) {
                wrapper = new PDFDocumentWrapper();
                documents.put(filePath, wrapper);
            }
        }

        wrapper.openPDF(filePath, password, callback, activity, showToast, needsPassword);
    }

}

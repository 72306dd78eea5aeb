package cn.norvavio.pdf.converter.library.pdf2pic.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.pdf.converter.library.PdfConverterMgr;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.pdf2pic.model.Convert2PicOptions;
import cn.norvavio.pdf.share.imageloader.utils.FileNameHelper;
import cn.norvavio.pdf.share.util.FileHashUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * PDF 图片转换参数封装、结果获取，图片加载等
 */
public class Convert2PicManager {
    private final static boolean debugMode = BaseConfig.DEBUG;
    /**
     * Volatile for the double-checked locking in getInstance.
     */
    private static volatile Convert2PicManager instance = null;

    private Convert2PicEngine convertEngine = null;
    /**
     * Once true, later initialize calls are ignored even for another document; a fresh instance
     * after dispose starts false again.
     */
    private boolean initialized = false;
    private PDFDocument pdfDocument = null;
    private String pdfPath;
    /**
     * The shared conversion options, created on first use by getConvertParams.
     */
    private volatile Convert2PicOptions engine;
    private boolean nightMode;

    public Convert2PicManager() {
        this.pdfDocument = null;
        engine = null;
        convertEngine = new Convert2PicEngine();
    }

    /**
     * @param isLongImage 是否是长图
     * @param indexList   PageIndexList
     * @param cacheDir    CacheDir path
     * @return file full name
     */
    public static String buildSingleCacheName(boolean isLongImage, int indexList, File cacheDir) {
        List<Integer> lists = new ArrayList<>();
        lists.add(indexList);
        return buildCacheName(isLongImage, lists, cacheDir);
    }

    /**
     * For a cacheDir named "doc", single images and indexes [0, 2], the name is "single_doc_0_2".
     * Debug builds use it as is plus ".png"; other builds hash it first. The list must be non-null
     * and non-empty.
     */
    public static String buildCacheName(boolean isLongImage, List<Integer> indexList, File cacheDir) {
        LogUtil.assertNotNull(cacheDir);
        LogUtil.assertNotNull(indexList);
        LogUtil.assertFalse(indexList.isEmpty());
        StringBuilder name = new StringBuilder();
        name.append(isLongImage ? "long_" : "single_").append(cacheDir.getName());
        for (int each : indexList) {
            name.append("_");
            name.append(each);
        }
        String fullCacheName;
        if (debugMode) {
            fullCacheName = name.toString() + ".png";
        } else {
            fullCacheName = FileHashUtil.hash(name.toString()) + ".png";
        }
        return fullCacheName;
    }


    private void loadIntoView(ImageView imageView, String imageUri) {
        convertEngine.loadImage(imageView, imageUri);

    }

    /**
     * Uses the night-mode setting stored by setNightMode.
     */
    public void loadThumbnail(@NonNull ImageView imageView, int curPageNum) {
        loadThumbnailImage(imageView, curPageNum, nightMode);
    }

    public void loadThumbnailImage(@NonNull ImageView imageView, int curPageNum, boolean isNightMode) {
        // Tag -4 makes the loader render in scaled mode; the mode and night flag also go into the
        // URI, so each combination yields its own URI.
        imageView.setTag(-1, -4);
        loadIntoView(imageView, buildThumbnailUri(curPageNum, -4, isNightMode));

    }

    public void loadFitImage(@NonNull ImageView imageView, int pageIndex,boolean isNightMode) {
        // Tag -2 makes the loader render in fit mode.
        imageView.setTag(-1, -2);
        loadIntoView(imageView, buildThumbnailUri(pageIndex, -2, isNightMode));
    }

    public void setNightMode(boolean isNight) {
        this.nightMode = isNight;
    }

    public void cancelPendingTasks() {
        this.convertEngine.cancelTasks();
    }

    /**
     * 转换文件页码至展示PageNum
     *
     * @param fileIndexNum fileIndex
     * @return int struNum
     */
    public int toPageNumber(int fileIndexNum) {
        // Clamps an index into 1..total: with 10 pages, -1 gives 1, 3 gives 4 and 12 gives 10.
        // With no document the total is 0, so any non-negative index gives 0.
        if (fileIndexNum < 0) {
            return 1;
        } else if (fileIndexNum > getTotalPageCount() - 1) {
            return getTotalPageCount();
        }
        return fileIndexNum + 1;
    }


    public void dispose() {
        if (debugMode) {
            Logger.i("Convert2PicManager", "dispose");
        }
        // The engine is released and then dropped; instance is cleared so the next getInstance
        // returns a new manager.
        if (null != convertEngine) {
            convertEngine.release();
            convertEngine = null;
        }
        pdfDocument = null;
        instance = null;
        engine = null;
    }

    public void startGenerateTask(@NonNull Convert2PicOptions data, Context context, String pdfFilePath, @NonNull List<ConvertListener> observers) {
        // Null selected pages start nothing, with no log; an empty list is logged and ignored.
        if (data.getSelectedPages() != null) {
            if (data.getSelectedPages().isEmpty()) {
                Logger.d(Convert2PicManager.class.getSimpleName(), " Ignore , PageIndexList is empty ");
                return;
            }
            convertEngine.startGenerate(data, context, pdfFilePath, observers);
        }
    }

    public void startGenerateTasks(@NonNull Convert2PicOptions data, Context context, String pdfFilePath, ConvertListener... observers) {
        List<ConvertListener> list = new ArrayList<>();
        // A null varargs array is treated as no listeners.
        if (observers != null) {
            for (ConvertListener observer : observers) {
                list.add(observer);
            }
        }
        startGenerateTask(data, context, pdfFilePath, list);
    }


    public Convert2PicOptions getConvertParams() {
        // Double-checked lazy creation, so concurrent callers share one options object.
        if (null == this.engine) {
            synchronized (this) {
                if (null == this.engine) {
                    this.engine = new Convert2PicOptions();
                }
            }
        }
        return this.engine;
    }

    public File getPdfFile() {
        if (TextUtils.isEmpty(pdfPath)) {
            return null;
        }
        return new File(pdfPath);
    }

    /**
     * 获取当前显示的页码的下标
     */
    public int getCurPageIndex(int curPageNum) {
        // Reverse of toPageNumber with clamping: with 10 pages, 0 gives 0, 5 gives 4 and 11 gives
        // 9.
        if (curPageNum < 1) {
            Logger.d("Convert2PicManager", "getCurPageIndex error, curPageNum = " + curPageNum);
            return 0;
        }
        if (curPageNum > getTotalPageCount()) {
            Logger.d("Convert2PicManager", "getCurPageIndex error, curPageNum = " + curPageNum + " , total = " + getTotalPageCount());
            return getTotalPageCount() - 1;
        }
        return curPageNum - 1;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public int getThumbnailSize() {
        return convertEngine.getMaxBitmapSize();
    }

    public cn.norvavio.moffice.pdf.core.std.PDFDocument getPdfDocument() {
        return this.pdfDocument;
    }


    public Bitmap renderThumbnail(int pageIndex, int width, int height) {
        // The 0-based index is clamped and turned into a page number before it reaches the engine.
        return convertEngine.renderScaledPage(toPageNumber(pageIndex), width, height);
    }

    public Bitmap renderFitThumbnail(int pageIndex, int width, int height) {
        return convertEngine.renderFitPage(toPageNumber(pageIndex), width, height);
    }


    public float getPageAspectRatio(int pageIndex) {
        // Unlike the render methods, the index is shifted by one without clamping.
        return this.convertEngine.getPageAspectRatio(pageIndex+1);
    }

    public int getTotalPageCount() {
        // The count is read from the engine up to three times; a count below one is only logged
        // and still returned.
        if (convertEngine.getPageCount() < 1) {
            Logger.d("Convert2PicManager", "getTotalPageNum error pageNum = " + convertEngine.getPageCount());
        }
        return convertEngine.getPageCount();
    }


    /**
     * The first call wins: it stores the document and path and sets up the thumbnail cache and
     * loader.
     */
    public void initialize(Context context, PDFDocument pdfDocument, String pdfFilePath) {
        if (!initialized) {
            Logger.i("Convert2PicManager", "init");
            initialized = true;
            this.pdfDocument = pdfDocument;
            this.pdfPath = pdfFilePath;
            this.convertEngine.initThumbnailCache(context);
        }
    }


    public void resetThumbnailCache(Context context) {
        convertEngine.resetCache(context);


    }

    /**
     * 构造缩略图加载使用的URI
     *
     * @param curPageNum 页面下标
     * @return 图片地址
     */
    private String buildThumbnailUri(int curPageNum, int mode, boolean nightMode) {

        StringBuilder builder = new StringBuilder();
        File mSrcFile = getPdfFile();
        if (mSrcFile == null) {
            return "error";
        }
        return builder.append("pdf_thumbnail")
                .append("://")
                .append(FileNameHelper.encodePath(mSrcFile.getPath()))
                .append("&isNightMode=")
                .append(nightMode)
                .append("resolutionType=")
                .append(mode)
                .append("#")
                .append(curPageNum)
                .toString();
    }


    public static String getCacheDir(File file) {
        // Returns a directory named after the PDF's base name under the picture path, created if
        // missing, with a trailing separator.
        LogUtil.assertNotNull(file);
        LogUtil.assertTrue(FileUtil2.exists(file.getPath()));
        String cacheDirName = FileUtil2.getBaseName(file);
        File cacheDir = new File(PdfConverterMgr.getPicturePath(), cacheDirName);
        if (!FileUtil2.exists(cacheDir.getPath())) {
            cacheDir.mkdirs();
        }
        return cacheDir.getPath() + File.separator;
    }

    public static Convert2PicManager getInstance() {

        // Double-checked locking; dispose sets instance to null, so a later call creates a new
        // manager.
        if (null == instance) {
            synchronized (Convert2PicManager.class) {
                if (null == instance) {
                    instance = new Convert2PicManager();
                }
            }
        }
        return instance;
    }

}

/*
 * Renders single PDF pages into bitmaps for thumbnails and runs background jobs that turn pages
 * into picture files. For thumbnails, initThumbnailCache sets up an ImageLoader disk cache and
 * registers PdfPvThumbnailLoader under "pdf_thumbnail". Later loadImage requests reach
 * renderFitPage or renderScaledPage through Convert2PicManager. Those build a scale and offset
 * matrix from the page bounds held by PageRenderCache and draw into a white RGB_565 bitmap. For
 * generation, startGenerate wraps the options in a GeneratePicTask and submits it to
 * BackgroundExecutor. The released flag and the two task fields are shared with cancelTasks and
 * release, so a render or job still in flight is dropped instead of delivered.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.thumbnail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Debug;
import android.os.Environment;
import android.widget.ImageView;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PageCallback;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.common.convert.Converter;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;
import cn.norvavio.pdf.converter.library.pdf2pic.core.thumbnail.generator.PagePicGenerator;
import cn.norvavio.pdf.converter.library.pdf2pic.core.thumbnail.generator.PicGeneratorTask;
import cn.norvavio.pdf.converter.library.pdf2pic.core.thumbnail.generator.SinglePicGenerator;
import cn.norvavio.pdf.converter.library.pdf2pic.model.Convert2PicOptions;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.imageloader.cache.BitmapCache;
import cn.norvavio.pdf.share.imageloader.cache.DiskCache;
import cn.norvavio.pdf.share.imageloader.config.ImageLoaderConfig;
import cn.norvavio.pdf.share.imageloader.core.ImageLoader;
import cn.norvavio.pdf.share.imageloader.core.LoadPolicy;
import cn.norvavio.pdf.share.imageloader.loader.LoaderManager;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;

/**
 * 图片生成的具体实现，负责页面渲染
 */
public class Convert2PicEngine {
    /**
     * Only when set does an out-of-memory error dump the heap and rethrow, and initThumbnailCache
     * records cacheDir.
     */
    private final static boolean debugMode = BaseConfig.DEBUG;

    private ConcurrentHashMap<Integer, PageCallback> pageRenders;
    /**
     * 生成任务，方便取消
     */
    private Future<List<File>> convertTask;

    /**
     * The job now being generated; the job's own finally block clears it, so after it finishes
     * cancelTasks finds null here.
     */
    private GeneratePicTask generateTask;

    /**
     * Set only in debug mode, and read only when building heap-dump paths, which also happens only
     * in debug mode.
     */
    private String cacheDir = null;

    /**
     * Written by release and read by renderPage on loader threads, hence volatile; once true, a
     * render that completes returns null instead of its bitmap.
     */
    private volatile boolean released = false;

    public Convert2PicEngine() {
        this.pageRenders = new ConcurrentHashMap<>();
        this.convertTask = null;
        this.generateTask = null;
    }

    /**
     * The current time in milliseconds becomes the file name, e.g. cacheDir "/c" and time 12345
     * give "/c/12345.hprof".
     */
    private String createHprofPath() {
        return cacheDir + "/" + System.currentTimeMillis() + ".hprof";
    }

    /**
     * 清空图库缓存
     */
    private void clearImageCache() {
        ImageLoader.getInstance().clearCache();
    }

    /**
     * DEBUG, Only : FOR OOM Monitor
     */
    private void dumpHeap() {
        try {
            Debug.dumpHprofData(createHprofPath());
        } catch (IOException e) {
            Logger.e(Convert2PicEngine.class.getSimpleName(), "getRenderImage error, dumpHprofData failed ", e);
        }
    }

    private String resolveCacheDir(Context context) {
        // Uses the external cache directory when external storage is mounted and the internal
        // cache directory otherwise.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) ? context.getExternalCacheDir().getPath() : context.getCacheDir().getPath();
    }


    private PDFDocument getPdfDocument() {
        return Convert2PicManager.getInstance().getPdfDocument();
    }

    /**
     * pageNum is the 1-based number used as the key into PageRenderCache. Returns null when no
     * bounds are known, no bitmap can be had, or the render was aborted or the engine released
     * meanwhile.
     */
    private Bitmap renderPage(int pageNum, int imageWidth, int imageHeight, int scaleMode) {
        RectF pageSize = PageRenderCache.getInstance().getPageBounds(pageNum);
        if (pageSize == null) {
            return null;
        }
        float pageWidth = pageSize.width();
        float pageHeight = pageSize.height();
        float scale = 1;
        float offsetX = 0;
        float offsetY = 0;
        Bitmap bitmap;
        Matrix matrix;
        // Fit mode: a tall page is scaled to the image width and anchored at the top, so the part
        // below the image height is cut off; a wide page is scaled to the height and centred
        // horizontally; anything between is scaled to the width and centred vertically. E.g. a
        // 600x800 page in a 200x300 image has ratio 1.33, so scale is 0.333, the page is 266.7
        // high and offsetY is 16.7.
        if (scaleMode == -2) {
            double pageRatio = 1.0f * pageHeight / pageWidth;
            if (pageRatio > 1.414) {
                scale = imageWidth / pageWidth;
            } else if (pageRatio < 0.707) {
                scale = imageHeight / pageHeight;
                offsetX = (imageWidth - pageWidth * scale) / 2.0f;
            } else {
                scale = imageWidth / pageWidth;
                offsetY = (imageHeight - pageHeight * scale) / 2.0f;
            }
        } else if (scaleMode == -4 || scaleMode == -3) {
            // Scale-to-fit with letterboxing: for a 200x200 image and a 600x800 page, scale is
            // min(0.333, 0.25) = 0.25, giving a 150x200 page with offsetX 25 and offsetY 0.
            scale = Math.min((imageWidth / pageWidth), (imageHeight / pageHeight));
            offsetX = (imageWidth - pageWidth * scale) / 2.0f;
            offsetY = (imageHeight - pageHeight * scale) / 2.0f;
        }

        // 申请并初始化图片
        try {
            // The options object only describes the wanted bitmap; outWidth and outHeight carry
            // the requested size to getReusableBitmap. RGB_565 uses two bytes per pixel and has no
            // alpha.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = 1;
            options.outWidth = imageWidth;
            options.outHeight = imageHeight;
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            options.inMutable = true;
            bitmap = ImageLoader.getInstance().getReusableBitmap(options);
            if (bitmap == null) {
                // Falls back to a new allocation when the image loader has no bitmap of a fitting
                // size to reuse.
                bitmap = Bitmap.createBitmap(options.outWidth, options.outHeight, options.inPreferredConfig);
            }
            if (bitmap == null) {
                Logger.d(Convert2PicEngine.class.getSimpleName(), "getRenderImage error, bitmap acquire failed ");
                return null;
            }
        } catch (OutOfMemoryError oome) {
            //这种情况，我们尝试清空图片的内存
            ImageLoader.getInstance().clearMemoryCache();
            // Frees cached bitmaps and asks for a collection so that later requests have a chance
            // to succeed; in release builds the page then simply yields null.
            System.gc();
            Logger.e(Convert2PicEngine.class.getSimpleName(), String.format("OOM for pv bmp, on page %d", pageNum), oome);
            if (debugMode) {
                dumpHeap();
                throw oome;
            }
            return null;
        }

        matrix = new Matrix();
        matrix.reset();
        // Scaling comes first and the translation is applied after it, so the offsets are in
        // output pixels.
        matrix.setScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
        // Fills the bitmap with opaque white so that the letterbox margins and any unpainted area
        // show white rather than old pixels from a reused bitmap.
        bitmap.eraseColor(0xffffffff);
        PageCallback renderMode = null;
        if (scaleMode == -2) {
            renderMode = PageCallback.createFitCallback(bitmap, matrix, null, false);
        } else if (scaleMode == -3) {

        } else if (scaleMode == -4) {
            renderMode = PageCallback.createScaleCallback(bitmap, matrix, null, false, false);
        }


        // Once startRender returns, the callback is checked. An aborted render, or a release that
        // happened while it ran, recycles the bitmap; the callback is released on both paths.
        PageRenderCache.getInstance().startRender(pageNum, renderMode);
        if (renderMode.isAborted() || released) {
            renderMode.release();
            bitmap.recycle();
            return null;
        }
        renderMode.release();
        return bitmap;
    }


    /**
     * cancel(false) does not interrupt a running job; GeneratePicTask.cancel sets its flag and
     * cancels its generator so the job stops on its own. Both fields are nulled so a later
     * startGenerate starts clean.
     */
    public void cancelTasks() {
        if (null != convertTask && !convertTask.isDone()) {
            convertTask.cancel(false);
            convertTask = null;
        }
        if (null != generateTask) {
            generateTask.cancel();
            generateTask = null;
        }
    }


    /**
     * The URIs built by Convert2PicManager begin with the same "pdf_thumbnail" name that
     * initThumbnailCache registers the loader under.
     */
    public void loadImage(ImageView imageView, String imageUri) {
        ImageLoader.getInstance().displayImage(imageView, imageUri);
    }

    public Bitmap renderFitPage(int pageIndex, int width, int height) {
        return renderPage(pageIndex, width, height, -2);
    }

    /**
     * The flag is set before the loader is unregistered, so renders already running discard their
     * result. Tasks are not cancelled here.
     */
    public void release() {
        released = true;
        // 注销缩略图加载器
        LoaderManager.getInstance().unregister("pdf_thumbnail");
        // 销毁图片的显示缓存
        clearImageCache();
    }

    public Bitmap renderScaledPage(int pageIndex, int width, int height) {
        return renderPage(pageIndex, width, height, -4);
    }

    /**
     * Earlier work is cancelled only when a task future exists, is not cancelled and its job is
     * still set. onPreStart reaches every listener on the calling thread before the job is queued.
     */
    public void startGenerate(Convert2PicOptions engine, Context context, String pdfPath, List<ConvertListener> listeners) {
        if (null != convertTask && !convertTask.isCancelled() && null != generateTask) {
            cancelTasks();
        }
        generateTask = new GeneratePicTask(engine, context, pdfPath, listeners);
        for (ConvertListener listener : listeners) {
            listener.onPreStart();
        }
        convertTask = BackgroundExecutor.submit(generateTask);
    }

    public int getMaxBitmapSize() {
        // Keeps a margin of 1500 below the generator's maximum size.
        return PagePicGenerator.getMaxSize() - 1500;
    }

    public int getPageCount() {
        if (null != getPdfDocument()) {
            return getPdfDocument().getPageCount();
        }
        // The new Exception only supplies a stack trace for the log; callers get 0 pages.
        Logger.e(Convert2PicEngine.class.getSimpleName(), "getPageCount mPdfFile is null", new Exception());
        return 0;
    }


    public float getPageAspectRatio(int pageNum) {

        return PagePicGenerator.getPageAspectRatio(pageNum);
    }

    /**
     * Must run before thumbnails are loaded, since it installs the cache and the loader. When the
     * document is modified, the old thumbnail cache is cleared, disposed and reopened empty so
     * pages that have changed are rendered again. Loading and failure share one placeholder, and
     * requests are served in FIFO order.
     */
    public void initThumbnailCache(Context context) {
        BitmapCache cache = new DiskCache(context.getApplicationContext(), "thumbnail");
        PDFDocument document = getPdfDocument();
        // 文档已修改时重建缩略图缓存
        if (document != null && document.isModified()) {
            cache.clear();
            cache.dispose();
            cache = new DiskCache(context.getApplicationContext(), "thumbnail");
        }
        ImageLoaderConfig config = new ImageLoaderConfig().setLoadPolicy(LoadPolicy.FIFO).setCache(cache);
        int placeholder = R.drawable.pdf_thumbnail_placeholder;
        ImageLoaderConfig placeholderConfig = config.setLoadingPlaceholder(placeholder).setFailedPlaceholder(placeholder);
        ImageLoader.getInstance().init(placeholderConfig);
        LoaderManager.getInstance().register("pdf_thumbnail", new PdfPvThumbnailLoader());
        if (debugMode) {
            cacheDir = resolveCacheDir(context);
        }
    }

    /**
     * Clears the loader cache, then runs the whole setup again, which re-registers the thumbnail
     * loader.
     */
    public void resetCache(Context context) {
        ImageLoader.getInstance().clearCache();
        initThumbnailCache(context);
    }

    /**
     * Convert a pdf page to Image
     */
    private class GeneratePicTask implements Callable<List<File>>, Converter {
        /**
         * Volatile because cancel() runs on a caller thread while call() runs on the executor.
         */
        private volatile boolean cancelled = false;
        private Convert2PicOptions params = null;
        /**
         * Set only once call() has picked a generator; a cancel before that only raises the flag,
         * which call() checks on entry and after generate() returns.
         */
        private PicGeneratorTask<List<File>> generator = null;
        private Context mContext = null;
        private String pdfPath = null;
        private List<ConvertListener> listeners = null;

        /**
         * The listeners are copied, so later changes to the caller's list do not reach this job;
         * null gives an empty list.
         */
        public GeneratePicTask(Convert2PicOptions converParams, Context context, String pdfPath, List<ConvertListener> listeners) {
            this.params = converParams;
            this.mContext = context;
            this.pdfPath = pdfPath;
            if (null != listeners) {
                this.listeners = new ArrayList<>(listeners.size());
                this.listeners.addAll(listeners);
            } else {
                this.listeners = new ArrayList<>(0);
            }

        }

        @Override
        public void addListener(ConvertListener listener) {

        }

        @Override
        public void removeListener(ConvertListener listener) {

        }

        @Override
        public void start() {

        }

        /**
         * Auto-rotate options select PagePicGenerator, otherwise SinglePicGenerator. A null
         * result, a cancellation or an InterruptedException is reported as
         * CONVERT_FAILED_CANCEL_ERROR, and any other exception as CONVERT_FAILED_UNKNOWN_ERROR;
         * the file list is returned only on success.
         */
        @Override
        public List<File> call() {
            if (cancelled) {
                notifyError(ErrorCode.CONVERT_FAILED_CANCEL_ERROR);
                return null;
            }
            List<File> ret = null;
            try {
                PicGeneratorTask<List<File>> task;
                if (params.isAutoRotate()) {
                    task = new PagePicGenerator(params, mContext, listeners);
                } else {
                    task = new SinglePicGenerator(params, pdfPath, listeners);
                }
                generator = task;
                notifyStart();
                ret = task.generate();
                if (null != ret && !cancelled) {
                    notifyComplete(ret);
                    return ret;
                }
                // A null result without cancellation also lands here and is reported as a cancel
                // error.
                notifyError(ErrorCode.CONVERT_FAILED_CANCEL_ERROR);
            } catch (InterruptedException e) {
                Logger.e(Convert2PicEngine.class.getSimpleName(), "GeneratePicTask call: InterruptedException, just notify the observer error event ", e);
                notifyError(ErrorCode.CONVERT_FAILED_CANCEL_ERROR);
                return ret;
            } catch (Exception e) {
                Logger.e(Convert2PicEngine.class.getSimpleName(), "GeneratePicTask call: Exception ", e);
                notifyError(ErrorCode.CONVERT_FAILED_UNKNOWN_ERROR);
                return ret;
            } finally {
                // The notify methods read params and listeners, so they must all run inside the
                // try before this cleanup nulls and clears them.
                params = null;
                // Clears the shared field only if a newer job has not already replaced this one.
                if (generateTask == this) {
                    generateTask = null;
                }
                listeners.clear();
            }
            return null;
        }

        @Override
        public void cancel() {
            // Repeated calls do nothing; the generator is cancelled at most once.
            if (cancelled) {
                return;
            }
            cancelled = true;
            if (null != generator) {
                generator.cancel();
                generator = null;
            }
        }

        /**
         * Each listener gets its own result object with the source PDF, a new ConverterItem and
         * the files; then the options callback, if any, gets onSuccess.
         */
        private void notifyComplete(List<File> ret) {
            for (ConvertListener listener : listeners) {
                listener.onComplete(new ConvertListener.ConvertResult.ConvertResultBuilder()
                        .setSrcFile(new File(pdfPath))
                        .setItem(new ConverterItem())
                        .setFiles(ret)
                        .build());
            }
            if (params.getParams() != null) {
                params.getParams().onSuccess(ret);
            }
        }

        /**
         * Unlike notifyComplete, the options callback is told before the listeners.
         */
        private void notifyError(@ErrorCode int errCode) {
            if (params.getParams() != null) {
                params.getParams().onFailed();
            }
            for (ConvertListener listener : listeners) {
                listener.onError(errCode);
            }
        }

        private void notifyStart() {
            for (ConvertListener listener : listeners) {
                listener.onStart(this);
            }
        }

    }
}

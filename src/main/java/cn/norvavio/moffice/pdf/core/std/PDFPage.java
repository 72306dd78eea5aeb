/*
 * Wraps one native page handle from the kwopdf library: it loads the page step by step, reads its
 * size and display matrix, hit-tests view points against signatures, links and annotations, adds
 * images, paths, signatures and annotations, and starts render jobs. Instances come from a shared
 * pool through obtain, which calls init and starts native loading; recycle unloads the native page
 * if it is still attached and hands the object back to the pool, and reset clears the per-page
 * state for reuse. Render jobs sit in renderTasks keyed by their callback, are added by
 * registerTask under the runtime read lock and are suspended by stopRendering, which reports
 * completion through a DoneCallback. View coordinates become page coordinates through the inverse
 * of the display matrix, which is built lazily and cached.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.moffice.pdf.core.NativeHandle;
import cn.norvavio.moffice.pdf.core.annot.MarkupAnnotation;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.formfill.PDFFillSign;
import cn.norvavio.moffice.pdf.core.formfill.PDFFormFill;
import cn.norvavio.moffice.pdf.core.handle.NativeHandlePool;
import cn.norvavio.moffice.pdf.core.link.LinkTarget;
import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.moffice.pdf.core.pool.PDFObjectPools;
import cn.norvavio.moffice.pdf.core.search.PDFPageSearch;
import cn.norvavio.moffice.pdf.core.select.PDFTextPage;
import cn.norvavio.moffice.pdf.core.sign.data.SignRepresentation;
import cn.norvavio.moffice.pdf.core.signature.SignatureLayer;
import cn.norvavio.moffice.pdf.core.signature.SignatureStamp;
import cn.norvavio.moffice.pdf.core.tools.PDFOpenCVPhotoSignature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.Lock;

public class PDFPage {
    private static final String logTag = null;
    private PDFDocument document;
    /**
     * Native page pointer; 0 means detached, and isValid checks it before any native call.
     */
    private long handle;
    /**
     * Filled lazily by ensurePageSize; an empty rect means the size has not been read yet, and
     * reset empties it so a reused object reads it again.
     */
    private RectF pageBounds = new RectF();
    /**
     * True while parseRunnable runs; startParse checks and sets it under the page monitor, so a
     * second parse is not started while one is running.
     */
    private volatile boolean parsing = false;
    /**
     * Set by stopRendering and checked by the parse loop between steps; the loop clears it when it
     * acts on it.
     */
    private volatile boolean stopRequested = false;
    /**
     * Synchronized map, but iterating its key set still needs the map's own lock, which
     * stopRendering takes.
     */
    private Map<PageCallback, PDFRenderTask> renderTasks = Collections
            .synchronizedMap(new HashMap<PageCallback, PDFRenderTask>());
    /**
     * -1 means unknown, which makes getIndex ask the native page.
     */
    private int pageIndex;
    /**
     * Bits OR'd in by addPendingFlags; waitForRenders blocks until this is back to 0.
     */
    private int pendingFlags;
    private int pendingRenders;
    /**
     * inverseMatrix maps view points to page points and pageMatrix maps page to view; initMatrices
     * builds both together.
     */
    private Matrix inverseMatrix;
    private Matrix pageMatrix;
    /**
     * Scratch point for hitTest, also used as its lock so two concurrent hit tests cannot
     * overwrite each other's coordinates.
     */
    private float[] pointBuffer = new float[2];
    private List<MarkupAnnotation> annotations;
    /**
     * Keeps a point lookup and the following getLastLinkDest or getLastLinkURI call together, so
     * another thread's lookup cannot come between them.
     */
    private Object linkLock = new Object();
    /**
     * Guards the lazy fill of pageBounds.
     */
    private final Object rectLock = new Object();
    private Lock readLock = null;
    /**
     * Set once getSearch succeeds; releasePage then closes the search before unloading the page.
     */
    private boolean hasSearch;
    private PDFFormFill formFill;
    private PDFFillSign fillSign;
    private PDFTextPage textPage;

    /**
     * Thin wrappers that forward to kwopdf.KwoPage, each taking the page handle first.
     */
    private int native_addImage(long handle, Bitmap bitmap, float l, float t,
            float r, float b) { return kwopdf.KwoPage.addImage(handle, bitmap, l, t, r, b); }

    private int native_addJpegImage(long handle, String path, float l,
            float t, float r, float b) { return kwopdf.KwoPage.addJpegImage(handle, path, l, t, r, b); }

    private int native_continueLoading(long handle, long millis) { return kwopdf.KwoPage.continueLoading(handle, millis); }

    private void native_deleteAnnot(long handle, long annotHandle) { kwopdf.KwoPage.deleteAnnot(handle, annotHandle); }

    private int native_displayAnnot(long handle, Bitmap bitmap, float l,
            float t, float r, float b) { return kwopdf.KwoPage.displayAnnot(handle, bitmap, l, t, r, b); }

    private boolean native_setImageDegree(long handle, long object, int degree) { return kwopdf.KwoPage.setImageDegree(handle, object, degree); }

    private long native_addAnnot(long handle, String type) { return kwopdf.KwoPage.addAnnot(handle, type); }

    private long native_addFreeTextAnnot(long handle) { return kwopdf.KwoPage.addFreeTextAnnot(handle); }

    private long native_getAnnotAtPoint(long handle, float x, float y) { return kwopdf.KwoPage.getAnnotAtPoint(handle, x, y); }

    /**
     * Fills a 9-value matrix; getDisplayMatrix treats a return of 0 as success.
     */
    private int native_getDisplayMatirx(long handle, float[] matrix, RectF origin, int degree) { return kwopdf.KwoPage.getDisplayMatrix(handle, matrix, origin, degree); }

    private long native_getImageObjectAtPoint(long handle, float x, float y) { return kwopdf.KwoPage.getImageObjectAtPoint(handle, x, y); }

    private long native_getLastLinkDest(long handle) { return kwopdf.KwoPage.getLastLinkDest(handle); }

    private String native_getLastLinkURI(long handle) { return kwopdf.KwoPage.getLastLinkURI(handle); }

    /**
     * Returns the link kind at a page point: findLinkAt treats 1 as a destination, 2 as a URI and
     * anything else as no link.
     */
    private int native_getLinkAtPoint(long handle, float x, float y) { return kwopdf.KwoPage.getLinkAtPoint(handle, x, y); }

    /**
     * Load state as used here: ensureLoaded starts loading on 0, the parse loop continues on 1 and
     * isLoaded treats 3 as loaded.
     */
    private int native_getLoadState(long handle) { return kwopdf.KwoPage.getLoadState(handle); }

    private int native_getPageIndex(long handle) { return kwopdf.KwoPage.getPageIndex(handle); }

    private void native_getPageSize(long handle, RectF out) { kwopdf.KwoPage.getPageSize(handle, out); }

    private int native_getPageSearch(long handle, NativeHandle out) { return kwopdf.KwoPage.getPageSearch(handle, out); }

    private boolean native_isValid(long handle) { return kwopdf.KwoPage.isValid(handle); }

    private long[] native_getRootAnnotations(long handle) { return kwopdf.KwoPage.getRootAnnotations(handle); }

    private int native_startLoading(long handle) { return kwopdf.KwoPage.startLoading(handle); }

    private int native_unloadPage2(long handle) { return kwopdf.KwoPage.unloadPage2(handle); }

    private void native_regenerateContent(long handle) { kwopdf.KwoPage.regenerateContent(handle); }

    private void native_reloadTextPage(long handle) { kwopdf.KwoPage.reloadTextPage(handle); }

    private static int nAddPath(long handle, PDFPath path, float l, float t,
            float r, float b) { return kwopdf.KwoPage.addPath(handle, path, l, t, r, b); }

    public final PDFDocument getDocument() {
        return this.document;
    }

    private boolean hasPendingRenders() {
        return this.pendingRenders > 0;
    }

    /**
     * startLoading asserts isAttached, so document and handle must already be valid when this is
     * called.
     */
    private void init(PDFDocument document, long handle, int pageIndex) {
        this.document = document;
        this.handle = handle;
        this.pageIndex = pageIndex;
        startLoading();
    }

    /**
     * The pooled object begins native loading immediately through init.
     */
    public static PDFPage obtain(PDFDocument doc, long handle, int index) {
        PDFPage page = PDFObjectPools.pagePool.acquire();
        page.init(doc, handle, index);
        return page;
    }

    /**
     * x and y are page coordinates; a type of 1 wraps the native destination handle in a
     * PDFDestination, 2 yields the URI, and anything else gives null.
     */
    private LinkTarget findLinkAt(float x, float y) {
        synchronized (this.linkLock) {
            int type = native_getLinkAtPoint(this.handle, x, y);
            switch (type) {
                case 1:
                    return LinkTarget.fromDestination(new PDFDestination(native_getLastLinkDest(this.handle), getDocument()));
                case 2:
                    return LinkTarget.fromUri(native_getLastLinkURI(this.handle));
                default:
                    return null;
            }
        }
    }

    private PDFAnnotation findAnnotAt(float x, float y) {
        // A handle of 0 means no annotation lies at the point.
        long annotHandle = native_getAnnotAtPoint(this.handle, x, y);
        if (0 == annotHandle) {
            return null;
        }
        return wrapAnnotation(annotHandle);
    }

    /**
     * The stop check and the map insert happen under the shared read lock; a false result tells
     * startRender to drop the job instead of running it.
     */
    private boolean registerTask(PageCallback callback, PDFRenderTask task) {
        try {
            this.readLock.lock();
            if (PDFRuntime.getInstance().getTaskState().isStopped()) {
                return false;
            }
            this.renderTasks.put(callback, task);
            return true;
        } finally {
            this.readLock.unlock();
        }
    }

    /**
     * Does nothing when the handle is already invalid; otherwise the search is closed only if one
     * was opened, then the text page and cached annotations are dropped along with the native
     * page.
     */
    private void releasePage() {
        if (isValid()) {
            if (this.hasSearch) {
                PDFPageSearch search = getSearch();
                if (search != null) {
                    search.close();
                }
                this.hasSearch = false;
            }
            releaseForms();
            this.textPage = null;
            native_unloadPage2(this.handle);
            this.annotations = null;
        }
    }

    /**
     * wait releases the page monitor so addPendingFlags and other synchronized methods can run; an
     * interrupt is logged and waiting continues until pendingFlags is 0.
     */
    private synchronized void waitForRenders() {
        while (this.pendingFlags != 0) {
            try {
                wait();
            } catch (InterruptedException e) {
                Logger.error(logTag, "InterruptedException", e);
            }
        }
    }

    // Loads the page step by step until it is done or a stop is requested.
    private Runnable parseRunnable = new Runnable() {
        @Override
        public void run() {
            // ensureLoaded returns the current state, starting loading if needed; while the state
            // is 1 each continueLoading call works for up to 200 ms, and the stop flag is tested
            // before every step and cleared when it ends the loop.
            for (int state = PDFPage.this.ensureLoaded(); state == 1; state = PDFPage.this.continueLoading(200)) {
                if (PDFPage.this.stopRequested) {
                    PDFPage.this.stopRequested = false;
                    break;
                }
            }
            // Cleared on every exit so isBusy turns false and startParse may run again.
            PDFPage.this.parsing = false;
        }
    };

    /**
     * The runtime read lock is taken once here, so a pooled object keeps it across reuse.
     */
    public PDFPage() {
        this.readLock = PDFRuntime.getInstance().getLocks().readLock();
    }

    /**
     * The native index is cached after the first lookup; if the native page also reports -1, this
     * returns -2, so getPageNumber gives -1 rather than 0.
     */
    private final int getIndex() {
        if (this.pageIndex == -1) {
            this.pageIndex = native_getPageIndex(this.handle);
        }
        if (this.pageIndex == -1) {
            return -2;
        }
        return this.pageIndex;
    }

    private void ensurePageSize() {
        synchronized (this.rectLock) {
            if (this.pageBounds.isEmpty()) {
                native_getPageSize(this.handle, this.pageBounds);
            }
        }
    }

    /**
     * If the native call fails, getDisplayMatrix returns an identity matrix, so the inverse is
     * identity too and view and page points coincide.
     */
    private void initMatrices() {
        ensurePageSize();
        this.inverseMatrix = new Matrix();
        this.pageMatrix = getDisplayMatrix(this.pageBounds, 0);
        this.pageMatrix.invert(this.inverseMatrix);
    }

    /**
     * Created on first use and kept until releasePage drops it.
     */
    public PDFTextPage getTextPage() {
        if (this.textPage == null) {
            this.textPage = new PDFTextPage(this);
        }
        return this.textPage;
    }

    public PDFAnnotation wrapAnnotation(long annotationHandle) {
        return PDFAnnotation.create(this, annotationHandle);
    }

    /**
     * Shares the page monitor with getMatrix, so initMatrices runs only once.
     */
    public synchronized Matrix getPageMatrix() {
        if (this.pageMatrix == null) {
            initMatrices();
        }
        return this.pageMatrix;
    }

    public final int getPageNumber() {
        return getIndex() + 1;
    }

    public SignatureLayer getLayoutInfo() {
        // Looks up the signature layer by the stored pageIndex field.
        return document.getTextHelper().getLayer(pageIndex);
    }

    // Looks for a signature, then a link, then an annotation at the given point.
    public PageHitResult hitTest(float x, float y, int flags) {
        synchronized (this.pointBuffer) {
            float[] point = this.pointBuffer;
            point[0] = x;
            point[1] = y;
            // Maps the view point into page space in place; the link and annotation lookups use
            // the mapped values.
            getMatrix().mapPoints(this.pointBuffer);
            SignatureLayer layer = getLayoutInfo();
            if (layer != null) {
                // The signature layer is queried with the original view coordinates, not the
                // mapped ones.
                SignatureStamp stamp = layer.getStampAt(x, y);
                if (stamp != null) {
                    return PageHitResult.fromSignature(stamp);
                }
            }
            LinkTarget link = findLinkAt(this.pointBuffer[0], this.pointBuffer[1]);
            if (link != null) {
                return PageHitResult.fromLink(link);
            }
            PDFAnnotation annotation = findAnnotAt(this.pointBuffer[0], this.pointBuffer[1]);
            if (annotation != null) {
                return PageHitResult.fromAnnotation(annotation);
            }
            return null;
        }
    }

    public PDFPageSearch getSearch() {
        // The pooled NativeHandle is filled by the native call; a result of 0 means success and
        // anything else gives null.
        NativeHandle searchHandle = NativeHandlePool.acquire();
        int ret = native_getPageSearch(handle, searchHandle);
        LogUtil.assertWithMessage("native_getPageSearch() failed.", ret == 0);
        // Once true, hasSearch stays true until releasePage or reset, even if a later lookup
        // fails.
        if (!hasSearch) {
            hasSearch = (ret == 0);
        }
        return (ret == 0) ?
                new PDFPageSearch(searchHandle.value(), getPageNumber()) : null;
    }

    /**
     * Copies into the caller's rect so no new RectF is allocated.
     */
    public void copyBoundsTo(RectF bounds) {
        ensurePageSize();
        bounds.left = pageBounds.left;
        bounds.top = pageBounds.top;
        bounds.right = pageBounds.right;
        bounds.bottom = pageBounds.bottom;
    }

    public void releaseForms() {
        PDFFormFill formFill = this.formFill;
        PDFFillSign fillSign = this.fillSign;
    }

    /**
     * No-op once the page is detached; the whole page bounds are reported as the invalid area.
     */
    public void refresh(boolean refreshAll) {
        if (document != null) {
            document.notifyPageInvalidate(getPageNumber(), getBounds(), refreshAll);
        }
    }

    /**
     * The annotation's own handle is passed alongside the page handle, and the document is then
     * made visible again.
     */
    public void deleteAnnotation(PDFAnnotation annot) {
        long handle = annot.getHandle();
        native_deleteAnnot(this.handle, handle);
        getDocument().setVisible(true);
    }

    /**
     * Markup types are created by their enum name, TypeWriter becomes a free-text annotation, and
     * every other type, such as Signature, throws; the native annotation handle is returned.
     */
    public long addAnnotation(PDFAnnotation.AnnotationType type) {
        long ann;
        switch (type) {
            case Highlight:
            case Underline:
            case Squiggly:
            case StrikeOut:
            case Text:
            case Line:
            case Square:
            case Circle:
            case Polygon:
            case PolyLine:
            case Stamp:
            case Caret:
            case Ink:
            case Link:
                ann = native_addAnnot(this.handle, type.name());
                break;
            case TypeWriter:
                ann = native_addFreeTextAnnot(this.handle);
                break;
            default:
                throw new UnsupportedOperationException("can not addAnnotation " + type.name() + " annotation");
        }
        getDocument().setVisible(true);
        return ann;
    }

    public void reloadTextPage() {
        // Requires a non-zero handle.
        LogUtil.assertTrue(this.handle != 0);
        native_reloadTextPage(this.handle);
    }

    /**
     * Returns the bottom edge as the height, e.g. bounds of (0, 0, 612, 792) give 792.
     */
    public float getHeight() {
        ensurePageSize();
        return this.pageBounds.bottom;
    }

    public boolean isLoaded() {
        // Loaded means a valid handle and native load state 3.
        return isValid() && getLoadState() == 3;
    }

    public int getLoadState() {
        return native_getLoadState(this.handle);
    }

    public float getWidth() {
        ensurePageSize();
        return this.pageBounds.right;
    }

    /**
     * Called by a job when it finishes, as PDFPageRaster.finish does.
     */
    public PDFRenderTask removeRenderTask(PageCallback callback) {
        return this.renderTasks.remove(callback);
    }

    /**
     * Copies pageBounds without reading the size, so the result is empty until something has
     * called ensurePageSize.
     */
    public RectF getBounds() {
        return new RectF(this.pageBounds);
    }

    public final long getHandle() {
        return this.handle;
    }

    public boolean isValid() {
        // A 0 handle short-circuits, so the native check never receives it.
        if (this.handle == 0 || !native_isValid(this.handle)) {
            return false;
        }
        return true;
    }

    public boolean hasRenderTasks() {
        return !this.renderTasks.isEmpty();
    }

    public synchronized boolean isAttached() {
        PDFDocument document = this.document;
        // Attached means document and page handles are both still valid.
        return document != null && document.isValid() && isValid();
    }

    public boolean isBusy() {
        // Busy while parsing, while any job is registered, or while pending flags or the pending
        // counter are set.
        return this.parsing || hasRenderTasks() || this.pendingFlags != 0 || hasPendingRenders();
    }

    /**
     * Synchronized on the same monitor as waitForRenders.
     */
    public synchronized void addPendingFlags(int flags) {
        this.pendingFlags = flags | this.pendingFlags;
    }

    public void startRender(PageCallback callback) {
        // The stop state is checked before building a job, again after obtaining it and once more
        // inside registerTask.
        if (PDFRuntime.getInstance().getTaskState().isStopped()) {
            return;
        }
        if (!isValid()) {
            return;
        }
        // A direct render runs on the caller's thread; otherwise a raster job is queued on the
        // background executor.
        if (callback.isDirectRender()) {
            PDFPageRender render = PDFPageRender.obtain(this, callback);
            if (PDFRuntime.getInstance().getTaskState().isStopped()) {
                return;
            }
            if (registerTask(callback, render)) {
                render.run();
            }
        } else {
            PDFPageRaster raster = PDFPageRaster.obtain(this, callback);
            if (PDFRuntime.getInstance().getTaskState().isStopped()) {
                return;
            }
            if (registerTask(callback, raster)) {
                BackgroundExecutor.execute(raster);
            }
        }
    }

    /**
     * Unlike refresh, this assumes a document is attached.
     */
    public void invalidateRect(RectF rect, boolean allPageInvalidate) {
        getDocument().notifyPageInvalidate(getPageNumber(), rect, allPageInvalidate);
    }

    /**
     * Unloads the native page but keeps the handle; PDFPageRaster.run calls startLoading before it
     * renders and this method afterwards.
     */
    public synchronized void closeNativePage() {
        if (this.document != null) {
            if (this.document.isValid() && isValid()) {
                native_unloadPage2(this.handle);
            }
        }
    }

    /**
     * Returns the object to a detached state so a pooled instance can serve another page;
     * pageIndex -1 makes getIndex ask the native page again.
     */
    public void reset() {
        this.document = null;
        this.handle = 0;
        this.pageBounds.setEmpty();
        this.parsing = false;
        this.stopRequested = false;
        this.renderTasks.clear();
        this.pageIndex = -1;
        this.pendingFlags = 0;
        this.pendingRenders = 0;
        this.inverseMatrix = null;
        this.pageMatrix = null;
        this.pointBuffer[0] = 0.0f;
        this.pointBuffer[1] = 0.0f;
        this.annotations = null;
        this.hasSearch = false;
    }

    /**
     * Native resources are released only while attached; the object goes back to the pool in
     * either case.
     */
    public synchronized void recycle() {
        if (isAttached()) {
            releasePage();
            this.handle = 0;
            this.document = null;
        }
        PDFObjectPools.pagePool.release(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PDFPage)) {
            return false;
        }
        PDFPage page = (PDFPage) obj;
        // Pages compare by native handle, so two detached objects with handle 0 are equal.
        if (this.handle == page.handle) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds the 64-bit handle into 32 bits, consistent with equals: a handle of 0x100000002
        // gives 2 ^ 1 = 3.
        return (int) (this.handle ^ (this.handle >> 32));
    }

    @Override
    public String toString() {
        return "Index : " + getIndex() + ", handle : " + Long.toHexString(this.handle);
    }

    /**
     * Asserts the page is attached and returns the native load state.
     */
    public synchronized int startLoading() {
        LogUtil.assertTrue(isAttached());
        return native_startLoading(this.handle);
    }

    public synchronized void startParse(boolean sync) {
        // Skips if a parse is already running or the page is loaded (state 3).
        if (!(this.parsing || getLoadState() == 3)) {
            this.parsing = true;
            this.stopRequested = false;
            if (sync) {
                // The synchronous path runs while holding the page monitor; the nested
                // synchronized calls re-enter it.
                this.parseRunnable.run();
            } else {
                // On the thread path, each ensureLoaded and continueLoading call takes the page
                // monitor only for its own step.
                new Thread(this.parseRunnable, "ParseThread").start();
            }
        }
    }

    public synchronized int ensureLoaded() {
        int state;
        LogUtil.assertTrue(isAttached());
        state = getLoadState();
        // Native loading is started only when it has not begun (state 0).
        if (state == 0) {
            state = native_startLoading(this.handle);
        }
        return state;
    }

    public synchronized int continueLoading(int timeoutMillis) {
        LogUtil.assertTrue(isAttached());
        return native_continueLoading(this.handle, timeoutMillis);
    }

    public boolean addImage(Bitmap bitmap, RectF rect) {
        int changed;
        // Maps the caller's rect in place from view to page coordinates, so the caller sees the
        // changed rect; a native result of 0 or more counts as success.
        getMatrix().mapRect(rect);
        if (native_addImage(this.handle, bitmap, rect.left, rect.top, rect.right, rect.bottom) >= 0) {
            changed = 1;
        } else {
            changed = 0;
        }
        return changed != 0;
    }

    public boolean addJpegImage(String path, RectF rect) {
        int changed;
        // Same in-place mapping as addImage, for a JPEG file path.
        getMatrix().mapRect(rect);
        if (native_addJpegImage(this.handle, path, rect.left, rect.top, rect.right, rect.bottom) >= 0) {
            changed = 1;
        } else {
            changed = 0;
        }
        return changed != 0;
    }

    public boolean addPath(PDFPath path, RectF rect) {
        // Maps a copy, so the caller's rect is left unchanged.
        RectF mapped = new RectF(rect);
        getMatrix().mapRect(mapped);
        return nAddPath(this.handle, path, mapped.left, mapped.top, mapped.right, mapped.bottom) >= 0;
    }

    public void notifyTask(PageCallback callback, DoneCallback listener) {
        // A registered job is asked to suspend and report to the listener; with no job, the
        // listener is called at once.
        PDFRenderTask task = this.renderTasks.get(callback);
        if (task != null) {
            task.onSuspend(listener);
        } else if (listener != null) {
            listener.onDone();
        }
    }

    public void stopRendering(DoneCallback listener) {
        if (isBusy()) {
            // Makes a running parse loop stop at its next step; the parse itself is not waited for
            // here.
            this.stopRequested = true;
            List<PageCallback> callbacks;
            synchronized (this.renderTasks) {
                // Snapshot of the callbacks under the map's lock, so jobs that remove themselves
                // meanwhile do not disturb the loop.
                callbacks = new ArrayList<>(this.renderTasks.keySet());
            }
            if (callbacks.isEmpty()) {
                // With no jobs registered, this blocks until pending flags and pending renders are
                // clear before reporting.
                while (true) {
                    if (this.pendingFlags == 0 && !hasPendingRenders()) {
                        break;
                    }
                    waitForRenders();
                }
                if (listener != null) {
                    listener.onDone();
                    return;
                }
                return;
            }
            StopListener localListener = null;
            if (listener != null) {
                // One shared wrapper for all jobs, so the caller's listener fires once, when the
                // last job reports.
                localListener = new StopListener(listener);
            }
            if (!callbacks.isEmpty()) {
                for (PageCallback callback : callbacks) {
                    notifyTask(callback, localListener);
                }
                return;
            } else if (listener != null) {
                listener.onDone();
                return;
            } else {
                return;
            }
        }
        // Not busy: reports completion straight away.
        if (listener != null) {
            listener.onDone();
        }
    }

    public synchronized void removeAnnotation(MarkupAnnotation annotation) {
        if (!(this.annotations == null || annotation == null)) {
            Iterator<MarkupAnnotation> it = this.annotations.iterator();
            while (it.hasNext()) {
                MarkupAnnotation ann = it.next();
                // Matches by native handle, not by object identity.
                if (ann.getHandle() == annotation.getHandle()) {
                    this.annotations.remove(ann);
                    // Breaks right after removing so the iterator is not advanced after the list
                    // changed.
                    break;
                }
            }
        }
    }

    protected boolean setImageDegree(long imageObjectHandle, int degree) {
        return native_setImageDegree(this.handle, imageObjectHandle, degree);
    }

    public boolean addSignature(SignatureStamp signatureStamp) {
        SignRepresentation r = signatureStamp.getRepresentation();
        float rotation = signatureStamp.getRotation();
        RectF rect = new RectF(signatureStamp.getRect());
        int degree;
        // Without a representation, the stamp bitmap is added as an image; with one, the work is
        // handed to PDFOpenCVPhotoSignature and the stamp is marked applied.
        if (r == null) {
            Bitmap bitmap = signatureStamp.getBitmap();
            if (bitmap == null) {
                return false;
            }
            try {
                if (addImage(bitmap, rect)) {
                    // addImage has already mapped rect into page space, so its centre finds the
                    // new image object.
                    long objectHandle = native_getImageObjectAtPoint(this.handle, rect.centerX(), rect.centerY());
                    if (objectHandle > 0) {
                        // Rounds by adding 0.5 and truncating, then brings the angle into -180 to
                        // 180 and negates it: 270.2 gives 270, then -90, so 90 is set; -30.7 gives
                        // -30, then 330, then -30, so 30 is set.
                        degree = (int) (rotation + 0.5);
                        if (degree < 0) {
                            degree += 360;
                        }
                        if (degree > 180) {
                            degree -= 360;
                        }
                        setImageDegree(objectHandle, -degree);
                    }
                    // Returns true once the image is added, even when no image object is found to
                    // rotate.
                    return true;
                }
                return false;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            } finally {
                // The stamp bitmap is recycled on every exit from this branch.
                bitmap.recycle();
            }
        } else {
            getMatrix().mapRect(rect);
            PDFOpenCVPhotoSignature.getInstance().applySignature(this.handle, rect, r, signatureStamp.getRotation());
            signatureStamp.setApplied(true);
            return true;
        }
    }

    public void regenerate() {
        native_regenerateContent(handle);
    }

    public void displayAnnot(Bitmap bm, RectF rectF) {
        // The rect is passed without mapping, in the caller's coordinates.
        native_displayAnnot(this.handle, bm, rectF.left, rectF.top, rectF.right, rectF.bottom);
    }

    /**
     * The inverse display matrix, mapping view points to page points; built once under the page
     * monitor.
     */
    public synchronized Matrix getMatrix() {
        if (this.inverseMatrix == null) {
            initMatrices();
        }
        return this.inverseMatrix;
    }

    public Matrix getDisplayMatrix(RectF origin, int degree) {
        float[] matrix = new float[9];
        Matrix param = new Matrix();
        // A non-zero native result leaves the identity matrix.
        if (native_getDisplayMatirx(this.handle, matrix, origin, degree) == 0) {
            param.setValues(matrix);
        }
        return param;
    }

    public List<PDFAnnotation> getRootAnnotations() {
        // Returns null for an invalid page rather than an empty list.
        if (!isValid()) {
            return null;
        }
        long[] annotationHandles = native_getRootAnnotations(this.handle);
        List<PDFAnnotation> annotations = new ArrayList<>();
        for (long annotationHandle : annotationHandles) {
            annotations.add(wrapAnnotation(annotationHandle));
        }
        return annotations;
    }

    /**
     * payload is a PDFAnnotation, a LinkTarget or a SignatureStamp, as kind says.
     */
    public static class PageHitResult {
        public PDFAnnotation.AnnotationType kind;
        public Object payload;

        public PageHitResult(PDFAnnotation.AnnotationType kind, Object payload) {
            this.kind = kind;
            this.payload = payload;
        }

        public static final PageHitResult fromAnnotation(PDFAnnotation annotation) {
            return new PageHitResult(annotation.getType(), annotation);
        }

        private static final PageHitResult fromLink(LinkTarget link) {
            return new PageHitResult(PDFAnnotation.AnnotationType.Link, link);
        }

        private static final PageHitResult fromSignature(SignatureStamp stamp) {
            return new PageHitResult(PDFAnnotation.AnnotationType.Signature, stamp);
        }
    }

    /**
     * Each suspended job calls onDone; PDFPageRaster calls it before finish removes the job, so a
     * map size of 1 means the calling job is the last one still registered.
     */
    private class StopListener implements DoneCallback {
        private DoneCallback listener;

        StopListener(DoneCallback listener) {
            this.listener = listener;
        }

        @Override
        public void onDone() {
            // Only the last remaining task completes the stop.
            if (PDFPage.this.renderTasks.size() == 1) {
                // Waits for pending flags to clear before the caller's listener is called.
                PDFPage.this.waitForRenders();
                Logger.debug("PDFPageServiceLoad", "real stop");
                listener.onDone();
            }
        }
    }
}

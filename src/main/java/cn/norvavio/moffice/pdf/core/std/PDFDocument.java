/*
 * Wraps a native PDF document handle and routes every document operation through static calls on
 * kwopdf.KwoDocument. Documents come from create() or open(), which let the native layer fill a
 * pooled NativeHandle and turn its result codes into exceptions; an encrypted file yields a
 * document flagged as needing a password, which reopenWithPassword or authenticate then unlocks.
 * Helpers such as the text selector, form-fill callback, document IO and invalidate manager are
 * built lazily on first request and released by dispose(). close() frees the native document and
 * zeroes the handle, after which the hasNativeDoc guards make page lookups return null and the
 * page count zero. Page invalidations go through the inner ListenerHub, which either passes them
 * to listeners at once or merges them per page while the InvalidateManager is merging.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.annotation.SuppressLint;
import android.graphics.RectF;
import android.os.Build;

import androidx.annotation.RequiresApi;

import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.exception.FileAccessException;
import cn.norvavio.base.exception.FileFormatException;
import cn.norvavio.base.exception.FileOpenException;
import cn.norvavio.base.exception.InvalidFileException;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.PathUtil;
import cn.norvavio.moffice.pdf.core.NativeHandle;
import cn.norvavio.moffice.pdf.core.annot.AnnotDocumentBase;
import cn.norvavio.moffice.pdf.core.edit.PDFPageEditor;
import cn.norvavio.moffice.pdf.core.feature.DocumentFeature;
import cn.norvavio.moffice.pdf.core.handle.NativeHandlePool;
import cn.norvavio.moffice.pdf.core.holder.DocumentHolder;
import cn.norvavio.moffice.pdf.core.interact.InteractionManager;
import cn.norvavio.moffice.pdf.core.invalidate.InvalidateManager;
import cn.norvavio.moffice.pdf.core.invalidate.InvalidateObserver;
import cn.norvavio.moffice.pdf.core.io.DocumentIO;
import cn.norvavio.moffice.pdf.core.io.DocumentIOImpl;
import cn.norvavio.moffice.pdf.core.outline.PDFOutline;
import cn.norvavio.moffice.pdf.core.select.TextSelector;
import cn.norvavio.moffice.pdf.core.text.TextHelper;
import cn.norvavio.moffice.pdf.core.shared.PDFModuleMgr;
import cn.norvavio.moffice.pdf.core.tools.PDFDocinfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class PDFDocument extends AnnotDocumentBase
{
    private static final String logTag = null;
    /**
     * Static, so it is shared by every document: onFirstVisible fires once across all instances
     * until some dispose() resets it.
     */
    private static boolean notified;
    private static final RectF DEFAULT_PAGE_RECT = new RectF(0.0F, 0.0F, 612.0F, 792.0F);
    private boolean needsPassword;
    /**
     * visible tracks the latest setVisible value, while everVisible latches to true on the first
     * setVisible(true) and is never set back to false.
     */
    private boolean visible;
    private boolean everVisible;
    private TextSelector textSelector;
    private TextHelper textHelper;
    protected volatile InvalidateManager invalidateManager;
    private FormListener formListener;
    private volatile DocumentHolder documentHolder;
    private volatile DocumentFeature documentFeature;
    private volatile PDFDocinfo docInfo;
    private PDFPageEditor pageEditor;
    private PDFFormFillCallback formFillCallback;
    /**
     * Maps a 1-based page number to whether that page's text layer must be reloaded; null whenever
     * no edits are pending.
     */
    private HashMap<Integer, Boolean> editedPages;
    private DocumentIO documentIO;
    private String name;
    private InteractionManager interactionManager;
    private ListenerHub listenerHub = new ListenerHub();
    private DocumentState state = new DocumentState();
    @SuppressLint("NewApi")
    private Set<Integer> pageSet = Collections.newSetFromMap(new ConcurrentHashMap<>());
    /**
     * Zero means no native document, either never obtained or released by close().
     */
    private long nativeDoc;
    private File file;

    static
    {
        // Runs once when the class loads, so module setup happens before any native call made
        // through this class.
        new PDFModuleMgr().initialize();
    }

    /**
     * Keeps the source path so getFile and getConvertedFilePath can report it; the path-less
     * constructor used by create() leaves file null.
     */
    protected PDFDocument(long nativeDoc, String path)
    {
        this.nativeDoc = nativeDoc;
        this.file = new File(path);
    }

    protected PDFDocument(long nativeDoc)
    {
        this.nativeDoc = nativeDoc;
    }

    private final boolean hasNativeDoc()
    {
        return this.nativeDoc != 0L;
    }

    /**
     * A nonzero native result throws PdfException, but a zero handle value returns null rather
     * than throwing. Any throwable, checked or not, is rethrown unchanged through sneakyThrow.
     */
    public static final PDFDocument create()
    {
        try
        {
            PDFDocument document = null;
            NativeHandle handle = NativeHandlePool.obtain();
            int result = native_newPDF(handle);
            if (result != 0)
            {
                Logger.error(logTag, "JNI_newPDF, Unknow Error: " + String.valueOf(result));
                throw new PdfException();
            }
            long value = handle.value();
            if (value != 0L)
                document = new PDFDocument(value);
            return document;
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * The native call returns the new page's 0-based index, and a negative value means the page
     * was not created, so null is returned.
     */
    private PDFPage createPage(double width, double height)
    {
        NativeHandle handle = NativeHandlePool.obtain();
        int pageIndex = native_newPage(this.nativeDoc, handle, width, height);
        if (pageIndex < 0)
            return null;
        PDFPage page = PDFPage.obtain(this, handle.value(), pageIndex);
        onPageCreated();
        return page;
    }

    /**
     * Checks the path in Java first: a null, missing or unreadable file throws
     * InvalidFileException before any native call. Native result codes then map as follows: -6
     * throws FileOpenException, -5 FileAccessException and -2 FileFormatException; -3 means
     * encrypted; any other nonzero code throws PdfException. On both paths that succeed, a zero
     * handle value gives null.
     */
    public static final PDFDocument open(String pathname)
    {
        try
        {
            if (pathname == null)
                throw new InvalidFileException();
            File localFile = new File(pathname);
            if (!localFile.exists() || !localFile.canRead())
                throw new InvalidFileException();
            NativeHandle handle = NativeHandlePool.obtain();
            int result = native_openPDF(pathname, handle);
            if (result == -6)
                throw new FileOpenException();
            if (result == -5)
                throw new FileAccessException();
            PDFDocument document = null;
            if (result != -3)
            {
                if (result == -2)
                {
                    Logger.error(logTag, "JNI_OpenPDF, FileFormat Error: " + String.valueOf(result));
                    throw new FileFormatException();
                }
                if (result != 0)
                {
                    Logger.error(logTag, "JNI_openPDF, Unknow Error: " + String.valueOf(result));
                    throw new PdfException();
                }
                return handle.value() != 0L ? new PDFDocument(handle.value(), pathname) : document;
            }
            // The document is encrypted and needs a password before use
            if (handle.value() != 0L)
            {
                document = new PDFDocument(handle.value(), pathname);
                document.needsPassword = true;
                return document;
            }
            return null;
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    private void deleteAllEmptyAnnot()
    {
        if (hasNativeDoc())
            native_deleteAllEmptyAnnot(this.nativeDoc);
    }

    @RequiresApi(api = 9)
    private PDFFormFillCallback getFormFillCallback()
    {
        if (this.formFillCallback == null)
            this.formFillCallback = new PDFFormFillCallback(this);
        return this.formFillCallback;
    }

    /**
     * Takes a 0-based index; getPage does the conversion from a 1-based page number.
     */
    private PDFPage getPageByIndex(int pageIndex)
    {
        NativeHandle handle = NativeHandlePool.obtain();
        if (native_getPage(this.nativeDoc, pageIndex, handle) == 0)
            return PDFPage.obtain(this, handle.value(), pageIndex);
        return null;
    }

    @RequiresApi(api = 9)
    public synchronized DocumentIO getDocumentIO()
    {
        if (this.documentIO == null)
            this.documentIO = new DocumentIOImpl(this);
        return this.documentIO;
    }

    public boolean isShown()
    {
        return isVisible();
    }

    public boolean isPasswordProtected()
    {
        return this.needsPassword;
    }

    public boolean isVisible()
    {
        return this.visible;
    }

    /** True once annotation changes have been made in the document (the latch of setVisible). */
    public boolean hasAnnotationChanges()
    {
        return this.everVisible;
    }

    /**
     * Returns false without asking the native layer when the document is closed or invalid.
     */
    public boolean isOwner()
    {
        if (!isValid())
            return false;
        return native_isOwner(this.nativeDoc);
    }

    public boolean isScanner()
    {
        // The native call returns an int, and only the value 1 counts as true.
        return native_isScanner(this.nativeDoc) == 1;
    }

    public final boolean isValid()
    {
        return hasNativeDoc() && native_isValid(this.nativeDoc);
    }

    /**
     * A missing path or a plain file is ignored silently, with no native call.
     */
    public void loadPrivateFonts(File fontDir)
    {
        if (fontDir.exists() && fontDir.isDirectory())
            native_loadPrivateFonts(this.nativeDoc, fontDir.getAbsolutePath());
    }

    public PDFPage newPage(double width, double height)
    {
        if (!hasNativeDoc())
            return null;
        return createPage(width, height);
    }

    /**
     * While the invalidate manager is suspended, the notification is dropped rather than queued.
     */
    public void notifyPageInvalidate(int pageNumber, RectF rect, boolean updateState)
    {
        if (!getInvalidateManager().isSuspended())
            this.listenerHub.onPageInvalidate(pageNumber, rect, updateState);
    }

    public final synchronized TextSelector getTextSelector()
    {
        if (this.textSelector == null)
            this.textSelector = new TextSelector(this);
        return this.textSelector;
    }

    void registerCallback(PDFFormFillCallback callback)
    {
        native_regAppCallback(this.nativeDoc, callback);
    }

    /**
     * On any native failure the document is closed, so nativeDoc becomes 0 and later calls behave
     * as if no document exists.
     */
    public synchronized boolean reopen(String path)
    {
        if (native_reopen(this.nativeDoc, path) != 0)
        {
            close();
            return false;
        }
        return true;
    }

    /**
     * The owner always passes. Otherwise every requested bit must be set: with permissions 0b0110,
     * asking 0b0100 gives true, but asking 0b0101 gives 0b0100, which is not 0b0101, so false.
     */
    public boolean hasPermission(int permission)
    {
        return isOwner() || (getPermissions() & permission) == permission;
    }

    /**
     * Modes 1 and 3 set edit status 3 and insert status 3, mode 2 sets 1 and 4, and any other
     * value resets both to 0.
     */
    public void setEditMode(int mode)
    {
        LogUtil.assertTrue(this.nativeDoc != 0L);
        if (mode == 1)
        {
            setEditStatus(3);
            setInsertStatus(3);
        }
        else if (mode == 2)
        {
            setEditStatus(1);
            setInsertStatus(4);
        }
        else if (mode == 3)
        {
            setEditStatus(3);
            setInsertStatus(3);
        }
        else
        {
            setEditStatus(0);
            setInsertStatus(0);
        }
    }

    /**
     * Reads the current status first so the native setter is called only when the value actually
     * changes.
     */
    public void setEditStatus(int status)
    {
        LogUtil.assertTrue(this.nativeDoc != 0L);
        if (nGetEditStatus(this.nativeDoc) == status)
            return;
        native_setEditStatus(this.nativeDoc, status);
    }

    @RequiresApi(api = 9)
    public void setFormFillListener(PDFFormFillCallback.FormFillListener listener)
    {
        getFormFillCallback().setListener(listener);
    }

    public void setInsertStatus(int status)
    {
        LogUtil.assertTrue(this.nativeDoc != 0L);
        if (nGetInsertStatus(this.nativeDoc) == status)
            return;
        native_setInsertStatus(this.nativeDoc, status);
    }

    /**
     * onFirstVisible is called only with a listener set, on a true value, while the shared static
     * flag is false. onVisibilityChanged is called on every call whenever a listener is set.
     */
    public void setVisible(boolean visible)
    {
        this.visible = visible;
        if (!this.everVisible)
            this.everVisible = visible;
        FormListener listener = this.formListener;
        if (listener != null)
        {
            if (!notified && visible)
            {
                listener.onFirstVisible();
                notified = true;
            }
            this.formListener.onVisibilityChanged(visible);
        }
    }

    public boolean setPasswords(String outPath, String ownerPassword, String userPassword, int level, boolean encrypt)
    {
        return native_setPasswords(this.nativeDoc, outPath, ownerPassword, userPassword, level, encrypt);
    }

    public void setFormListener(FormListener formListener)
    {
        this.formListener = formListener;
    }

    /**
     * A result of -3 means the password was rejected: it returns false and the document stays open
     * for another try. -2 and any other nonzero code close the document and then throw. Success
     * returns true but does not clear needsPassword.
     */
    public boolean reopenWithPassword(String password)
    {
        try
        {
            LogUtil.assertTrue(hasNativeDoc());
            int result = native_reopenInPassword(this.nativeDoc, password);
            if (result != -3)
            {
                if (result == -2)
                {
                    Logger.error(logTag, "JNI_OpenPDF, FileFormat Error: " + String.valueOf(result));
                    close();
                    throw new FileFormatException();
                }
                if (result != 0)
                {
                    close();
                    throw new PdfException();
                }
                return true;
            }
            return false;
        }
        catch (Throwable thrown)
        {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * A null page returns false without a native call.
     */
    public boolean syncEditPageObj(PDFPage page, boolean flag)
    {
        LogUtil.assertTrue(page != null);
        if (page == null)
            return false;
        return native_syncEditPageObj(this.nativeDoc, page.getHandle(), flag);
    }

    /**
     * Double-checked locking on the volatile field, so at most one manager is created and the
     * ListenerHub is added as its observer exactly once.
     */
    public InvalidateManager getInvalidateManager()
    {
        if (this.invalidateManager == null)
        {
            synchronized (this)
            {
                if (this.invalidateManager == null)
                {
                    this.invalidateManager = new InvalidateManager();
                    this.invalidateManager.addObserver(this.listenerHub);
                }
            }
        }
        return this.invalidateManager;
    }

    void unregisterCallback()
    {
        native_unregAppCallback(this.nativeDoc);
    }

    /**
     * Does nothing when no page is pending. Empty annotations are deleted first, then each
     * recorded page object is synced; pages marked true also reload their text layer and refresh.
     * The map is then dropped, so the next addEditedPage starts a new batch.
     */
    public void syncEditedPages()
    {
        if (this.editedPages == null)
            return;
        deleteAllEmptyAnnot();
        for (Map.Entry<Integer, Boolean> entry : this.editedPages.entrySet())
        {
            PDFPage page = getPage(entry.getKey().intValue());
            syncEditPageObj(page, true);
            if (entry.getValue().booleanValue())
            {
                page.reloadTextPage();
                page.refresh(true);
            }
        }
        this.editedPages.clear();
        this.editedPages = null;
    }

    /**
     * The reload flag can only upgrade from false to true. add(3,false) then add(3,true) stores
     * true, while add(3,true) then add(3,false) keeps true.
     */
    public void addEditedPage(int pageNumber, boolean reload)
    {
        if (this.editedPages == null)
            this.editedPages = new HashMap<>();
        Boolean previous = this.editedPages.get(pageNumber);
        if (previous == null || reload && !previous)
            this.editedPages.put(pageNumber, reload);
    }

    public boolean authenticate(String password)
    {
        return reopenWithPassword(password);
    }

    @RequiresApi(api = 9)
    public void cleanFormFillListener()
    {
        getFormFillCallback().cleanFormFillListener();
    }

    /**
     * Calling it again does nothing, because the zero handle fails the first guard.
     */
    public synchronized void close()
    {
        if (!hasNativeDoc())
            return;
        TextSelector selector = this.textSelector;
        if (selector != null)
            selector.dispose();
        native_closePDF(this.nativeDoc);
        this.nativeDoc = 0L;
    }

    /**
     * Releases the Java-side helpers and listeners but leaves the native document open;
     * disposeAndClose pairs it with close(). Note that getDocumentIO() creates a DocumentIO if
     * none exists yet, just so it can be disposed.
     */
    public void dispose()
    {
        if (this.docInfo != null)
            throw null;
        if (this.documentFeature != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.CUPCAKE)
            throw null;
        PDFFormFillCallback callback = this.formFillCallback;
        if (callback != null)
        {
            // Disposing the callback unregisters it from the native document before the field is
            // cleared.
            callback.dispose();
            this.formFillCallback = null;
        }
        getDocumentIO().dispose();
        if (this.textSelector != null)
            this.textSelector.dispose();
        this.textSelector = null;
        // Resets the shared static flag, so the next document that becomes visible fires
        // onFirstVisible again.
        notified = false;
        this.formListener = null;
        if (this.documentHolder != null)
            throw null;
        if (this.invalidateManager != null)
            this.invalidateManager.dispose();
        this.listenerHub.clear();
        disposeAnnots();
    }

    public synchronized TextHelper getTextHelper()
    {
        if (this.textHelper == null)
            this.textHelper = new TextHelper();
        return this.textHelper;
    }

    /**
     * True once annotations or page content changed since the document was opened or last saved.
     */
    public boolean isModified()
    {
        return hasNativeDoc() && kwopdf.KwoDocument.isModified(this.nativeDoc);
    }

    /**
     * Releases everything: dispose() and then close().
     */
    public void disposeAndClose()
    {
        dispose();
        close();
    }

    public String getName()
    {
        return this.name;
    }

    /**
     * Copies the fields one by one, so callers never receive or change the shared constant.
     */
    public void getDefaultPageRect(RectF outRect)
    {
        RectF defaultRect = DEFAULT_PAGE_RECT;
        outRect.left = defaultRect.left;
        outRect.top = defaultRect.top;
        outRect.right = defaultRect.right;
        outRect.bottom = defaultRect.bottom;
    }

    public final File getFile()
    {
        return this.file;
    }

    public long getNativeDoc()
    {
        return this.nativeDoc;
    }

    public String getUserPassword()
    {
        return native_getUserPassword(this.nativeDoc);
    }

    /**
     * Returns null when no document is open, or when the native lookup returns a nonzero code.
     */
    public synchronized PDFOutline getOutlineRoot()
    {
        boolean valid = hasNativeDoc();
        PDFOutline outline = null;
        if (!valid)
            return null;
        NativeHandle handle = NativeHandlePool.obtain();
        return native_getOutlineRoot(this.nativeDoc, handle) == 0 ? new PDFOutline(handle.value(), this) : outline;
    }

    public InteractionManager getInteractionManager()
    {
        if (this.interactionManager == null)
            this.interactionManager = new InteractionManager(this);
        return this.interactionManager;
    }

    /**
     * Takes a 1-based page number; it returns null after close(), where getPageCount also gives 0.
     */
    public PDFPage getPage(int pageNumber)
    {
        LogUtil.assertTrue(pageNumber >= 1);
        LogUtil.assertTrue(pageNumber <= getPageCount());
        if (!hasNativeDoc())
            return null;
        return getPageByIndex(pageNumber - 1);
    }

    public int getPageCount()
    {
        return hasNativeDoc() ? native_getPageCount(this.nativeDoc) : 0;
    }

    public synchronized PDFPageEditor getPageEditor()
    {
        if (this.pageEditor == null)
            this.pageEditor = new PDFPageEditor();
        return this.pageEditor;
    }

    /**
     * Null for documents made by create(), since they have no file.
     */
    public String getConvertedFilePath()
    {
        if (this.file == null)
            return null;
        return PathUtil.convert(this.file.getAbsolutePath());
    }

    /**
     * Zero when invalid; hasPermission then passes only for a request of 0, because isOwner is
     * also false.
     */
    public int getPermissions()
    {
        if (!isValid())
            return 0;
        return native_getPermissions(this.nativeDoc);
    }

    private void onPageCreated()
    {
    }

    /**
     * Called from ListenerHub.dispatch only when updateState is true; any such invalidation marks
     * the document visible.
     */
    private void onPageInvalidated(int pageNumber, RectF r)
    {
        setVisible(true);
    }

    /**
     * Thin wrappers that pass the raw handle to KwoDocument; none of them check for a zero handle
     * themselves.
     */
    private int nGetEditStatus(long doc) { return kwopdf.KwoDocument.getEditStatus(doc); }

    private int nGetInsertStatus(long doc) { return kwopdf.KwoDocument.getInsertStatus(doc); }

    private int native_closePDF(long doc) { return kwopdf.KwoDocument.closePDF(doc); }

    private void native_deleteAllEmptyAnnot(long doc) { kwopdf.KwoDocument.deleteAllEmptyAnnot(doc); }

    private int native_getOutlineRoot(long doc, NativeHandle handle) { return kwopdf.KwoDocument.getOutlineRoot(doc, handle); }

    private int native_getPage(long doc, int pageIndex, NativeHandle handle) { return kwopdf.KwoDocument.getPage(doc, pageIndex, handle); }

    private int native_getPageCount(long doc) { return kwopdf.KwoDocument.getPageCount(doc); }

    private int native_getPermissions(long doc) { return kwopdf.KwoDocument.getPermissions(doc); }

    private String native_getUserPassword(long doc) { return kwopdf.KwoDocument.getUserPassword(doc); }

    private boolean native_isOwner(long doc) { return kwopdf.KwoDocument.isOwner(doc); }

    private int native_isScanner(long doc) { return kwopdf.KwoDocument.isScanner(doc); }

    private boolean native_isValid(long doc) { return kwopdf.KwoDocument.isValid(doc); }

    private boolean native_loadPrivateFonts(long doc, String fontDir) { return kwopdf.KwoDocument.loadPrivateFonts(doc, fontDir); }

    private static int native_newPDF(NativeHandle handle) { return kwopdf.KwoDocument.newPDF(handle); }

    private int native_newPage(long doc, NativeHandle handle, double width, double height) { return kwopdf.KwoDocument.newPage(doc, handle, width, height); }

    private static int native_openPDF(String path, NativeHandle handle) { return kwopdf.KwoDocument.openPDF(path, handle); }

    private void native_regAppCallback(long doc, PDFFormFillCallback callback) { kwopdf.KwoDocument.regAppCallback(doc, callback); }

    private int native_reopen(long doc, String path) { return kwopdf.KwoDocument.reopen(doc, path); }

    private int native_reopenInPassword(long doc, String password) { return kwopdf.KwoDocument.reopenInPassword(doc, password); }

    private void native_setEditStatus(long doc, int status) { kwopdf.KwoDocument.setEditStatus(doc, status); }

    private void native_setInsertStatus(long doc, int status) { kwopdf.KwoDocument.setInsertStatus(doc, status); }

    private boolean native_setPasswords(long doc, String outPath, String ownerPassword, String userPassword, int level, boolean encrypt) { return kwopdf.KwoDocument.setPasswords(doc, outPath, ownerPassword, userPassword, level, encrypt); }

    private boolean native_syncEditPageObj(long doc, long page, boolean flag) { return kwopdf.KwoDocument.syncEditPageObj(doc, page, flag); }

    private void native_unregAppCallback(long doc) { kwopdf.KwoDocument.unregAppCallback(doc); }

    // Rethrows any throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)" to end a
        // branch.
        throw (T) thrown;
    }

    /**
     * Acts as both the observer registered with the InvalidateManager and the fan-out point to
     * listeners. lastPage holds the merge state: 0 means nothing pending, -1 means a
     * whole-document invalidation is pending and later merges are ignored, and a positive value is
     * a page whose area sits in pendingRect.
     */
    private class ListenerHub
        implements InvalidateListener, InvalidateObserver
    {
        private int lastPage;
        private volatile ArrayList<InvalidateListener> listeners = new ArrayList();
        private RectF pendingRect = new RectF();

        // Merges invalidations of the same page while batching is on
        private void accumulate(int pageNumber, RectF rect, boolean updateState)
        {
            int current = this.lastPage;
            if (current == 0)
            {
                this.lastPage = pageNumber;
                this.pendingRect.set(rect);
                return;
            }
            if (current == -1)
                return;
            if (pageNumber <= 0)
            {
                this.lastPage = -1;
                this.pendingRect.setEmpty();
            }
            else if (current == pageNumber)
            {
                this.pendingRect.union(rect);
            }
            else
            {
                // Passes a copy because pendingRect is reused for the next page straight
                // afterwards.
                dispatch(current, new RectF(this.pendingRect), updateState);
                this.lastPage = pageNumber;
                this.pendingRect.set(rect);
            }
        }

        /**
         * Each listener is fetched by index under the lock, and the call is made outside it, so no
         * lock is held while a listener runs.
         */
        private void dispatch(int pageNumber, RectF rect, boolean updateState)
        {
            if (updateState)
                PDFDocument.this.onPageInvalidated(pageNumber, rect);
            int index = 0;
            while (true)
            {
                InvalidateListener listener;
                synchronized (this.listeners)
                {
                    if (index >= this.listeners.size())
                        return;
                    listener = this.listeners.get(index);
                }
                listener.onPageInvalidate(pageNumber, rect, updateState);
                index++;
            }
        }

        @Override
        public void onPageInvalidate(int pageNumber, RectF rect, boolean updateState)
        {
            // The manager's merging flag chooses between batching and immediate dispatch.
            if (PDFDocument.this.getInvalidateManager().isMerging())
            {
                accumulate(pageNumber, rect, updateState);
                return;
            }
            dispatch(pageNumber, rect, updateState);
        }

        public void clear()
        {
            synchronized (this.listeners)
            {
                this.listeners.clear();
            }
        }
    }

    public interface FormListener
    {
        public abstract void onFirstVisible();

        public abstract void onVisibilityChanged(boolean visible);
    }
}

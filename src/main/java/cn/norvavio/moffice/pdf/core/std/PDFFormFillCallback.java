/*
 * Bridges the native form-fill callbacks of one PDFDocument to a FormFillListener. The constructor
 * registers this object with the document's native layer, and dispose() unregisters it and drops
 * its references. Most callbacks forward only when a listener is set and the document is valid,
 * and return 0 otherwise. saveFormFillListener and restoreFormFillListener are meant as a pair
 * that keeps the listener aside and later puts it back.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.RectF;

import androidx.annotation.RequiresApi;

import cn.norvavio.base.Platform;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.Clipboard;
import cn.norvavio.moffice.pdf.core.formfill.IPDFFormFillBack;
import cn.norvavio.moffice.pdf.core.shared.page.PageService;

@RequiresApi(api = 9)
public class PDFFormFillCallback
    implements IPDFFormFillBack
{
    private static long preTime = 0L;
    /**
     * Holds the last page used for an invalidation, so repeated calls for the same page skip the
     * getPage lookup.
     */
    private PDFPage mCachePage;
    private PDFDocument mDoc;
    private boolean mHasSave;
    private FormFillListener mListener;
    /**
     * Reused on every invalidation, so the rect passed to the listener is overwritten by the next
     * call.
     */
    private RectF mInvalidRect;
    private FormFillListener mSaveListener;

    public PDFFormFillCallback(PDFDocument document)
    {
        this.mDoc = document;
        this.mDoc.registerCallback(this);
        this.mInvalidRect = new RectF();
    }

    void cleanFormFillListener()
    {
        this.mListener = null;
    }

    public void dispose()
    {
        this.mDoc.unregisterCallback();
        this.mDoc = null;
        this.mListener = null;
        this.mCachePage = null;
    }

    @Override
    public int onAddEditUndo(long undoItem, int oldLength)
    {
        if ((this.mListener != null) && (this.mDoc.isValid()))
            return this.mListener.onAddUndo(undoItem);
        return 0;
    }

    @Override
    public int onAddUndo(long undoItem)
    {
        if ((this.mListener != null) && (this.mDoc.isValid()))
            return this.mListener.onAddUndo(undoItem);
        return 0;
    }

    @Override
    public int onClearRedoUndo()
    {
        if ((this.mListener != null) && (this.mDoc.isValid()))
            return this.mListener.onClearRedoUndo();
        return 0;
    }

    @Override
    public void onFormFillInvalidate(int pageIndex, double left, double top, double right, double bottom)
    {
        if ((this.mListener != null) && (this.mDoc.isValid()))
        {
            int pageNumber = pageIndex + 1;
            if ((this.mCachePage == null) || (this.mCachePage.getPageNumber() != pageNumber))
            {
                PDFPage page = this.mDoc.getPage(pageNumber);
                this.mCachePage = page;
            }
            this.mInvalidRect.set((float)left, (float)top, (float)right, (float)bottom);
            this.mInvalidRect.inset(-2.0F, -2.0F);
            this.mCachePage.getPageMatrix().mapRect(this.mInvalidRect);
            this.mListener.onInvalidate(this.mCachePage, this.mInvalidRect);
        }
    }

    @Override
    public void onFromFillTextFieldFocus(boolean bFocus)
    {
        if ((this.mListener != null) && (this.mDoc.isValid()))
            this.mListener.onTextFieldFocus(this.mDoc, bFocus);
    }

    @Override
    public String onGetClipboardText()
    {
        // Returns an empty string when the platform has no clipboard.
        Clipboard clipboard = Platform.getClipboard();
        if (clipboard == null)
            return "";
        CharSequence text = clipboard.getText();
        return text.toString();
    }

    @Override
    public void onPopupMessageBox(int level, int msgBoxId)
    {
        if ((this.mListener != null) && (this.mDoc.isValid()))
            this.mListener.onPopupMessage(level, msgBoxId);
    }

    @Override
    public void onReloadTextPage(int pageIndex)
    {
        // The native index is passed to PageService unchanged; a missing page trips the assertion
        // and is skipped.
        PDFPage page = PageService.getInstance().getPage(pageIndex);
        if (page == null)
        {
            LogUtil.assertTrue(false);
            return;
        }
        page.reloadTextPage();
    }

    @Override
    public void onSetClipboardText(String text)
    {
        Clipboard clipboard = Platform.getClipboard();
        if (clipboard == null)
            return;
        clipboard.setText(text);
    }

    /**
     * Restores only after a save; an unmatched call returns without touching the listener.
     */
    void restoreFormFillListener()
    {
        LogUtil.assertTrue(this.mHasSave);
        if (!this.mHasSave)
            return;
        this.mListener = this.mSaveListener;
        this.mSaveListener = null;
        this.mHasSave = false;
    }

    /**
     * A second save before restore is ignored, so the first saved listener is kept.
     */
    void saveFormFillListener()
    {
        LogUtil.assertTrue(this.mSaveListener == null ? true : false);
        if (this.mHasSave)
            return;
        this.mSaveListener = this.mListener;
        this.mHasSave = true;
    }

    public void setListener(FormFillListener l)
    {
        this.mListener = l;
    }

    public static abstract interface FormFillListener
    {
        public abstract void onTextFieldFocus(PDFDocument doc, boolean hasFocus);

        public abstract void onPopupMessage(int type, int msgBoxId);

        public abstract void onInvalidate(PDFPage page, RectF r);

        public abstract int onAddUndo(long dataStack);

        public abstract int onClearRedoUndo();
    }
}

/*
 * Wraps a native PDF editing session identified by a long handle, forwarding touch, key, text,
 * font, selection, undo/redo and save calls to static kwopdf.KwoEditor methods. The constructor
 * stores the handle and registers it, and unregister sets it back to 0. After that, the
 * session-level methods (touch, key, chars, save, kill focus) return false or do nothing. Methods
 * that take a per-editor handle, a page handle or no handle skip that check. The geometry methods
 * read a focus rectangle and a nine-float focus matrix from native code, then map the corners
 * through the page matrix into eight-float quads.
 */
package cn.norvavio.moffice.pdf.core.std;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

public class PDFEditor {

    // Handle of the native editor
    private long nativeHandle = 0;

    public PDFEditor(long handle) {
        nativeHandle = handle;
        // Registration runs with whatever handle was passed, including 0, and the boolean result
        // of native_register is ignored.
        register();
    }

    private boolean isRegistered() {
        return (nativeHandle != 0);
    }

    private void register() {
        native_register(nativeHandle);
    }

    public boolean onTouch (PDFPage page, float x, float y, int flags) {
        // Because && short-circuits, touch-up is sent only when touch-down returned true. The
        // result is true only when both calls succeed.
        return onTouchDown(page, x, y, flags) && onTouchUp(page, x, y);
    }

    public boolean onTouchDown (PDFPage page, float x, float y, int flags) {
        if (!isRegistered()) {
            return false;
        }

        return native_onTouchDown(nativeHandle, page.getHandle(), x, y, flags);
    }

    public boolean killEditorFocus() {
        if (!isRegistered()) {
            return false;
        }

        return native_killEditorFocus(nativeHandle);
    }

    /**
     * Takes the caller's editor handle instead of nativeHandle and runs whether or not the session
     * is registered. The font size, text colour and selection accessors below behave the same way.
     */
    public String getFontStyle(long editorHandle) {
        return native_getFontStyle(editorHandle);
    }

    public int getTextColor(long editorHandle) {
        return native_getTextColor(editorHandle);
    }

    public void unregister() {
        if (!isRegistered()) {
            return;
        }

        native_unregister(nativeHandle);
        // Resetting to 0 makes later guarded calls return early and turns a second unregister into
        // a no-op.
        nativeHandle = 0;
    }


    public boolean onTouchUp (PDFPage page, float x, float y) {
        if (!isRegistered()) {
            return false;
        }
        
        return native_onTouchUp(nativeHandle, page.getHandle(), x, y);
    }
    
    /**
     * Redo, undo, canUndo and dispose take no handle at all, so they act on state held on the
     * native side and are not blocked after unregister.
     */
    public void redo() {
        native_redo();
    }

    public void undo() {
        native_undo();
    }

    public boolean onKeyDown(long editorHandle, int keyCode, int unicode) {
        if (!isRegistered()) {
            return false;
        }

        // Key events carry both the session handle and the caller's per-editor handle.
        return native_onKeyDown(nativeHandle, editorHandle, keyCode, unicode);
    }
    
    public float getFontSize(long editorHandle) {
        return native_getFontSize(editorHandle);
    }

    public boolean onTouchOnAnnotation(PDFAnnotation annot) {
        // Uses only the annotation's page handle and its own handle, with no registration check.
        return native_onTouchOnAnnotation(annot.getPage().getHandle(), annot.getHandle());
    }

    /**
     * The two-element array is returned whatever the native call reports, so any slot the native
     * side does not write stays 0.
     */
    public int[] getSelection(PDFPage page) {
        int[] ret = new int[2];
        if (native_getSelection(page.getHandle(), ret)) {
        }
        return ret;
    }

    public boolean setDocStatus(int nStatus) {
        // Tests <= 0 instead of isRegistered, so a negative handle is rejected here while the
        // other guards would accept it.
        if (nativeHandle <= 0) {
            return false;
        }

        return native_setDocStatus(nativeHandle, nStatus);
    }

    public boolean setFocusWriterRect(PDFPage page, RectF viewRect) {
        RectF pdfRcet = new RectF();
        // Maps the caller's rectangle through page.getMatrix(), not the getPageMatrix() used by
        // the read methods, into a fresh RectF, so viewRect itself is left unchanged.
        page.getMatrix().mapRect(pdfRcet, viewRect);
        return  native_setFocusWriterRect(page.getHandle(), pdfRcet);
    }

    public boolean setSelection(long editorHandle, int start, int end) {
        return native_setSelection(editorHandle, start, end);
    }

    public void onChars(long editorHandle, String str) {
        if (!isRegistered()) {
            return;
        }

        native_onChars(nativeHandle, editorHandle, str);
    }


    public boolean setFontStyle(long editorHandle, String style) {
        return native_setFontStyle(editorHandle, style);
    }
    
    
    /**
     * Get editor area in the "device coordinate system" units.
     */
    public void getFocusRect(PDFPage page, RectF pdfRect) {
        // For a null or unloaded page the caller's rectangle is returned untouched.
        if (page == null || !page.isLoaded()) {
            return;
        }
        native_getFocusRect(page.getHandle(), pdfRect);

        // The rectangle is transformed in place with the page matrix, so the caller's object
        // receives the mapped values.
        page.getPageMatrix().mapRect(pdfRect);
    }

    /**
     * @description 光标处的位置
     */
    public float[] getCaretRect(PDFPage page) {
        // Unlike getFocusQuad, there is no page check here, so page must be non-null.
        RectF pdfRect = new RectF();
        float[] matrix = new float[9];
        native_getFocusMatrix(page.getHandle(), matrix);
        native_getCaretInfo(page.getHandle(), pdfRect);
        // Widening by one unit means a caret reported with left == right still maps to a quad of
        // nonzero width.
        pdfRect.right += 1;
        return transformQuad(page, pdfRect, matrix);
    }

    /**
     * @description 文本框
     */
    public float[] getFocusQuad(PDFPage page) {
        if (page == null || !page.isLoaded()) {
            // A null or unloaded page yields eight zeros, while an invalid focus rectangle yields
            // null, so callers must handle both results.
            return new float[8];
        }
        RectF rect = new RectF();
        native_getFocusRect(page.getHandle(), rect);
        // isRectValid rejects any rectangle with an edge exactly at 0, so a real box touching an
        // axis also gives null.
        if (!isRectValid(rect))
            return null;

        float[] matrix = new float[9];
        native_getFocusMatrix(page.getHandle(), matrix);
        return transformQuad(page, rect, matrix);
    }
    /**
     * Save editor to the PDFPage.
     * 
     * @return true success</n>false fail
     */
    public boolean saveWriter(long editorHandle, boolean saveRemove) {
        if (!isRegistered()) {
            return false;
        }

        return native_saveWriter(nativeHandle, editorHandle, saveRemove);
    }

    public void dispose() {
        native_dispose();
    }

    public int getFocusCharCount(long editorHandle) {
        return native_getFocusCharCount(editorHandle);
    }

    public boolean setFontSize(long editorHandle, float fontSize) {
        return native_setFontSize (editorHandle, fontSize);
    }

    public boolean setTextColor(long editorHandle, int color) {
        return native_setTextColor(editorHandle, color);
    }

    public void delete(long editorHandel) {
        native_delete (editorHandel);
    }
    
    /**
     * Save text to page.
     *
     * @return true success</p>false fail
     */
    public boolean saveText(long editorHandle, boolean saveRemove) {
        if (!isRegistered()) {
            return false;
        }
        return native_saveText(nativeHandle, editorHandle, saveRemove);
    }
    
    public String getTextByRange(long handle, int start, int end) {
        return native_getTextByRange(handle, start, end);
    }

    public boolean canUndo() {
        return native_canUndo();
    }

    /**
     * The result holds x,y pairs in the order left-top, right-top, right-bottom, left-bottom.
     */
    private float[] transformQuad(PDFPage page, RectF pdfRect, float[] matrix) {
        float[] leftTop = mapPoint(page, matrix, pdfRect.left, pdfRect.top);
        float[] rightTop = mapPoint(page, matrix, pdfRect.right, pdfRect.top);
        float[] rightBottom = mapPoint(page, matrix, pdfRect.right, pdfRect.bottom);
        float[] leftBottom = mapPoint(page, matrix, pdfRect.left, pdfRect.bottom);
        float[] ret = new float[8];
        ret[0] = leftTop[0];
        ret[1] = leftTop[1];
        ret[2] = rightTop[0];
        ret[3] = rightTop[1];
        ret[4] = rightBottom[0];
        ret[5] = rightBottom[1];
        ret[6] = leftBottom[0];
        ret[7] = leftBottom[1];

        return ret;
    }

    private float[] mapPoint(PDFPage page, float[] matrix, float x, float y) {
        // Treats the matrix as a column-major 3x3 affine and ignores the perspective row. For
        // example, with m0=m4=1, m6=10, m7=20 and the other terms 0, the point (5,7) becomes
        // (15,27) before the page matrix is applied.
        float[] after = {
                matrix[0]*x+matrix[3]*y+matrix[6],
                matrix[1]*x+matrix[4]*y+matrix[7]
        };
        page.getPageMatrix().mapPoints(after);
        return after;
    }

    private boolean isRectValid(RectF rectF) {
        return rectF != null && rectF.left != 0 && rectF.right != 0 && rectF.top != 0 && rectF.bottom != 0;
    }

    /**
     * Each native_ method forwards its arguments unchanged to the matching static kwopdf.KwoEditor
     * call. For saveWriter, the caller's editorHandle lands in the parameter named docHandle.
     */
    private boolean native_register(long handle) { return kwopdf.KwoEditor.register(handle); }
    private boolean native_unregister(long handle) { return kwopdf.KwoEditor.unregister(handle); }
    private boolean native_onTouchUp(long handle, long pageHandle, float x, float y) { return kwopdf.KwoEditor.onTouchUp(handle, pageHandle, x, y); }
    private boolean native_redo() { return kwopdf.KwoEditor.redo(); }
    private boolean native_undo() { return kwopdf.KwoEditor.undo(); }
    private boolean native_killEditorFocus(long handle) { return kwopdf.KwoEditor.killEditorFocus(handle); }
    private boolean native_onTouchDown(long handle, long pageHandle, float x, float y, int flags) { return kwopdf.KwoEditor.onTouchDown(handle, pageHandle, x, y, flags); }
    private boolean native_getFocusRect(long handle, RectF pdfRect) { return kwopdf.KwoEditor.getFocusRect(handle, pdfRect); }
    private boolean native_getFocusMatrix(long handle, float[] matrix) { return kwopdf.KwoEditor.getFocusMatrix(handle, matrix); }
    private boolean native_getCaretInfo(long handle, RectF pdfRect) { return kwopdf.KwoEditor.getCaretInfo(handle, pdfRect); }
    private String native_getFontStyle(long handle) { return kwopdf.KwoEditor.getFontStyle(handle); }
    private int native_getTextColor(long handle) { return kwopdf.KwoEditor.getTextColor(handle); }
    private boolean native_saveText(long handle, long editorHandle, boolean saveRemove) { return kwopdf.KwoEditor.saveText(handle, editorHandle, saveRemove); }
    private String native_getTextByRange(long handle, int start, int end) { return kwopdf.KwoEditor.getTextByRange(handle, start, end); }
    private boolean native_delete(long handle) { return kwopdf.KwoEditor.delete(handle); }
    private int native_getFocusCharCount(long handle) { return kwopdf.KwoEditor.getFocusCharCount(handle); }
    private boolean native_setFontSize(long handle, float fontSize) { return kwopdf.KwoEditor.setFontSize(handle, fontSize); }
    private boolean native_setTextColor(long handle, int color) { return kwopdf.KwoEditor.setTextColor(handle, color); }
    private boolean native_onChars(long handle, long editorHandle, String str) { return kwopdf.KwoEditor.onChars(handle, editorHandle, str); }
    private boolean native_saveWriter(long handle, long docHandle, boolean saveRemove) { return kwopdf.KwoEditor.saveWriter(handle, docHandle, saveRemove); }
    private boolean native_setSelection(long handle, int start, int end) { return kwopdf.KwoEditor.setSelection(handle, start, end); }
    private boolean native_setFontStyle(long handle, String fontStyle) { return kwopdf.KwoEditor.setFontStyle(handle, fontStyle); }
    private float native_getFontSize(long handle) { return kwopdf.KwoEditor.getFontSize(handle); }
    private boolean native_getSelection(long handle, int[] range) { return kwopdf.KwoEditor.getSelection(handle, range); }
    private boolean native_onTouchOnAnnotation(long handle, long annotationHandle) { return kwopdf.KwoEditor.onTouchOnAnnotation(handle, annotationHandle); }
    private boolean native_setDocStatus(long handle, int nStatus) { return kwopdf.KwoEditor.setDocStatus(handle, nStatus); }
    private boolean native_setFocusWriterRect(long handle, RectF pdfRect) { return kwopdf.KwoEditor.setFocusWriterRect(handle, pdfRect); }
    private boolean native_dispose() { return kwopdf.KwoEditor.dispose(); }
    private boolean native_onKeyDown(long handle, long editorHandle, int keyCode, int unicode) { return kwopdf.KwoEditor.onKeyDown(handle, editorHandle, keyCode, unicode); }
    private boolean native_canUndo() { return kwopdf.KwoEditor.canUndo(); }
}

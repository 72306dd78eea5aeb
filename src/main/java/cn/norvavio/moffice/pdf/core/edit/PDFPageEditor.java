package cn.norvavio.moffice.pdf.core.edit;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFEditor;
import cn.norvavio.moffice.pdf.core.std.PDFPage;

import java.util.concurrent.atomic.AtomicLong;

/**
 * The typewriter text editor of a document, on the engine's editor: it edits one free-text
 * annotation at a time (text, selection, colour, font size, box) and writes it back into the page.
 * Points and rects are in the page's view units (origin at its top left).
 */
public class PDFPageEditor {

    private static final AtomicLong NEXT_HANDLE = new AtomicLong(1);

    private final long handle = NEXT_HANDLE.getAndIncrement();
    private final PDFEditor editor = new PDFEditor(handle);

    /** Starts editing the annotation; false if it can't be edited. */
    public boolean startEditing(PDFAnnotation annot) {
        return editor.onTouchOnAnnotation(annot);
    }

    /**
     * Puts the caret at (x, y): into the free text there, or into a new one started there.
     */
    public boolean placeCursor(PDFPage page, float x, float y, int flags) {
        float[] point = {x, y};
        page.getMatrix().mapPoints(point);
        return editor.onTouch(page, point[0], point[1], flags);
    }

    /** The page-to-view matrix's nine values. */
    public float[] getMatrix(PDFPage page) {
        float[] values = new float[9];
        page.getPageMatrix().getValues(values);
        return values;
    }

    public int getTextLength(PDFPage page) {
        return editor.getFocusCharCount(handle);
    }

    public String getText(PDFPage page, int start, int length) {
        return editor.getTextByRange(handle, start, start + length);
    }

    /** Selects start..end; (0, -1) selects all, a negative start puts the caret at the end. */
    public boolean setSelection(PDFPage page, int start, int end) {
        return editor.setSelection(handle, start, end);
    }

    public void insertText(PDFPage page, String text) {
        editor.onChars(handle, text);
    }

    public void sendKey(PDFPage page, int keyCode, int unicode) {
        editor.onKeyDown(handle, keyCode, unicode);
    }

    public void setColor(PDFPage page, int color) {
        editor.setTextColor(handle, color);
    }

    public void setFontSize(PDFPage page, float fontSize) {
        editor.setFontSize(handle, fontSize);
    }

    public void setFontName(PDFPage page, String fontName) {
        editor.setFontStyle(handle, fontName);
    }

    public int getColor(PDFPage page) {
        return editor.getTextColor(handle);
    }

    public String getFontName(PDFPage page) {
        return editor.getFontStyle(handle);
    }

    public float getFontSize(PDFPage page) {
        return editor.getFontSize(handle);
    }

    public void moveBox(PDFPage page, RectF bounds) {
        editor.setFocusWriterRect(page, bounds);
    }

    public void resizeBox(PDFPage page, RectF bounds) {
        editor.setFocusWriterRect(page, bounds);
    }

    /** The caret's four corners (x, y pairs), in view units. */
    public float[] getCursorPoints(PDFPage page) {
        return editor.getCaretRect(page);
    }

    /** The edited text's box: its four corners (x, y pairs), in view units; null with no box. */
    public float[] getBoxPoints(PDFPage page) {
        return editor.getFocusQuad(page);
    }

    public int[] getPageSize(PDFPage page) {
        return new int[]{(int) page.getWidth(), (int) page.getHeight()};
    }

    /** Writes the text into its annotation (removing it if empty); true when saved. */
    public boolean endEditing(PDFPage page) {
        return editor.saveText(handle, true);
    }

    /** Sets the document's edit mode (see PDFDocument.setEditMode). */
    public void setEditMode(PDFDocument document, int mode) {
        document.setEditMode(mode);
    }

    /** Writes the page's pending edits into it; cleanUndoState also reloads its text. */
    public void flushPage(PDFPage page, boolean cleanUndoState) {
        page.getDocument().syncEditPageObj(page, true);
        if (cleanUndoState) {
            page.reloadTextPage();
        }
    }

    /** Leaves editing, saving what was typed. */
    public void exitEditing(PDFDocument document) {
        editor.killEditorFocus();
    }
}

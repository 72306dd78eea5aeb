/*
 * Stand-in for the native PDF engine library "kwopdf" (not available): the typewriter editor
 * natives of cn.norvavio.moffice.pdf.core.std.PDFEditor. A small Java text model (text, caret,
 * selection, font size, colour, font name, box) edits one free-text annotation at a time and
 * saves into it through KwoAnnot, which builds its appearance with Apache PDFBox.
 */
package kwopdf;

import android.graphics.RectF;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

public final class KwoEditor {

    static final class Session {
        long pageHandle;
        long annotHandle;
        final StringBuilder text = new StringBuilder();
        int selStart;
        int selEnd;
        float fontSize = 12;
        int color = 0xff000000;
        String fontStyle = "Helvetica";
        final RectF box = new RectF();
        int docStatus;

        /** A negative start puts the caret after the last character; a negative end means the end. */
        void select(int start, int end) {
            int length = text.length();
            if (start < 0) {
                selStart = length;
                selEnd = length;
                return;
            }
            selStart = Math.min(start, length);
            selEnd = end < 0 ? length : Math.min(end, length);
            if (selEnd < selStart) {
                int t = selStart;
                selStart = selEnd;
                selEnd = t;
            }
        }

        void replaceSelection(String s) {
            text.replace(selStart, selEnd, s);
            selStart += s.length();
            selEnd = selStart;
        }
    }

    private static final Map<Long, Session> SESSIONS = new HashMap<>();
    /** Form-fill undo records: id to {annotation handle, text before, text after}. */
    private static final Map<Long, String[]> RECORDS = new HashMap<>();
    private static long nextRecord = 1;
    private static final Deque<String[]> UNDO = new ArrayDeque<>();
    private static final Deque<String[]> REDO = new ArrayDeque<>();
    private static Session focused;

    private KwoEditor() {
    }

    private static synchronized Session session(long handle) {
        Session session = SESSIONS.get(handle);
        return session != null ? session : focused;
    }

    public static synchronized boolean register(long handle) {
        SESSIONS.put(handle, new Session());
        return true;
    }

    public static synchronized boolean unregister(long handle) {
        Session session = SESSIONS.remove(handle);
        if (session == focused) {
            focused = null;
        }
        return session != null;
    }

    /** Focuses the free text under (x, y) on the page, or starts a new one there. */
    public static synchronized boolean onTouchDown(long handle, long pageHandle, float x, float y, int flags) {
        Session session = session(handle);
        if (session == null) {
            return false;
        }
        long annot = KwoPage.getAnnotAtPoint(pageHandle, x, y);
        if (annot != 0 && "FreeText".equals(KwoAnnot.getSubtype(annot))) {
            return focus(session, pageHandle, annot);
        }
        long created = KwoAnnot.add(KwoPage.page(pageHandle), "FreeText");
        KwoAnnot.setRect(created, x, y, x + session.fontSize * 10, y - session.fontSize * 1.5f);
        return focus(session, pageHandle, created);
    }

    private static boolean focus(Session session, long pageHandle, long annot) {
        session.pageHandle = pageHandle;
        session.annotHandle = annot;
        session.text.setLength(0);
        String contents = KwoAnnot.getContents(annot);
        session.text.append(contents == null ? "" : contents);
        session.select(-1, -1);
        KwoAnnot.getRect(annot, session.box);
        focused = session;
        return true;
    }

    /** The annotation being edited on the page, or 0. */
    public static synchronized long getFocusedAnnot(long pageHandle) {
        KwoPage.Page page = KwoPage.page(pageHandle);
        KwoPage.Page focusPage = focused == null ? null : KwoPage.page(focused.pageHandle);
        return page != null && focusPage != null && focusPage.doc == page.doc && focusPage.index == page.index
                ? focused.annotHandle : 0;
    }

    public static synchronized boolean onTouchUp(long handle, long pageHandle, float x, float y) {
        Session session = session(handle);
        return session != null && session.annotHandle != 0;
    }

    public static synchronized boolean onTouchOnAnnotation(long pageHandle, long annotHandle) {
        Session session = focused != null ? focused : SESSIONS.values().stream().findFirst().orElse(null);
        return session != null && focus(session, pageHandle, annotHandle);
    }

    public static synchronized boolean killEditorFocus(long handle) {
        Session session = session(handle);
        if (session == null || session.annotHandle == 0) {
            return false;
        }
        save(session, true);
        session.annotHandle = 0;
        focused = null;
        return true;
    }

    public static synchronized boolean getFocusRect(long pageHandle, RectF out) {
        if (focused == null || focused.annotHandle == 0) {
            out.setEmpty();
            return false;
        }
        out.set(focused.box.left, focused.box.bottom, focused.box.right, focused.box.top);
        return true;
    }

    /** Editor coordinates are page coordinates: the identity. */
    public static boolean getFocusMatrix(long pageHandle, float[] matrix) {
        java.util.Arrays.fill(matrix, 0);
        matrix[0] = 1;
        matrix[4] = 1;
        matrix[8] = 1;
        return true;
    }

    /** A thin box at the caret, after the last line's characters (an average advance each). */
    public static synchronized boolean getCaretInfo(long pageHandle, RectF out) {
        if (focused == null) {
            return false;
        }
        String before = focused.text.substring(0, focused.selEnd);
        int line = before.split("\n", -1).length - 1;
        int column = before.length() - before.lastIndexOf('\n') - 1;
        float top = focused.box.top - line * focused.fontSize * 1.2f;
        float x = focused.box.left + 2 + column * focused.fontSize * 0.5f;
        out.set(x, top, x, top - focused.fontSize * 1.2f);
        return true;
    }

    public static synchronized String getFontStyle(long handle) {
        Session session = session(handle);
        return session == null ? null : session.fontStyle;
    }

    public static synchronized int getTextColor(long handle) {
        Session session = session(handle);
        return session == null ? 0 : session.color;
    }

    public static synchronized float getFontSize(long handle) {
        Session session = session(handle);
        return session == null ? 0 : session.fontSize;
    }

    public static synchronized boolean setFontSize(long handle, float size) {
        Session session = session(handle);
        if (session == null) {
            return false;
        }
        session.fontSize = size;
        return true;
    }

    public static synchronized boolean setTextColor(long handle, int color) {
        Session session = session(handle);
        if (session == null) {
            return false;
        }
        session.color = color;
        return true;
    }

    public static synchronized boolean setFontStyle(long handle, String style) {
        Session session = session(handle);
        if (session == null) {
            return false;
        }
        session.fontStyle = style;
        return true;
    }

    public static synchronized String getTextByRange(long handle, int start, int end) {
        Session session = session(handle);
        if (session == null) {
            return "";
        }
        int length = session.text.length();
        int from = Math.max(0, Math.min(start, length));
        int to = end < 0 ? length : Math.min(end, length);
        return from >= to ? "" : session.text.substring(from, to);
    }

    public static synchronized int getFocusCharCount(long handle) {
        Session session = session(handle);
        return session == null ? 0 : session.text.length();
    }

    public static synchronized boolean setSelection(long handle, int start, int end) {
        Session session = session(handle);
        if (session == null) {
            return false;
        }
        session.select(start, end);
        return true;
    }

    public static synchronized boolean getSelection(long pageHandle, int[] range) {
        if (focused == null) {
            return false;
        }
        range[0] = focused.selStart;
        range[1] = focused.selEnd;
        return true;
    }

    public static synchronized boolean onChars(long handle, long editorHandle, String chars) {
        Session session = session(handle);
        if (session == null || session.annotHandle == 0) {
            return false;
        }
        remember(session);
        session.replaceSelection(chars);
        return true;
    }

    /** Key 8 (back space) deletes the selection or the character before the caret. */
    public static synchronized boolean onKeyDown(long handle, long editorHandle, int keyCode, int unicode) {
        Session session = session(handle);
        if (session == null || session.annotHandle == 0) {
            return false;
        }
        if (keyCode == 8) {
            remember(session);
            if (session.selStart == session.selEnd && session.selStart > 0) {
                session.selStart--;
            }
            session.replaceSelection("");
            return true;
        }
        if (unicode > 0) {
            return onChars(handle, editorHandle, new String(Character.toChars(unicode)));
        }
        return false;
    }

    public static synchronized boolean delete(long handle) {
        Session session = session(handle);
        if (session == null) {
            return false;
        }
        remember(session);
        session.replaceSelection("");
        return true;
    }

    public static synchronized boolean setFocusWriterRect(long pageHandle, RectF pdfRect) {
        if (focused == null) {
            return false;
        }
        focused.box.set(pdfRect.left, Math.max(pdfRect.top, pdfRect.bottom), pdfRect.right,
                Math.min(pdfRect.top, pdfRect.bottom));
        return true;
    }

    public static synchronized boolean setDocStatus(long handle, int status) {
        Session session = session(handle);
        if (session == null) {
            return false;
        }
        session.docStatus = status;
        return true;
    }

    public static synchronized boolean saveText(long handle, long editorHandle, boolean saveRemove) {
        Session session = session(handle);
        return session != null && session.annotHandle != 0 && save(session, saveRemove);
    }

    public static synchronized boolean saveWriter(long handle, long editorHandle, boolean saveRemove) {
        return saveText(handle, editorHandle, saveRemove);
    }

    /** Writes the text, box and style into the annotation; an empty one is removed if asked. */
    private static boolean save(Session session, boolean removeEmpty) {
        long annot = session.annotHandle;
        if (session.text.length() == 0 && removeEmpty) {
            KwoAnnot.remove(annot);
            return true;
        }
        String[] lines = session.text.toString().split("\n", -1);
        int longest = 1;
        for (String line : lines) {
            longest = Math.max(longest, line.length());
        }
        float width = Math.max(session.box.width(), longest * session.fontSize * 0.55f + 4);
        float height = Math.max(lines.length * session.fontSize * 1.2f + 4, session.box.top - session.box.bottom);
        session.box.set(session.box.left, session.box.top, session.box.left + width, session.box.top - height);
        KwoAnnot.setRect(annot, session.box.left, session.box.top, session.box.right, session.box.bottom);
        KwoAnnot.setContents(annot, session.text.toString());
        KwoAnnot.setFreeTextStyle(annot, session.fontSize, session.color);
        KwoAnnot.updateAppearance(annot);
        return true;
    }

    /**
     * Keeps the text before an edit: on the editor's own undo stack, and as a form-fill undo
     * record that the document's app callback is told about (onAddUndo).
     */
    private static void remember(Session session) {
        UNDO.push(new String[]{String.valueOf(session.annotHandle), session.text.toString()});
        REDO.clear();
        long id = nextRecord++;
        RECORDS.put(id, new String[]{String.valueOf(session.annotHandle), session.text.toString(), null});
        KwoPage.Page page = KwoPage.page(session.pageHandle);
        if (page != null && page.doc.appCallback instanceof cn.norvavio.moffice.pdf.core.formfill.IPDFFormFillBack) {
            ((cn.norvavio.moffice.pdf.core.formfill.IPDFFormFillBack) page.doc.appCallback).onAddUndo(id);
        }
    }

    /** Puts the annotation of a form-fill record back to its text before the edit. */
    public static synchronized boolean undoRecord(long id) {
        String[] record = RECORDS.get(id);
        if (record == null) {
            return false;
        }
        long annot = Long.parseLong(record[0]);
        record[2] = KwoAnnot.getContents(annot);
        return applyRecord(annot, record[1]);
    }

    /** Does a form-fill record's edit again. */
    public static synchronized boolean redoRecord(long id) {
        String[] record = RECORDS.get(id);
        return record != null && record[2] != null && applyRecord(Long.parseLong(record[0]), record[2]);
    }

    private static boolean applyRecord(long annot, String text) {
        KwoAnnot.setContents(annot, text);
        KwoAnnot.updateAppearance(annot);
        if (focused != null && focused.annotHandle == annot) {
            focused.text.setLength(0);
            focused.text.append(text == null ? "" : text);
            focused.select(-1, -1);
        }
        return true;
    }

    private static boolean swap(Deque<String[]> from, Deque<String[]> to) {
        if (from.isEmpty() || focused == null) {
            return false;
        }
        String[] state = from.pop();
        to.push(new String[]{String.valueOf(focused.annotHandle), focused.text.toString()});
        focused.text.setLength(0);
        focused.text.append(state[1]);
        focused.select(-1, -1);
        return true;
    }

    public static synchronized boolean undo() {
        return swap(UNDO, REDO);
    }

    public static synchronized boolean redo() {
        return swap(REDO, UNDO);
    }

    public static synchronized boolean canUndo() {
        return !UNDO.isEmpty();
    }

    public static synchronized boolean dispose() {
        SESSIONS.clear();
        UNDO.clear();
        REDO.clear();
        focused = null;
        return true;
    }
}

package cn.norvavio.pdf.viewer.input;

/**
 * The text that the keyboard edits: read it, move its selection, replace a range of it.
 */
public interface EditorCallback {
    String getText();

    boolean setSelection(int start, int end);

    /** Replaces start..end with text (an empty text deletes). */
    boolean replaceText(int start, int end, String text);
}

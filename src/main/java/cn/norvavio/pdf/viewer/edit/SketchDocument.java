package cn.norvavio.pdf.viewer.edit;

/**
 * Text being typed into a box on a page: the keyboard's edits go in, the box is drawn again.
 */
public interface SketchDocument {
    String getText();

    /** The page's size in its units: width, height. */
    int[] getPageSize();

    boolean setSelection(int start, int end);

    /** Replaces start..end with str (an empty str deletes). */
    boolean replaceText(int start, int end, String str);

    void invalidateQuad();

    void refreshBounds();
}

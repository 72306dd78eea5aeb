package cn.norvavio.pdf.viewer.reader.layout;

/**
 * The layout of a read mode: where each page sits in the render view's content, at what scale.
 */
public abstract class BaseReaderLogic {

    /** Lays the pages out for a view this many pixels wide. */
    public abstract void layout(int viewWidth);

    /** The content's height in pixels. */
    public abstract float getContentHeight();
}

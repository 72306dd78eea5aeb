package cn.norvavio.pdf.viewer.reader.layout.continuous;

/**
 * The render view's layout: the continuous page list, fitted to the view's width.
 */
public class ReflowRenderLogic extends ContinuousPageLayout {

    public ReflowRenderLogic(float padding) {
        super(padding);
    }

    /** The page under (x, y) in view pixels, or null. */
    public ContinuousPageItem findPageAt(float x, float y) {
        return getItemAt(x, y);
    }
}

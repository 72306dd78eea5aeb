package cn.norvavio.pdf.viewer.reader.layout.blank;

import cn.norvavio.pdf.viewer.reader.layout.BaseReaderLogic;

import java.util.ArrayList;
import java.util.List;

/**
 * The reflow read mode's layout: the document's text in blocks, one under another. This build
 * reflows no text, so the layout holds no blocks and finds none.
 */
public class BlankLogic extends BaseReaderLogic {

    private final List<BlankItem> items = new ArrayList<>();
    private float contentHeight;

    @Override
    public void layout(int viewWidth) {
        contentHeight = 0;
        for (BlankItem item : items) {
            contentHeight = Math.max(contentHeight, item.bounds.bottom);
        }
    }

    @Override
    public float getContentHeight() {
        return contentHeight;
    }

    /** The block under (x, y) in view pixels, or null. */
    public BlankItem findItemAt(float x, float y) {
        for (BlankItem item : items) {
            if (item.bounds.contains(x, y)) {
                return item;
            }
        }
        return null;
    }

    /** (x, y) in view pixels as a point of the block, from its top left. */
    public float[] toItemPoint(BlankItem item, float x, float y) {
        return new float[]{x - item.bounds.left, y - item.bounds.top};
    }

    /** The block under (x, y) in view pixels and the point in it, or null. */
    public HitTestResult hitTest(float x, float y) {
        BlankItem item = findItemAt(x, y);
        if (item == null) {
            return null;
        }
        float[] point = toItemPoint(item, x, y);
        return new HitTestResult(item, point[0], point[1]);
    }

    public List<BlankItem> getPageItem() {
        return items;
    }

    public BlankLogic getRenderer() {
        return this;
    }

    public BlankLogic getSelectorProvider() {
        return this;
    }
}

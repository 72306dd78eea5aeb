package cn.norvavio.pdf.viewer.reader.layout.blank;

/**
 * A point of the reflow layout that hit a block: the block and the point in it.
 */
public class HitTestResult {

    public final BlankItem item;
    public final float x;
    public final float y;

    public HitTestResult(BlankItem item, float x, float y) {
        this.item = item;
        this.x = x;
        this.y = y;
    }
}

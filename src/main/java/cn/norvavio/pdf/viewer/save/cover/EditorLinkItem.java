package cn.norvavio.pdf.viewer.save.cover;

/**
 * The line written at the foot of a saved copy's cover ("saved by ..."), with its margin from the
 * page's edges in points. The PDF core adds no link annotations, so its address is not kept.
 */
public class EditorLinkItem {
    private final String text;
    private final int margin;

    public EditorLinkItem(String text, String url, int margin) {
        this.text = text;
        this.margin = margin;
    }

    public String getText() {
        return text;
    }

    public int getMargin() {
        return margin;
    }
}

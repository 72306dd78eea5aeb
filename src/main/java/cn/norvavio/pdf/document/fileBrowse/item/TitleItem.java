/*
 * Title entry with an optional subtitle; type code 1.
 */
package cn.norvavio.pdf.document.fileBrowse.item;

/**
 * List Item
 */
public final class TitleItem extends AbstractBrowseItem {
    public final String subtitle;
    public final String title;

    /**
     * The subtitle becomes the empty string here.
     */
    public TitleItem(String title) {
        this("", title);
    }

    /**
     * The second argument is stored as title.
     */
    public TitleItem(String subtitle, String availableViewsDesc) {
        this.subtitle = subtitle;
        this.title = availableViewsDesc;
    }

    @Override
    public int type() {
        return 1;
    }
}

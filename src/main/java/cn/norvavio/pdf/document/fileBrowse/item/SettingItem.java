/*
 * Mutable setting row with icon, title and hint resource ids plus title and subtitle strings, all
 * set through setters; type code 9.
 */
package cn.norvavio.pdf.document.fileBrowse.item;

/**
 * List Item
 */
public final class SettingItem extends AbstractBrowseItem {

    /**
     * Ids default to 0 and strings to null until their setters run.
     */
    private int iconRes;
    private int titleRes;
    private int hintRes;
    private String title;
    private String subtitle;

    public String getSubtitle() {
        return subtitle;
    }

    public int getHintRes() {
        return hintRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public String getTitle() {
        return title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setHintRes(int hintRes) {
        this.hintRes = hintRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int type() {
        return 9;
    }
}

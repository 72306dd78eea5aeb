/*
 * Browse-list header carrying one fixed string, read through getValue; type code 4.
 */
package cn.norvavio.pdf.document.fileBrowse.item;

/**
 * List Item
 */
public final class HeaderItem extends AbstractBrowseItem {

    final String value;

    public HeaderItem(String value) {

        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int type() {
        return 4;
    }
}

/*
 * Browse-list separator entry with no data; type() reports code 11.
 */
package cn.norvavio.pdf.document.fileBrowse.item;

/**
 * List Item
 */
public final class DividerItem extends AbstractBrowseItem {

    @Override
    public int type() {
        return 11;
    }

}

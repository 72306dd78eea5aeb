/*
 * Placeholder entry with no data, reported by type() as code 7.
 */
package cn.norvavio.pdf.document.fileBrowse.item;

/**
 * 仅仅占位，列表无实际内容
 */
public final class EmptyItem extends AbstractBrowseItem {

    @Override
    public int type() {
        return 7;
    }
}

package cn.norvavio.pdf.document.fileBrowse.item;

/**
 * List Item
 */
public final class SpaceItem extends AbstractBrowseItem {

    /**
     * Type 12. Each item class here returns a different constant.
     */
    @Override
    public int type() {
        return 12;
    }
}

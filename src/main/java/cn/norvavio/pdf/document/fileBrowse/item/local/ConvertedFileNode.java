package cn.norvavio.pdf.document.fileBrowse.item.local;

import cn.norvavio.pdf.document.entites.LocalFileNode;
import cn.norvavio.pdf.document.fileBrowse.FavoriteSelectable;

/**
 * A local file shown with its starred and selected state (the starred list, the lists of choose mode).
 */
public class ConvertedFileNode extends LocalFileNode implements FavoriteSelectable {
    private boolean selected;
    private boolean favorite;

    private ConvertedFileNode(LocalFileNode node) {
        super(node.data);
    }

    public static ConvertedFileNode wrap(LocalFileNode node) {
        return new ConvertedFileNode(node);
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean select) {
        this.selected = select;
    }

    @Override
    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public boolean isFavorite() {
        return favorite;
    }
}

/*
 * Contract for items that carry independent selected and favorite flags, each readable and
 * settable.
 */
package cn.norvavio.pdf.document.fileBrowse;

public interface FavoriteSelectable {
    boolean isSelected();

    void setSelected(boolean select);

    void setFavorite(final boolean favorite);

    boolean isFavorite();
}

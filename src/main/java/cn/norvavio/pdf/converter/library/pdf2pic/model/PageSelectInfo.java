package cn.norvavio.pdf.converter.library.pdf2pic.model;

import java.util.List;

/**
 * The pages picked on a selection screen (zero-based indexes), and whether the screen starts with
 * every page picked.
 */
public class PageSelectInfo {
    private final List<Integer> selectedPageIndexList;
    private final boolean selectAll;

    public PageSelectInfo(List<Integer> selectedPageIndexList, boolean selectAll) {
        this.selectedPageIndexList = selectedPageIndexList;
        this.selectAll = selectAll;
    }

    public List<Integer> getSelectedPageIndexList() {
        return selectedPageIndexList;
    }

    public boolean isSelectAll() {
        return selectAll;
    }
}

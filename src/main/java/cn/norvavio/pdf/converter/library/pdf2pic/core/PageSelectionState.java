/*
 * Keeps which pages of the open document are picked, as 0-based page indexes in ascending order.
 * The constructor starts from a PageSelectInfo, either every page or its own list, and getInfo
 * hands back a new PageSelectInfo. The page count is read fresh from Convert2PicManager on each
 * call, so results follow the document that is open at that moment.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.core;

import android.content.Context;

import cn.norvavio.pdf.converter.library.pdf2pic.model.PageSelectInfo;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.Convert2PicManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The picked pages of a selection screen, kept sorted; the page count is the open document's.
 */
public class PageSelectionState {
    private final List<Integer> selectedPages = new ArrayList<>();

    public PageSelectionState(Context context, PageSelectInfo info) {
        if (info.isSelectAll()) {
            // Selecting all uses the page count at construction time, not the count stored in the
            // info.
            selectAll(true);
        } else {
            selectedPages.addAll(info.getSelectedPageIndexList());
            Collections.sort(selectedPages);
        }
    }

    private int getPageCount() {
        return Convert2PicManager.getInstance().getTotalPageCount();
    }

    /**
     * Picks the page, or drops it when it is picked already; returns whether it is picked now.
     */
    public boolean select(Integer page) {
        // remove with an Integer object removes by value, not by position. For example, with [1,
        // 3], select(3) leaves [1] and returns false, and select(2) then gives [1, 2, 3] and
        // returns true.
        if (selectedPages.remove(page)) {
            return false;
        }
        selectedPages.add(page);
        Collections.sort(selectedPages);
        return true;
    }

    public void selectAll(boolean select) {
        selectedPages.clear();
        if (select) {
            // Adds indexes 0 through count minus 1. With no document open, or a count of 0, this
            // leaves the selection empty.
            for (int i = 0; i < getPageCount(); i++) {
                selectedPages.add(i);
            }
        }
    }

    public boolean isAllSelected() {
        // A document with no pages is never all selected. The size check holds because select
        // never adds a page twice.
        return getPageCount() > 0 && selectedPages.size() == getPageCount();
    }

    public boolean hasSelection() {
        return !selectedPages.isEmpty();
    }

    public List<Integer> getSelectedPages() {
        // Returns the live list, so changes made through it change this state.
        return selectedPages;
    }

    public PageSelectInfo getInfo() {
        // Copies the list, so later picks do not alter the returned info.
        return new PageSelectInfo(new ArrayList<>(selectedPages), isAllSelected());
    }
}

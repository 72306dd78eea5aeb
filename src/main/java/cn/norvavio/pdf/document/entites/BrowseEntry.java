/*
 * A browse-list item that holds a kind, a path and a selected flag, and hands its two yes/no
 * decisions to listeners set from outside. checkSelection asks the CheckListener whether the
 * selection may change, and acceptGroup asks the GroupFilter whether a view group matches the
 * stored path. With no listener set, both answer false.
 */
package cn.norvavio.pdf.document.entites;

import android.view.ViewGroup;

import cn.norvavio.pdf.document.fileBrowse.TypedItem;

public class BrowseEntry implements TypedItem {

    public interface CheckListener {
        boolean canCheck(boolean willBeCheck);
    }

    public interface GroupFilter {
        boolean accept(ViewGroup group, String path);
    }

    private int kind;
    private String path;
    private boolean selected;
    private CheckListener checkListener;
    private GroupFilter groupFilter;

    public BrowseEntry(boolean check, int kind) {
        selected = check;
        this.kind = kind;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean checkSelection(boolean selected) {
        if (checkListener != null) {
            return checkListener.canCheck(selected);
        }
        return false;
    }

    public void setCheckListener(CheckListener listener) {
        checkListener = listener;
    }

    public void setGroupFilter(GroupFilter filter) {
        groupFilter = filter;
    }

    /**
     * The path passed on is whatever setPath stored, so it is null until setPath has been called.
     */
    public boolean acceptGroup(ViewGroup group) {
        if (groupFilter != null) {
            return groupFilter.accept(group, path);
        }
        return false;
    }

    @Override
    public int type() {
        // The same type code for every BrowseEntry, whatever kind was passed to the constructor.
        return 8;
    }
}

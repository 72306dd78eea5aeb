/*
 * Tracks which pictures are picked, in the order they were picked, and reports changes to a single
 * SelectionListener. toggleSelection adds or removes one item, sends SELECT_ALL when the count
 * reaches the total, reports the item, and clears everything when the count falls to zero. The
 * total comes from the data source when one is set, otherwise from setTotalCount. In inverse mode
 * the reported count is the total minus the list size.
 */
package cn.norvavio.pdf.picture.widgets;

import android.content.Context;

import cn.norvavio.pdf.picture.data.PicDataSource;
import cn.norvavio.pdf.picture.data.PictureItem;

import java.util.ArrayList;
import java.util.List;

public class PicSelectionManager {

    public PicSelectionManager(Context context) {
        this.context = context;
        selectedItems = new ArrayList<>();
        totalCount = 0;
        inverseMode = false;
    }

    /**
     * Unlike the zero-count path in toggleSelection, this also resets totalCount.
     */
    private void reset() {
        selectedItems.clear();
        totalCount = 0;
        inverseMode = false;
    }

    public void clearSelection() {
        reset();
        if (listener != null) {
            listener.onSelectionStateChanged(SelectionListener.CLEAR_SELECTION);
        }
    }

    public ArrayList<PictureItem> getSelectedItems() {
        // Returns the internal list itself, so a caller's changes alter the selection directly.
        return selectedItems;
    }

    public int getSelectedCount() {
        int count = selectedItems.size();
        // Example: a total of 10 with 3 items in the list gives 3 normally and 7 in inverse mode.
        return inverseMode ? getTotalCount() - count : count;
    }

    public int getTotalCount() {
        if (dataSource == null) {
            return totalCount;
        }
        return dataSource.getCount();
    }

    /** The item's place in the selection order, -1 when it is not selected. */
    public int indexOf(PictureItem item) {
        return selectedItems.indexOf(item);
    }

    public boolean isSelected(PictureItem item) {
        return selectedItems.contains(item);
    }

    public void notifySelectAll() {
        if (listener != null) {
            listener.onSelectionStateChanged(SelectionListener.SELECT_ALL);
        }
    }

    public void addSelectedItems(List<PictureItem> items) {
        for (PictureItem lItem : items) {
            // Skips items already present and keeps the order; no listener event is sent.
            if (!selectedItems.contains(lItem)) {
                selectedItems.add(lItem);
            }
        }
    }

    public void setListener(SelectionListener listener) {
        this.listener = listener;
        if (listener == null) {
            return;
        }
        // A new listener is told CLEAR_SELECTION at once, though the stored selection is left as
        // it is.
        listener.onSelectionStateChanged(SelectionListener.CLEAR_SELECTION);
    }

    public void setTotalCount(int count) {
        this.totalCount = count;
    }

    public void toggleSelection(PictureItem item) {
        if (selectedItems.contains(item)) {
            selectedItems.remove(item);
        } else {
            // ADD_SELECTION goes out before the item is in the list.
            if (listener != null) {
                listener.onSelectionStateChanged(SelectionListener.ADD_SELECTION);
            }
            selectedItems.add(item);
        }
        int count = getSelectedCount();
        // With a total of 0, removing the last item also matches here, so SELECT_ALL is sent just
        // before the CLEAR_SELECTION below.
        if (count == getTotalCount()) {
            notifySelectAll();
        }
        if (listener != null) {
            listener.onItemSelectionChanged(item);
        }
        if (count == 0) {
            // Clears the selection but keeps totalCount.
            selectedItems.clear();
            inverseMode = false;
            if (listener != null) {
                listener.onSelectionStateChanged(SelectionListener.CLEAR_SELECTION);
            }
        }
    }

    private Context context;
    private SelectionListener listener;
    private ArrayList<PictureItem> selectedItems;
    private int totalCount;
    private boolean inverseMode;
    private PicDataSource dataSource;

    public interface SelectionListener {
        int CLEAR_SELECTION = 1;
        int ADD_SELECTION = 0;
        int SELECT_ALL = 2;

        void onItemSelectionChanged(PictureItem item);

        void onSelectionStateChanged(int type);
    }

}

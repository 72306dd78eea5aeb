/*
 * Keeps and edits the page selection held in a Convert2PicParams, reading its index list back on
 * every access instead of copying it. The limits come from the Convert2PicManager singleton. In
 * plain mode the total page count caps the selection, and in long-picture mode the summed page
 * aspect ratios may not pass the thumbnail size value. The constructor replaces a stored selection
 * that is too large with a full selection that respects the limit. toggleSelection refuses
 * additions once the selection is full.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.tools;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.pdf2pic.model.Convert2PicParams;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.Convert2PicManager;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

public class PageSelector {

    private Context context = null;
    private Convert2PicParams options = null;

    public PageSelector(@NonNull Context applicationContext, Convert2PicParams options) {
        // Keeping only the application context means the selector holds no reference to the
        // caller's Activity.
        this.context = applicationContext.getApplicationContext();
        this.options = options;
        applyDefaultSelection();
    }

    private List<Integer> currentSelection() {
        return this.options.getSelectedPageIndexList();
    }

    private int maxSelectable() {
        // return total page count for select all
        return Convert2PicManager.getInstance().getTotalPageCount();
    }

    private void applyDefaultSelection() {
        if (this.options.isConvert2LongPicMode()) {
            if (exceedsLimit(options.getSelectedPageIndexList())) {
                resetSelection(true);
            }
        } else {
            if (this.options.getSelectedPageIndexList().size() > maxSelectable()) {
                resetSelection(true);
            }
        }
    }

    private boolean exceedsLimit(List<Integer> selectedPages) {
        // Reaching the page count counts as full in both modes, for example 10 pages selected out
        // of 10.
        if (currentSelection().size() >= maxSelectable()) {
            return true;
        }
        if (this.options.isConvert2LongPicMode()) {
            int lastPageIndex = 0;
            float totalHeight = 0;
            // Each selected page adds its aspect ratio to the total. lastPageIndex ends as the
            // list's last element, which is not necessarily the largest index.
            for (Integer index : selectedPages) {
                totalHeight += Convert2PicManager.getInstance().getPageAspectRatio(lastPageIndex = index);
            }
            //extend next page
            if (lastPageIndex < maxSelectable() - 1) {
                // Adding the next page's ratio turns the check into whether one more page would
                // still fit. For example, with ratios of 1.4 and a limit of 4, two selected pages
                // give 1.4+1.4+1.4=4.2 > 4, so the selection is already full.
                totalHeight += Convert2PicManager.getInstance().getPageAspectRatio(lastPageIndex + 1);
            }
            int thumbnailRatio = Convert2PicManager.getInstance().getThumbnailSize();
            return totalHeight > thumbnailRatio;
        }
        return false;
    }

    public Convert2PicParams getOptions() {
        return options;
    }

    public List<Integer> getSelectedPages() {
        return currentSelection();
    }

    public boolean isSelectionFull() {
        return exceedsLimit(currentSelection());
    }

    public boolean toggleSelection(Integer pageIndex) {
        // pageIndex is an Integer, so remove(Object) removes by value rather than by list
        // position.
        if (currentSelection().contains(pageIndex)) {
            currentSelection().remove(pageIndex);
            return true;
        } else {
            if (isSelectionFull()) {
                // The limit toast is shown here, so callers only need the boolean result.
                ToastUtil.show(context, R.string.pdf_shell_long_pic_limited);
                return false;
            } else {
                currentSelection().add(pageIndex);
                return true;
            }
        }
    }

    public void resetSelection(boolean all) {
        // Clearing first is why resetSelection(false) leaves an empty selection.
        currentSelection().clear();

        if (!all) {
            return;
        }
        if (this.options.isConvert2LongPicMode()) {
            float totalHeight = 0;
            int maxSelect = maxSelectable();
            int thumbnailRatio = Convert2PicManager.getInstance().getThumbnailSize();
            // Pages are taken from the start until the running ratio total reaches the limit, and
            // the page that reaches it is left out. For example, with ratios of 1.5 and a limit of
            // 4, pages 0 and 1 (total 3.0) are added, then page 2 brings the total to 4.5 and the
            // loop stops.
            for (int i = 0; i < maxSelect; i++) {
                totalHeight += Convert2PicManager.getInstance().getPageAspectRatio(i);
                if (totalHeight >= thumbnailRatio) {
                    break;
                }
                currentSelection().add(i);
            }
        } else {
            int total = maxSelectable();
            ArrayList<Integer> indexes = new ArrayList<>(total);
            // Plain mode swaps in a fresh list sized to the page count, then fills it with every
            // index from 0 to total-1.
            this.options.setSelectedPageIndexList(indexes);
            if (all) {
                for (int i = 0; i < total; i++) {
                    currentSelection().add(i);
                }
            }
        }
    }
}

/*
 * The adapter behind the page-select pager. Its item count comes from Convert2PicManager, each
 * item binds only a thumbnail, and every selection query goes to a PageSelectionState built from
 * the starting PageSelectInfo. A thumbnail whose ImageView has no size yet waits until the view is
 * about to draw.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.pageselect;

import android.content.Context;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import cn.norvavio.pdf.converter.library.databinding.PageSelectItemBinding;
import cn.norvavio.pdf.converter.library.pdf2pic.common.BaseRecyclerViewAdapter;
import cn.norvavio.pdf.converter.library.pdf2pic.core.PageSelectionState;
import cn.norvavio.pdf.converter.library.pdf2pic.core.Selectable;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.Convert2PicManager;
import cn.norvavio.pdf.converter.library.pdf2pic.model.PageSelectInfo;
import cn.norvavio.pdf.share.util.image.ImageSizeUtils;

import java.util.List;

public class PageSelectRecyclerAdapter extends BaseRecyclerViewAdapter<PageSelectItemBinding>
        implements Selectable<Integer, List<Integer>> {


    /**
     * Owns the selection; select, selectAll, isAllSelected, getSelectedPages and getPageSelectInfo
     * all read or change it.
     */
    private PageSelectionState selectionState = null;

    public PageSelectRecyclerAdapter(Context context, int layoutId, PageSelectInfo info) {
        super(context, layoutId);
        selectionState = new PageSelectionState(context, info);
    }

    @Override
    protected int provideItemCount() {
        // The count comes from Convert2PicManager, not from the selection info.
        return Convert2PicManager.getInstance().getTotalPageCount();
    }

    public PageSelectInfo getPageSelectInfo() {
        return selectionState.getInfo();
    }

    @Override
    protected void bindItem(PageSelectItemBinding binding, int position) {
        // Only the thumbnail is bound here; the fragment draws the checkbox for the current page.
        loadThumbnail(binding.thumbnail, position);
    }

    /**
     * 加载缩略图
     *
     * @param imageView 展示缩略图的图片控件
     * @param index     图片对应的页数下标
     */
    private void loadThumbnail(final ImageView imageView, final int index) {

        int imageWidth = ImageSizeUtils.getWidth(imageView);
        int imageHeight = ImageSizeUtils.getHeight(imageView);
        // A positive width and height mean the view is measured, so the thumbnail can be loaded at
        // its size now.
        if (imageWidth > 0 && imageHeight > 0) {
            Convert2PicManager.getInstance().loadThumbnail(imageView, index);
        } else {
            imageView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // Removed first, so the listener runs once even if the view is redrawn.
                    imageView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Skips the load if the adapter was released while waiting.
                    if (released) {
                        return false;
                    }
                    Convert2PicManager.getInstance().loadThumbnail(imageView, index);
                    // Returning false cancels this frame's draw pass.
                    return false;
                }
            });
        }
    }

    public boolean select(Integer integer) {
        return selectionState.select(integer);
    }

    public List<Integer> getSelectedPages() {
        return selectionState.getSelectedPages();
    }

    public void selectAll(boolean select) {
        selectionState.selectAll(select);
    }

    public boolean isAllSelected() {
        return selectionState.isAllSelected();
    }

}

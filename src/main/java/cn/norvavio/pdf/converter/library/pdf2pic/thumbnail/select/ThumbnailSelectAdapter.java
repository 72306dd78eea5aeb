/*
 * Binds each page of the selection grid: the 1-based page number, and a border and checkbox image
 * that reflect whether the page is in the PageSelectionState built from the given PageSelectInfo.
 * The checkbox image is the clickable view handed to the base adapter. Selection queries and
 * changes are exposed to the fragment, which must notify the RecyclerView itself after changing
 * the selection.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.select;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.databinding.PdfThumbnailSelectRecyclerItemBinding;
import cn.norvavio.pdf.converter.library.pdf2pic.common.ConvertStateVm;
import cn.norvavio.pdf.converter.library.pdf2pic.core.PageSelectionState;
import cn.norvavio.pdf.converter.library.pdf2pic.core.Selectable;
import cn.norvavio.pdf.converter.library.pdf2pic.model.PageSelectInfo;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.BaseThumbnailRecyclerAdapter;
import cn.norvavio.pdf.share.util.DensityUtil;

import java.util.List;

/**
 * PDF转图片 - 全尺寸页面选择页面的适配器
 */
public class ThumbnailSelectAdapter extends BaseThumbnailRecyclerAdapter<PdfThumbnailSelectRecyclerItemBinding>
        implements Selectable<Integer, List<Integer>> {
    /**
     * 页面多选管理器
     */
    private PageSelectionState selectionManager = null;
    /**
     * 状态管理VM
     */
    private ConvertStateVm stateVm = null;

    public ThumbnailSelectAdapter(Context context, int layoutId, PageSelectInfo data, int columnCount, ConvertStateVm stateVm) {
        super(context, layoutId);
        // Replaces the base default of 2. The base toggle only swaps 2 and 3, so any other value
        // stays fixed.
        this.columnCount = columnCount;
        this.selectionManager = new PageSelectionState(context, data);
        this.stateVm = stateVm;
    }

    @Override
    protected boolean isSelectionEnabled() {
        // Always false, so the base adapter binds every item with selection mode off.
        return false;
    }

    /**
     * 获取实际的选择数据
     */
    public PageSelectInfo getPageSelectData() {
        return selectionManager.getInfo();
    }

    /**
     * 获取已选中的页码
     */
    public List<Integer> getSelectedPages() {
        return selectionManager.getSelectedPages();
    }

    /**
     * 是否有选中项
     */
    public boolean hasSelection() {
        return selectionManager.hasSelection();
    }

    @Override
    protected View getClickableView(PdfThumbnailSelectRecyclerItemBinding binding) {
        // Clicks on the checkbox image are the ones routed to the item listener, as distinct from
        // clicks on the whole item.
        return binding.ivSelector;
    }

    @Override
    protected void bindItem(PdfThumbnailSelectRecyclerItemBinding binding, int position) {
        super.bindItem(binding, position);
        // Set after the base bind, so the layout's stateVm is refreshed on every rebind.
        binding.setStateVm(stateVm);
    }

    @Override
    protected ImageView getThumbnailView(PdfThumbnailSelectRecyclerItemBinding binding) {
        return binding.ivThumbnail;
    }

    @Override
    protected void bindPage(PdfThumbnailSelectRecyclerItemBinding binding, int position) {
        // Positions are 0-based, so position 0 shows "1".
        binding.tvPageNumber.setText(String.valueOf(position + 1));
        // The selected list is fetched again for each bound item and searched with contains.
        if (getSelectedPages().contains(position)) {
            binding.tvPageNumber.setTextColor(context.getResources().getColor(R.color.colorAccent));
            binding.ivThumbnail.setBorderColor(context.getResources().getColor(R.color.colorAccent));
            // The selected border is 1 dp converted to pixels, for example 3 px at density 3. The
            // unselected border below is a raw 1 px.
            binding.ivThumbnail.setBorderWidth(DensityUtil.dp2px(context.getApplicationContext(), 1));
            binding.ivSelector.setImageResource(R.drawable.public_checkbox_select);
        } else {
            binding.tvPageNumber.setTextColor(context.getResources().getColor(R.color.text_color));
            binding.ivThumbnail.setBorderColor(context.getResources().getColor(R.color.pdf_thumbnail_border));
            binding.ivThumbnail.setBorderWidth(1);
            binding.ivSelector.setImageResource(R.drawable.public_checkbox_unselect);
        }
    }

    @Override
    protected ViewGroup.LayoutParams getItemLayoutParams(PdfThumbnailSelectRecyclerItemBinding binding) {
        // The base class writes the computed width and height into these params in place, so only
        // the thumbnail view is resized, not the item root.
        return binding.ivThumbnail.getLayoutParams();
    }

    /**
     * 切换页面的勾选状态
     */
    public boolean toggleSelection(Integer item) {
        // The returned boolean comes straight from PageSelectionState.select. The fragment ignores
        // it.
        return selectionManager.select(item);
    }

    /**
     * 全选
     */
    public void setSelectAll(boolean binding) {
        // The boolean named binding is passed through as the select-all flag.
        selectionManager.selectAll(binding);
    }
}

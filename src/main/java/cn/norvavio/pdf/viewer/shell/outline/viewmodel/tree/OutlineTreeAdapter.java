/*
 * Shows the document outline as an indented, collapsible tree. The full node list comes from
 * OutlineState when it has one, otherwise loaded flat from OutlineTreeLoader. rebuildVisibleItems
 * filters it to roots and nodes whose parent is expanded, then writes the full list back to
 * OutlineState so a later adapter starts from the same nodes and expanded flags. A row tap records
 * its position in OutlineState and navigates; a tap on the arrow icon toggles the node and
 * rebuilds the rows.
 */
package cn.norvavio.pdf.viewer.shell.outline.viewmodel.tree;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.pdf.core.outline.PDFDestination;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.binding.OutlineItemBinding;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.manager.ReaderEventManager;
import cn.norvavio.pdf.viewer.main.ViewerManager;
import cn.norvavio.pdf.viewer.reader.layout.Attributes;
import cn.norvavio.pdf.viewer.reader.layout.DestinationInfo;
import cn.norvavio.pdf.viewer.reader.layout.LevelParams;
import cn.norvavio.pdf.viewer.reader.layout.ScaleParams;
import cn.norvavio.pdf.viewer.shell.outline.OutlineState;
import cn.norvavio.pdf.viewer.shell.outline.tree.OutlineNode;
import cn.norvavio.pdf.viewer.shell.outline.tree.OutlineTreeLoader;

import java.util.List;

public class OutlineTreeAdapter extends EmptyRecyclerView.BaseAdapter<OutlineNode, OutlineItemBinding> implements View.OnClickListener {
    private final View.OnClickListener clickListener;
    /**
     * Full node list, collapsed children included; getItems() holds the visible subset in the same
     * order.
     */
    private final List<OutlineNode> items;
    /**
     * Indentation stops growing at this depth: a depth-7 node is padded like depth 5.
     */
    private final int maxDepth = 5;
    /**
     * 12dp converted to pixels once; multiplied by the clamped depth to get the left padding.
     */
    private final int indentPx;

    public OutlineTreeAdapter(Context context, OutlineTreeLoader dataSource, View.OnClickListener clickListener) {
        super(context, R.layout.pdf_reader_outline_bookmark_item_layout);
        indentPx = DensityUtil.dp2px(context, 12);
        List<OutlineNode> tree = OutlineState.getInstance().getOutlines();
        // A null or empty stored tree falls back to the loader; otherwise the stored node objects
        // are reused along with their expanded flags.
        items = tree == null || tree.isEmpty() ? dataSource.loadFlatOutline() : tree;
        this.clickListener = clickListener;
        setItemClickListener(new BindingRecyclerAdapter.ItemClickListener<OutlineNode>() {
            @Override
            public void onItemClick(OutlineNode node, View v, int position) {
                // The stored value is the adapter position among visible rows, so the same node's
                // position shifts when a node above it is expanded or collapsed.
                OutlineState.getInstance().setPageIndex(position);
                jumpToItem(node);
                if (OutlineTreeAdapter.this.clickListener != null) {
                    OutlineTreeAdapter.this.clickListener.onClick(v);
                }
            }

            @Override
            public void onItemLongClick(OutlineNode node, View v, int position) {
            }
        });
        rebuildVisibleItems();
    }

    /**
     * Null and leaf nodes return false untouched. For other nodes, flipping the flag changes
     * nothing on screen until the visible list is rebuilt and the whole data set redrawn.
     */
    private boolean toggleExpand(OutlineNode node) {
        if (node == null || node.isLeaf()) return false;
        node.setExpanded(!node.isExpanded());
        rebuildVisibleItems();
        notifyDataSetChanged();
        return true;
    }

    // shows top-level nodes and nodes whose parent is expanded
    private void rebuildVisibleItems() {
        getItems().clear();
        for (OutlineNode node : items) {
            if (node == null) continue;
            // Null entries are skipped rather than failing, and roots are shown regardless of any
            // expansion flag.
            if (node.getParent() == null || node.isParentExpanded()) {
                getItems().add(node);
            }
        }
        // Writes back the full list, not the visible subset, so expansion state is shared with the
        // next adapter built from OutlineState.
        OutlineState.getInstance().setOutlines(items);
    }

    /**
     * Uses the same mode dispatch as the bookmark list, except that free mode navigates by page
     * index alone, with no scale or pivot.
     */
    private void jumpToDestination(PDFDestination destination) {
        Attributes attributes = null;
        if (ReadModeStateMgr.getInstance().isNormalMode()) {
            DestinationInfo.DestinationInfoBuilder destinationInfoBuilder = DestinationInfo.builder();
            destinationInfoBuilder.withDestination(destination);
            attributes = destinationInfoBuilder.build();
        } else if (ReadModeStateMgr.getInstance().isReflowMode()) {
            Attributes.AttributesBuilder levelParamsBuilder = LevelParams.builder();
            levelParamsBuilder.withIndex(destination.getPageIndex());
            attributes = levelParamsBuilder.build();
        } else if (ReadModeStateMgr.getInstance().isFreeMode()) {
            Attributes.AttributesBuilder scaleParamsBuilder = ScaleParams.builder();
            scaleParamsBuilder.withIndex(destination.getPageIndex());
            attributes = scaleParamsBuilder.build();
        }

        if (attributes != null) {
            ViewerManager.getInstance().getRenderView().getReadMgr().navigate(attributes, null);
        }
    }

    /**
     * A node whose outline has no destination shows a toast and sends no analytics event.
     */
    private void jumpToItem(OutlineNode node) {
        PDFDestination destination = node.getOutline().getDestination();
        if (destination == null) {
            ToastUtil.showToast(context, R.string.pdf_outline_invalid_line);
            return;
        }
        jumpToDestination(destination);
        Analytics.trackEventWithResource("reading", "list",
                R.string.als_reader_outline_jump);
    }


    @Override
    public void bindEmptyView(View emptyView) {
        TextView title = (TextView) emptyView.findViewById(R.id.empty_view);
        Drawable drawable = title.getResources().getDrawable(R.drawable.pdf_reader_outline_empty);
        title.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        title.setText(R.string.pdf_outline_empty);
        if (ViewerManager.getInstance().getRenderView().getReadBGMode() == 1) {
            DensityUtil.applyNightTint(title);
        } else {
            ReaderEventManager.tintDrawables(ReaderEventManager.getThemeColor(R.styleable.reader_window_icon_color), title);
        }
    }

    @Override
    public void bindItem(OutlineItemBinding binding, OutlineNode node, int position) {
        // Clamps depth at maxDepth: if indentPx is 36, a depth-2 node gets 72 px of left padding
        // and any node deeper than 5 gets 180 px.
        int depth = node.getDepth() <= maxDepth ? node.getDepth() : maxDepth;
        // Only the left padding changes; the other three are read back from the view so recycled
        // rows keep them.
        binding.itemLayout.setPadding(depth * indentPx, binding.itemLayout.getPaddingTop(),
                binding.itemLayout.getPaddingRight(), binding.itemLayout.getPaddingBottom());

        binding.titleView.setText(node.getOutline().getTitle());
        binding.titleView.setTextColor(ReaderEventManager.getThemeColor(R.styleable.reader_window_text_color));
        if (node.isLeaf()) {
            binding.iconView.setVisibility(View.GONE);
        } else {
            binding.iconView.setVisibility(View.VISIBLE);
            if (node.isExpanded()) {
                binding.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.pdf_reader_outline_arrow_expand));
            } else {
                binding.iconView.setImageDrawable(context.getResources().getDrawable(R.drawable.pdf_reader_outline_arrow_normal));
            }
            // The node is stored under the icon's id as key and the position in the plain tag;
            // onClick reads both back.
            binding.iconView.setTag(binding.iconView.getId(), node);
            binding.iconView.setTag(position);
            binding.iconView.setOnClickListener(this);
        }
        ReaderEventManager.applyIconColor(ReaderEventManager.getThemeColor(R.styleable.reader_window_icon_color), binding.iconView);
        if (ViewerManager.getInstance().getRenderView().getReadBGMode() == 1
                || ViewerManager.getInstance().getRenderView().getReadBGMode() == 2) {
            // background modes 1 and 2 use a fixed divider color
            binding.divider.setBackgroundColor(getResources().getColor(R.color.public_share_activity_line_color));
        } else {
            ReaderEventManager.applyBackgroundColor(ReaderEventManager.getThemeColor(R.styleable.reader_window_line_color), binding.divider);
        }

    }

    @Override
    public void onClick(View v) {
        OutlineNode node = (OutlineNode) v.getTag(v.getId());
        int position = (int) v.getTag();
        OutlineState.getInstance().setPageIndex(position);
        toggleExpand(node);
    }
}

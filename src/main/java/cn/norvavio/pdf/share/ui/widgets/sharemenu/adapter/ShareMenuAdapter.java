/*
 * Inflates share_item_layout for each entry and passes the entry to the binding's item variable.
 * When a maximum width is set, every new cell gets a fixed width of a quarter of that maximum.
 */
package cn.norvavio.pdf.share.ui.widgets.sharemenu.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.binding.ShareItemBinding;
import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.ui.widgets.sharemenu.model.MenuItemData;

import androidx.databinding.ObservableArrayList;

/**
 * The cells of the share menu: each app's icon and name, a quarter of the menu's width.
 */
public class ShareMenuAdapter extends BindingRecyclerAdapter<MenuItemData, ShareItemBinding> {

    /**
     * Matches the four-column grid that ShareDialogView uses.
     */
    private static final int COLUMNS = 4;

    private int maxWidth;

    public ShareMenuAdapter(Context context) {
        super(context, R.layout.share_item_layout);
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public ObservableArrayList<MenuItemData> getData() {
        // The list that ShareDialogView adds its entries to.
        return getItems();
    }

    public void setOnItemClickListener(ItemClickListener<MenuItemData> listener) {
        setItemClickListener(listener);
    }

    @NonNull
    @Override
    public BindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BindingViewHolder holder = super.onCreateViewHolder(parent, viewType);
        // Without setMaxWidth the layout's own width is kept; with a maximum of 1080 each cell is
        // 270 wide.
        if (maxWidth > 0) {
            holder.itemView.setLayoutParams(new ViewGroup.LayoutParams(maxWidth / COLUMNS,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return holder;
    }

    @Override
    public void bindItem(ShareItemBinding binding, MenuItemData item, int position) {
        binding.setItem(item);
    }
}

/*
 * Lays out a four-column grid of square thumbnails from its own copy of MediaEntry data and keeps
 * no selection state itself. Each bind asks the PicSelectionManager whether, and where, the
 * entry's PictureItem is selected. setData replaces the copy and tells the manager the new total.
 * Each item view is tagged with its position and uses the adapter as its click listener. onClick
 * finds the entry by that tag, applies the 99-picture limit and redraws every cell after a toggle.
 */
package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import androidx.databinding.DataBindingUtil;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.databinding.AllPictureItemBinding;
import cn.norvavio.pdf.picture.data.MediaEntry;
import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.widgets.PicSelectionManager;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of picture entries. A tap toggles the item in the shared PicSelectionManager, and a selected
 * item shows its 1-based place in the selection.
 */
public class AllPictureAdapter extends RecyclerView.Adapter<AllPictureAdapter.AllPictureViewHolder> implements View.OnClickListener {

    /**
     * Owned copy: setData clears and refills it rather than keeping the caller's list.
     */
    private List<MediaEntry> pictures = new ArrayList<>();
    private Context context;
    private PicSelectionManager selector;


    public AllPictureAdapter(Context context,
                             PicSelectionManager selector) {
        this.context = context;
        this.selector = selector;
    }

    public void setData(List<MediaEntry> data) {
        if (null != data) {
            pictures.clear();
            pictures.addAll(data);
            // The total follows the new data size. A null list keeps the old entries and total but
            // still triggers a redraw.
            selector.setTotalCount(data.size());
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return pictures == null ? 0 : pictures.size();
    }


    @Override
    public long getItemId(int position) {
        // The id is the position, so it does not follow an entry when the data changes.
        return position;
    }


    @Override
    public void onClick(View v) {
        // At 99 or more selected, only a tap on an already selected picture changes the
        // selection.
        if (selector.getSelectedCount() >= 99
                && !selector.isSelected(pictures.get((int) v.getTag()).getItem())) {
            ToastUtil.show(context, R.string.pdf_picture_all_picture_limit_toast_text);
            return;
        }

        // The tag is the adapter position set in onBindViewHolder.
        int pos = (int) v.getTag();
        MediaEntry entry = pictures.get(pos);
        PictureItem item = entry.getItem();

        // An entry without a PictureItem cannot be selected, but the grid still redraws.
        if (null != item) {
            selector.toggleSelection(item);
        }
        // Redraws all cells rather than one, because a toggle shifts the number shown on every
        // later selected item.
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public AllPictureAdapter.AllPictureViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        AllPictureItemBinding binding = DataBindingUtil.inflate(
                inflater, R.layout.pdf_picture_all_picture_recycler_item_layout, parent, false);
        return new AllPictureViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(@NonNull AllPictureAdapter.AllPictureViewHolder holder, int position) {
        if (holder == null) {
            return;
        }

        MediaEntry myData = pictures.get(position);
        PictureItem item = myData.getItem();
        //是否是已经选中的图片
        boolean isChecked = selector.isSelected(item);
        setItemSize(holder.itemView);
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);

        holder.indexLabel.setVisibility(isChecked ? View.VISIBLE : View.GONE);
        // indexOf gives a 0-based place, shown as 1-based; the text is set even when the label is
        // hidden.
        holder.indexLabel.setText(String.valueOf(selector.indexOf(item) + 1));
        ImageLoader.load(context, item.getThumbnailPath(),
                holder.thumbnail, ImageLoader.defaultOptions());

    }

    private void setItemSize(View v) {
        // Four cells share the screen width minus five 3dp gaps, one at each edge and three
        // between. Example: 1080px at density 3 makes each gap 9px, so each cell is (1080 - 45) /
        // 4 = 258px square.
        int width = (int) ((DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 3) * 5) / 4.0f);
        DensityUtil.dpToPx(context, 1.5f);
        // RecyclerView item layout params extend MarginLayoutParams, so the cast holds for an item
        // view.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
        params.width = width;
        params.height = width;
        v.requestLayout();
    }

    public static class AllPictureViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public TextView indexLabel;

        public AllPictureViewHolder(AllPictureItemBinding binding) {
            super(binding.getRoot());
            thumbnail = binding.thumbnail;
            indexLabel = binding.indexLabel;
        }
    }
}

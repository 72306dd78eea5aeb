/*
 * Shows the pictures held by PictureDataManager as a header cell followed by one cell per picture,
 * so adapter position p maps to list index p - 1 throughout. The adapter keeps its own copy, taken
 * in the constructor and in refresh. Drag reordering changes only that copy until saveOrder writes
 * it back into the manager's list. As a PictureDataManager listener it drops removed pictures and
 * redraws on changes. Each cell draws its picture with its rotation, shows a number from 1 and
 * passes taps to the OnItemClickListener.
 */
package cn.norvavio.pdf.picture.ui;

import android.app.Activity;
import android.content.Context;
import androidx.databinding.DataBindingUtil;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.databinding.SavePictureHeaderBinding;
import cn.norvavio.pdf.picture.databinding.SavePictureItemBinding;
import cn.norvavio.pdf.picture.manager.PictureDataManager;
import cn.norvavio.pdf.picture.manager.tracker.PageTracker;
import cn.norvavio.pdf.picture.data.PictureItem;
import cn.norvavio.pdf.picture.widgets.PicSelectionManager;
import cn.norvavio.pdf.picture.widgets.RotateTransformation;
import cn.norvavio.pdf.picture.widgets.DragCallback;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.ImageLoader;

import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PictureAdapter extends RecyclerView.Adapter<BaseRecyclerAdapter.BaseViewHolder>
        implements PictureDataManager.Listener, View.OnClickListener, DragCallback.Callback {
    /**
     * Local copy whose order can differ from PictureDataManager's list between a drag and
     * saveOrder.
     */
    private List<PictureItem> pictures = new ArrayList<>();
    private Context context;
    /**
     * Glide override size for each thumbnail, 120 by 170 dp converted once to pixels.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * Makes onItemMove report tracker event 1 only for the first move over this adapter's
     * lifetime.
     */
    private boolean firstReorder = true;
    private OnItemClickListener itemClickListener;

    /**
     * @param selectionManager the pages' picture selection; this grid only shows, opens and
     *                         reorders the pictures, so it does not read it
     */
    public PictureAdapter(Activity context, PicSelectionManager selectionManager) {
        this.context = context;
        this.itemWidth = DensityUtil.dpToPx(context, 120);
        this.itemHeight = DensityUtil.dpToPx(context, 170);
        pictures.addAll(PictureDataManager.getInstance().getPictures());
    }

    @Override
    public void onPictureAdded(PictureItem item) {

    }

    @Override
    public void onPictureRemoved(PictureItem item) {
        // Removes by item equality, so the picture's index is not needed.
        pictures.remove(item);
        notifyDataSetChanged();
    }

    @Override
    public void onPictureChanged(PictureItem item) {
        notifyDataSetChanged();
    }

    /**
     * Moves one picture by adjacent swaps, which keeps the others in order. Example: from 2 to 4
     * means list indices 1 to 3. It swaps 1 with 2, then 2 with 3, so the moved picture ends at
     * index 3 and the two after it shift up one.
     */
    public boolean onItemMove(int from, int to) {
        //列表下标不包含头部
        int fromIndex = from - 1;
        int toIndex = to - 1;
        if (from < to) {
            for (int i = fromIndex; i < toIndex; i++) {
                Collections.swap(pictures, i, i + 1);
            }
        } else {
            for (int i = fromIndex; i > toIndex; i--) {
                Collections.swap(pictures, i, i - 1);
            }
        }
        // Notified with adapter positions, which include the header.
        notifyItemMoved(from, to);
        if (firstReorder) {
            PageTracker.trackEvent(1);
            firstReorder = false;
        }
        return true;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The target holder is unused. The manager's list object is cleared and refilled in place, so
     * anything holding that same list sees the new order.
     */
    public void saveOrder(RecyclerView.ViewHolder target) {
        notifyDataSetChanged();
        List<PictureItem> editablePictures = PictureDataManager.getInstance().getPictures();
        editablePictures.clear();
        editablePictures.addAll(pictures);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the header (type 0); every other position is a picture (type 1).
        return position < 1 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        //包含头部
        return pictures.size() + 1;
    }

    public boolean isEmpty() {
        //不包含头部
        return getItemCount() - 1 <= 0;
    }

    @Override
    public void onClick(View view) {
        // Expects the view's tag to be an Integer position for PictureDataManager.remove.
        int position = (int) view.getTag();
        PictureDataManager.getInstance().remove(position);
    }

    /** Takes the manager's pictures afresh, after they were edited on another page. */
    public void refresh() {
        pictures.clear();
        pictures.addAll(PictureDataManager.getInstance().getPictures());
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        //头部无需绑定
        if (position < 1) {
            return;
        }
        // i is the picture index and the shown number is i + 1, so the first picture after the
        // header reads 1.
        final int i = position - 1;
        final SavePictureItemBinding binding = DataBindingUtil.getBinding(holder.itemView);
        final PictureItem item = pictures.get(i);
        RotateTransformation transformation = new RotateTransformation(context, item.getRotation());
        // Using the transformation as the signature keys Glide's cache on it as well as on the
        // path.
        RequestOptions options = new RequestOptions()
                .transform(transformation)
                .signature(transformation)
                .override(itemWidth, itemHeight);
        ImageLoader.load(context, item.getPath(), binding.thumbnail, options);
        binding.indexLabel.setText(Integer.toString(i + 1));
        // Each bind restores the unselected look; only onItemClear applies the selected one.
        setItemSelected(holder, false);
        // A new listener on each bind captures this item and index i, so the callback receives the
        // picture index without the header.
        binding.getRoot().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(item, binding.getRoot(), i);
                }
            }
        });
    }

    @NonNull
    @Override
    public BaseRecyclerAdapter.BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final View viewItem;
        final LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == 0) {
            SavePictureHeaderBinding binding = DataBindingUtil.inflate(
                    inflater, R.layout.pdf_picture_save_picture_header, parent, false);
            viewItem = binding.getRoot();
        } else {
            SavePictureItemBinding binding = DataBindingUtil.inflate(
                    inflater, R.layout.pdf_picture_save_picture_recycler_item_layout, parent, false);
            viewItem = binding.getRoot();
            // Only picture cells are resized; the header keeps its inflated size.
            setItemSize(binding.thumbnail);
        }

        return new BaseRecyclerAdapter.BaseViewHolder(viewItem);
    }

    /**
     * Gives the holder the selected look until it is bound again; the holder must be a picture
     * cell, as setItemSelected reads its SavePictureItemBinding.
     */
    public void onItemClear(RecyclerView.ViewHolder holder) {
        setItemSelected(holder, true);
    }

    private void setItemSize(ImageView view) {
        // margin is half of the screen width minus 22dp, one column's share. The thumbnail is
        // 153/360 of the screen width, centred in that share by equal side margins. Example at
        // 1080px and density 3: margin (1080 - 66) / 2 = 507, width 1080 * 153 / 360 = 459, side
        // margins (507 - 459) / 2 = 24px.
        final int margin = (DensityUtil.getScreenWidth(context) - DensityUtil.dpToPx(context, 22)) / 2;
        final int width = (int) (DensityUtil.getScreenWidth(context) * 153 / 360f);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.width = width;
        params.height = width;
        params.leftMargin = params.rightMargin = (margin - width) / 2;
        view.requestLayout();
    }

    private void setItemSelected(RecyclerView.ViewHolder target, boolean isSelected) {
        SavePictureItemBinding binding = DataBindingUtil.getBinding(target.itemView);
        int colorId = isSelected ? R.color.pdf_picture_save_picture_recycler_item_selected_border_color :
                R.color.pdf_picture_save_picture_recycler_item_border_color;
        int selectColor = context.getResources().getColor(colorId);
        // Selected means a 2dp border in the selected colour, with the number in the same colour.
        // Unselected uses a 1dp border and separate border and number colours.
        int width = DensityUtil.dpToPx(context, isSelected ? 2 : 1);
        binding.thumbnail.setBorderColor(selectColor);
        binding.thumbnail.setBorderWidth(width);
        binding.thumbnail.invalidate();


        if (isSelected) {
            binding.indexLabel.setTextColor(selectColor);
        } else {
            int unSelectColor = context.getResources().getColor(R.color.pdf_picture_save_picture_recycler_item_num_text_color);
            binding.indexLabel.setTextColor(unSelectColor);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(PictureItem item, View v, int position);
    }
}

/*
 * Shows a horizontal strip of five filter types, each previewed on a thumbnail of the gallery's
 * current image, plus an apply-to-all checkbox. setFilterSelectListener creates the adapter, so it
 * must be called before applyFilterToScan or getSelectedFilterItem. applyFilterToScan loads and
 * scales the current image in a FilterBitmapTask, and the result becomes the adapter's preview.
 * Each holder then runs its FilterType.process on that preview in the background. Tapping an item
 * asks the listener, and only a true answer selects it.
 */
package cn.norvavio.pdf.scanner.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.scanner.R;
import cn.norvavio.pdf.scanner.d.ScanBitmapLoader;
import cn.norvavio.pdf.scanner.d.TaskRunner;
import cn.norvavio.pdf.scanner.edit.EditImage;
import cn.norvavio.pdf.scanner.edit.FilterType;
import cn.norvavio.pdf.scanner.edit.ImageGalleryView;
import cn.norvavio.pdf.share.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class FilterSelectView extends LinearLayout {
    private ImageGalleryView gallery;
    private CheckBox applyAllBox;
    private RecyclerView recyclerView;
    private FilterSelectListener listener;
    private FilterAdapter adapter;

    public FilterSelectView(Context context) {
        super(context);
        initViews();
    }

    public FilterSelectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public FilterSelectView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundResource(R.color.black);
        LayoutInflater.from(getContext()).inflate(R.layout.view_scanner_filter, this);
        recyclerView = findViewById(R.id.recyclerView);
        applyAllBox = findViewById(R.id.checkbox);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), RecyclerView.HORIZONTAL);
        Drawable divider = ContextCompat.getDrawable(getContext(), R.drawable.item_divider_filter);
        if (divider != null) {
            itemDecoration.setDrawable(divider);
        }
        recyclerView.addItemDecoration(itemDecoration);
        // Unchecked before the listener is attached, so the initial state does not fire
        // onApplyAll.
        applyAllBox.setChecked(false);
        applyAllBox.setOnCheckedChangeListener(this::onApplyAllChanged);
        ObjectAnimator.ofFloat(this, View.ALPHA, 0.0f, 0.0f).setDuration(0).start();

    }

    private void onApplyAllChanged(CompoundButton buttonView, boolean isChecked) {
        setApplyAll(isChecked);
    }

    public boolean isApplyAll() {
        return applyAllBox.isChecked();
    }

    /**
     * Returns silently with no gallery or no current image. bindImage updates selection and
     * rotation at once, while the preview bitmap arrives later in onPostExecute.
     */
    public void applyFilterToScan() {
        if (this.gallery != null) {
            EditImage bean = gallery.getCurrentShowScanBean();
            if (bean == null) {
                return;
            }
            bean.backupFilter();
            FilterBitmapTask task = new FilterBitmapTask(adapter);
            task.execute(bean);
            adapter.bindImage(bean);
        }
    }


    /**
     * Selection is stored on the FilterType objects themselves. Falls back to ORIGIN when none is
     * marked, for example before any bindImage call.
     */
    public FilterType getSelectedFilterItem() {
        for (FilterType item : adapter.filters) {
            if (item.isSelected()) {
                return item;
            }
        }
        return FilterType.ORIGIN;
    }

    public void setApplyAll(boolean applyAll) {
        if (listener != null) listener.onApplyAll(applyAll);
    }



    /**
     * Each call builds a fresh adapter, which resets the preview bitmap and rotation.
     */
    public void setFilterSelectListener(FilterSelectListener listener) {
        this.listener = listener;
        this.adapter = new FilterAdapter(this);
        recyclerView.setAdapter(this.adapter);
    }

    public void setUpGallery(ImageGalleryView gallery) {
        this.gallery = gallery;
    }

    public interface FilterSelectListener {
        boolean onFilterChosen(FilterType filterType);

        void onApplyAll(boolean applyAll);
    }

    /**
     * The item order is fixed by the constructor. The adapter is the click listener for every row,
     * and each row's tag carries its FilterType.
     */
    private static class FilterAdapter extends RecyclerView.Adapter<FilterViewHolder> implements View.OnClickListener {
        private final List<FilterType> filters = new ArrayList<>();
        private final FilterSelectView owner;
        private Bitmap previewBitmap;
        private int rotation;

        public FilterAdapter(FilterSelectView owner) {
            this.owner = owner;
            filters.add(FilterType.ORIGIN);
            filters.add(FilterType.GRAY_SCALE);
            filters.add(FilterType.ENHANCE) ;
            filters.add(FilterType.SHAPNESS);
            filters.add(FilterType.BLACK_WHITE);
        }

        /**
         * Identity comparison marks exactly the chosen item and clears the rest.
         * notifyDataSetChanged rebinds every row, which reruns filter processing for each bound
         * row.
         */
        private void selectFilter(FilterType item) {
            for (int i = 0; i < this.filters.size(); i++) {
                this.filters.get(i).setSelected(this.filters.get(i) == item);
            }
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(@NonNull @NotNull FilterViewHolder holder, int position) {
            FilterType type = filters.get(position);
            holder.bindItem(type, previewBitmap, rotation);
            holder.itemView.setTag(type);
            holder.itemView.setOnClickListener(this);
        }

        @NonNull
        @NotNull
        @Override
        public FilterViewHolder onCreateViewHolder(@NonNull @NotNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_filter, parent, false);
            return new FilterViewHolder(itemView);
        }

        public void setPreview(Bitmap bitmap) {
            this.previewBitmap = bitmap;
            notifyDataSetChanged();
        }

        /**
         * If the image's filter is none of the five, nothing is marked and getSelectedFilterItem
         * falls back to ORIGIN.
         */
        public void bindImage(EditImage bean) {
            this.rotation = bean.getShape().getRotation();
            for (int i = 0; i < this.filters.size(); i++) {
                this.filters.get(i).setSelected(this.filters.get(i) == bean.getFilterItem());
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return filters.size();
        }

        @Override
        public void onClick(View v) {
            // The tag is set in onBindViewHolder, so this cast gets the row's current FilterType.
            FilterType item = (FilterType) v.getTag();
            if (owner == null) {
                return;
            }

            if (owner.listener != null) {
                if (owner.listener.onFilterChosen(item)) {
                    // 监听返回true时才选中该项
                    selectFilter(item);
                }
            }
        }
    }

    private static class FilterViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;
        private View vipBadge;
        private View topBar;
        /**
         * Incremented on every bind. A background result is applied only if the count is
         * unchanged: bind A takes 1, a rebind takes 2, and A's late result with 1 is dropped.
         */
        private int bindGeneration;

        public FilterViewHolder(@NonNull @NotNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            vipBadge = itemView.findViewById(R.id.vip);
            topBar = itemView.findViewById(R.id.top);
        }

        public void bindItem(FilterType type, Bitmap preview, int rotation) {
            title.setText(this.itemView.getContext().getResources().getString(type.getName()));
            topBar.setSelected(type.isSelected());
            title.setSelected(type.isSelected());
            final int generation = ++bindGeneration;
            TaskRunner.runInBackground(new Runnable() {
                @Override
                public void run() {
                    // The preview may still be null before FilterBitmapTask finishes. The UI step
                    // ignores a null result.
                    Bitmap bitmap = type.process(preview);
                    TaskRunner.runOnUi(new Runnable(){
                        @Override
                        public void run() {
                            if(bitmap != null && image != null && generation == bindGeneration) {
                                image.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
            // Rotation is applied to the ImageView, not the bitmap, so thumbnails match the
            // shape's rotation without reprocessing. Unselected items are drawn at half alpha.
            image.setRotation(rotation);
            if (type.isSelected()) {
                image.setAlpha(1.0f);
            } else {
                image.setAlpha(0.5f);
            }
        }
    }

    private static class FilterBitmapTask extends AsyncTask<EditImage, Void, Bitmap> {
        private final FilterAdapter adapter;
        private final float thumbSize;

        public FilterBitmapTask(FilterAdapter adapter) {
            this.adapter = adapter;
            // 60 dp in pixels, used as the target length of the thumbnail's shorter side.
            this.thumbSize = DensityUtil.dpToPx(AppContextHolder.getAppContext(), 60);
        }

        @Override
        protected Bitmap doInBackground(EditImage... imageBeans) {
            EditImage bean = imageBeans[0];
            if (bean == null) {
                return null;
            }
            Bitmap bm = ScanBitmapLoader.loadBitmap(bean);
            if (bm == null) {
                return null;
            }
            int height = bm.getHeight();
            int width = bm.getWidth();
            int minValue = Math.min(height, width);
            // Scales by the shorter side: a 3000×4000 bitmap with thumbSize 180 px gives scale
            // 0.06 and a 180×240 thumbnail. Passing false selects unfiltered scaling.
            float scale = thumbSize * 1.0f / (float) minValue;
            int dw = (int) (width * scale);
            int dh = (int) (height * scale);
            return Bitmap.createScaledBitmap(bm, dw, dh, false);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            // Runs on the UI thread. A null result is also passed on, which replaces any earlier
            // preview with null.
            adapter.setPreview(bitmap);
        }
    }

}

package cn.norvavio.pdf.picture.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

/**
 * Binding of pdf_picture_preview_main_layout (the picture preview list): fifteen id-tagged views
 * and the root, in layout order. No variables.
 */
public class GalleryBindingImpl extends GalleryBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.preview_top_bar, 1);
        sViewsWithIds.put(R.id.top_bar_back, 2);
        sViewsWithIds.put(R.id.top_bar_done, 3);
        sViewsWithIds.put(R.id.recycler_view_container, 4);
        sViewsWithIds.put(R.id.preview_picture_recycler, 5);
        sViewsWithIds.put(R.id.preview_bottom_bar, 6);
        sViewsWithIds.put(R.id.bottom_add_photo_container, 7);
        sViewsWithIds.put(R.id.adjust_add_photo_iv, 8);
        sViewsWithIds.put(R.id.adjust_add_photo_tv, 9);
        sViewsWithIds.put(R.id.bottom_add_scan_container, 10);
        sViewsWithIds.put(R.id.adjust_add_scan_iv, 11);
        sViewsWithIds.put(R.id.adjust_add_scan_tv, 12);
        sViewsWithIds.put(R.id.bottom_adjust_container, 13);
        sViewsWithIds.put(R.id.preview_adjust_iv, 14);
        sViewsWithIds.put(R.id.preview_adjust_tv, 15);
    }

    public GalleryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }

    private GalleryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[13]
                , (RelativeLayout) bindings[1]
                , (ImageView) bindings[8]
                , (TextView) bindings[9]
                , (ImageView) bindings[11]
                , (TextView) bindings[12]
                , (ImageView) bindings[14]
                , (TextView) bindings[15]
                , (RecyclerView) bindings[5]
                , (RelativeLayout) bindings[6]
                , (LinearLayout) bindings[4]
                , (KSRippleImageView) bindings[2]
                , (TextView) bindings[3]
        );
        bindRoot(bindings, root);
    }
}

/*
 * Builds the preview layout's binding. mapBindings walks the root and fills 16 slots with the
 * id-tagged views. The private constructor then casts each slot to its view type and passes them
 * to GalleryBinding in the order its constructor takes them. bindRoot finishes the setup.
 */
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

    /**
     * The casts below take slots 1 to 15, which match these ids in this order. For example, slot 1
     * is preview_top_bar as a RelativeLayout and slot 5 is preview_picture_recycler. Slot 0 is not
     * cast.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.preview_top_bar, R.id.top_bar_back,
            R.id.top_bar_done, R.id.recycler_view_container, R.id.preview_picture_recycler,
            R.id.preview_bottom_bar, R.id.bottom_add_photo_container, R.id.adjust_add_photo_iv,
            R.id.adjust_add_photo_tv, R.id.bottom_add_scan_container, R.id.adjust_add_scan_iv,
            R.id.adjust_add_scan_tv, R.id.bottom_adjust_container, R.id.preview_adjust_iv,
            R.id.preview_adjust_tv);

    public GalleryBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 16 must be larger than the highest slot cast below, which is 15.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, null, sViewsWithIds));
    }

    private GalleryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 matches a layout with no variables. The views follow GalleryBinding's parameter
        // order, not slot order, so the add-photo container in slot 7 comes first.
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
        // Runs after super, once every view field has been assigned.
        bindRoot(bindings, root);
    }
}

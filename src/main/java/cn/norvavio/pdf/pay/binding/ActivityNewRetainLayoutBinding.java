/*
 * Finds the retain layout's views by id under the root and hands them, cast to their types, to the
 * RetainBinding constructor in a fixed order. No variables or local fields are bound.
 */
package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

/**
 * Binding for activity_new_retain_layout.xml. Its views are found by id; the code that holds the binding fills
 * them, so executeBindings has nothing to set.
 */
public class ActivityNewRetainLayoutBinding extends RetainBinding {

    /**
     * Twelve ids; the constructor below reads slots 1 through 12 of the mapped array.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.close_view,
            R.id.round_container, R.id.video_play_holder, R.id.video_texture_view,
            R.id.iv_video_place_holder, R.id.image_flipper, R.id.lottie_anim_view,
            R.id.comment_flipper, R.id.cd_time_view, R.id.tv_price, R.id.tv_buy, R.id.shake_view);

    /**
     * mapBindings is asked for 13 slots, one more than the twelve ids, and fills them from the
     * views under root.
     */
    public ActivityNewRetainLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    /**
     * Each slot is cast to the type that the base expects, so a layout that puts a different view
     * type at one of these ids fails here with ClassCastException; the 0 means no observed local
     * fields.
     */
    private ActivityNewRetainLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.ImageView) bindings[1],
                (cn.norvavio.pdf.pay.view.widget.RoundCornerFrameLayout) bindings[2],
                (android.widget.FrameLayout) bindings[3],
                (android.view.TextureView) bindings[4],
                (android.widget.ImageView) bindings[5],
                (android.widget.ViewFlipper) bindings[6],
                (com.airbnb.lottie.LottieAnimationView) bindings[7],
                (android.widget.ViewFlipper) bindings[8],
                (cn.norvavio.pdf.pay.view.widget.CountDownView) bindings[9],
                (android.widget.TextView) bindings[10],
                (android.widget.TextView) bindings[11],
                (android.widget.ImageView) bindings[12]);
        // Runs after super has assigned every view field.
        bindRoot(bindings, root);
    }
}

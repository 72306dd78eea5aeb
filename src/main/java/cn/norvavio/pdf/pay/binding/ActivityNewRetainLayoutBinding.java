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

    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close_view, 1);
        sViewsWithIds.put(R.id.round_container, 2);
        sViewsWithIds.put(R.id.video_play_holder, 3);
        sViewsWithIds.put(R.id.video_texture_view, 4);
        sViewsWithIds.put(R.id.iv_video_place_holder, 5);
        sViewsWithIds.put(R.id.image_flipper, 6);
        sViewsWithIds.put(R.id.lottie_anim_view, 7);
        sViewsWithIds.put(R.id.comment_flipper, 8);
        sViewsWithIds.put(R.id.cd_time_view, 9);
        sViewsWithIds.put(R.id.tv_price, 10);
        sViewsWithIds.put(R.id.tv_buy, 11);
        sViewsWithIds.put(R.id.shake_view, 12);
    }

    public ActivityNewRetainLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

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
        bindRoot(bindings, root);
    }
}

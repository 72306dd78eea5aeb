/*
 * Maps the user comment layout onto RetainUserCommentBinding's seven view fields. The public
 * constructor collects the root and seven id'd views into eight slots. The private one casts slots
 * 1 to 7 in id order. No item is bound, so the code that holds the binding fills the views.
 */
package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

/**
 * Binding for view_retain_user_comment_layout.xml. Its views are found by id; the code that holds the binding fills
 * them, so executeBindings has nothing to set.
 */
public class ViewRetainUserCommentLayoutBinding extends RetainUserCommentBinding {

    /**
     * Order must match the casts, from ImageView at slot 1 to the second tag at slot 7.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.iv_avatar, R.id.tv_name,
            R.id.tv_job, R.id.ll_stars, R.id.tv_comment, R.id.tv_first_tag, R.id.tv_second_tag);

    public ViewRetainUserCommentLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots are the root plus the seven ids.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private ViewRetainUserCommentLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.ImageView) bindings[1],
                (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[3],
                (android.widget.LinearLayout) bindings[4],
                (android.widget.TextView) bindings[5],
                (android.widget.TextView) bindings[6],
                (android.widget.TextView) bindings[7]);
        bindRoot(bindings, root);
    }
}

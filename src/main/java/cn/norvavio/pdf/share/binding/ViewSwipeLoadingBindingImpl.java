/*
 * Builds the view_swipe_loading_layout binding. mapBindings finds the icon by its one id, the
 * private constructor casts it into ViewSwipeLoadingBinding's field, and bindRoot then takes the
 * array and the root.
 */
package cn.norvavio.pdf.share.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.share.R;

/**
 * Binds layout view_swipe_loading_layout; it has no variables, so a pass only clears the dirty flags.
 */
public class ViewSwipeLoadingBindingImpl extends ViewSwipeLoadingBinding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.icon);

    public ViewSwipeLoadingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Two slots: the icon at 1, and slot 0, which the cast does not read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private ViewSwipeLoadingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
        );
        bindRoot(bindings, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // True for every id; nothing is kept.
        return true;
    }
}

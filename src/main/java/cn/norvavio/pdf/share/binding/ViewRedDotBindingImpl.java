/*
 * Builds the view_red_dot_layout binding. mapBindings gathers the dot and the icon by id, the
 * private constructor casts them into ViewRedDotBinding's fields, and bindRoot then takes the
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
 * Binds layout view_red_dot_layout; it has no variables, so a pass only clears the dirty flags.
 */
public class ViewRedDotBindingImpl extends ViewRedDotBinding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.dot, R.id.icon);

    public ViewRedDotBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: dot at 1 and icon at 2, with slot 0 unread by the casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ViewRedDotBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (View) bindings[1]
            , (ImageView) bindings[2]
        );
        bindRoot(bindings, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for every id and stores nothing.
        return true;
    }
}

/*
 * Builds the view_progress_layout binding. mapBindings gathers the image and the progress bar by
 * id, the private constructor casts them into ImageProgressBinding's fields, and bindRoot then
 * takes the array and the root.
 */
package cn.norvavio.pdf.share.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.share.R;

/**
 * Binds layout view_progress_layout; it has no variables, so a pass only clears the dirty flags.
 */
public class ImageProgressBindingImpl extends ImageProgressBinding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.image_view, R.id.progress_bar);

    public ImageProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: image_view at 1 and progress_bar at 2, with slot 0 left unread by the
        // casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ImageProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (ProgressBar) bindings[2]
        );
        bindRoot(bindings, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any id with true and keeps nothing.
        return true;
    }
}

/*
 * Builds the share_dialog_layout binding from a root view. mapBindings collects the views for the
 * four ids, the private constructor casts each slot to its widget type and stores it, and bindRoot
 * then receives the array and the root.
 */
package cn.norvavio.pdf.share.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import cn.norvavio.pdf.share.ui.widgets.share.view.PageIndicatorView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.share.R;

/**
 * Binds layout share_dialog_layout; it has no variables, so a pass only clears the dirty flags.
 */
public class ShareDialogLayoutBindingImpl extends ShareDialogLayoutBinding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.cancel_view,
            R.id.content_layout, R.id.page_indicator, R.id.recycler_view);

    public ShareDialogLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: cancel_view, content_layout, page_indicator and recycler_view at 1 to 4,
        // with slot 0 left unread by the casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ShareDialogLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // If the layout has a different widget type under one of these ids, the cast fails here
        // with a ClassCastException.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (LinearLayout) bindings[2]
            , (PageIndicatorView) bindings[3]
            , (RecyclerView) bindings[4]
        );
        bindRoot(bindings, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // True for any id; nothing is stored.
        return true;
    }
}

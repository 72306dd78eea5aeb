/*
 * Creates the notify_permission_layout binding from a root view. mapBindings collects the views
 * for the four ids, the private constructor casts each one to TextView in id order, and bindRoot
 * then receives the array and the root.
 */
package cn.norvavio.pdf.share.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.share.R;

/**
 * Binds layout notify_permission_layout; it has no variables, so a pass only clears the dirty flags.
 */
public class NotifyPermissionLayoutBindingImpl extends NotifyPermissionLayoutBinding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.ask_text, R.id.cancel_button,
            R.id.content_text, R.id.ok_button);

    public NotifyPermissionLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: ask_text, cancel_button, content_text and ok_button at 1 to 4, with slot 0
        // not read by the casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private NotifyPermissionLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
        );
        bindRoot(bindings, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for any id and stores nothing.
        return true;
    }
}

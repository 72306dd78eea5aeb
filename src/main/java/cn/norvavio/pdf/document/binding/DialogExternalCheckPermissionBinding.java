/*
 * Finds the title, message, cancel and grant text views of the permission dialog and keeps them as
 * final public fields. It observes no data and declares no variables.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of layout dialog_external_check_permission: views found by id, root tagged "layout/dialog_external_check_permission_0".
 */
public class DialogExternalCheckPermissionBinding extends BoundLayoutBinding {
    /**
     * The order of the ids fixes slots 1 to 4: title, message, cancel, grant. The private
     * constructor reads the views by those indexes.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.title, R.id.message,
            R.id.cancel, R.id.grant);

    @NonNull
    public final android.widget.TextView title;

    @NonNull
    public final android.widget.TextView message;

    @NonNull
    public final android.widget.TextView cancel;

    @NonNull
    public final android.widget.TextView grant;

    public DialogExternalCheckPermissionBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private DialogExternalCheckPermissionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. All four fields are assigned before bindRoot runs.
        super(bindingComponent, root, 0);
        // The four casts are all to TextView, so reordering the id list without changing these
        // indexes still compiles but puts the wrong view in each field.
        this.title = (android.widget.TextView) bindings[1];
        this.message = (android.widget.TextView) bindings[2];
        this.cancel = (android.widget.TextView) bindings[3];
        this.grant = (android.widget.TextView) bindings[4];
        bindRoot(bindings, root);
    }
}

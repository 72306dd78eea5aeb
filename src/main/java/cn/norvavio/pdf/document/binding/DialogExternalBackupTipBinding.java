/*
 * Finds the title, content and two button text views of the backup tip dialog and passes them
 * positionally to DialogExternalBackupTipLayoutBinding, observing no fields.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.DialogExternalBackupTipLayoutBinding;

/** Binding of layout dialog_external_backup_tip_layout: views found by id, root tagged "layout/dialog_external_backup_tip_layout_0". */
public class DialogExternalBackupTipBinding extends DialogExternalBackupTipLayoutBinding {
    /**
     * Slots 1 to 4 follow this order: title, content, left button, right button.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.title_text, R.id.content_text,
            R.id.left_button, R.id.right_button);

    public DialogExternalBackupTipBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root plus four ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private DialogExternalBackupTipBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // All four views are TextViews, so reordering the ids here or the parent's parameters
        // still compiles but binds the wrong views.
        super(bindingComponent, root, 0, (TextView) bindings[1], (TextView) bindings[2], (TextView) bindings[3], (TextView) bindings[4]);
        bindRoot(bindings, root);
    }
}

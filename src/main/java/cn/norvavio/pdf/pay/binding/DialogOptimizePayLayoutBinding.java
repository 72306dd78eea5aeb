/*
 * Builds the optimize pay dialog's binding by mapping the root into an array of found views. It
 * casts the message, cancel and confirm slots to text views and passes them up, with a local field
 * count of zero.
 */
package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

/**
 * Binding for dialog_optimize_pay_layout.xml, a layout with no variables: its views are found by id, so
 * executeBindings has nothing to set.
 */
public class DialogOptimizePayLayoutBinding extends OptimizePayLayoutBinding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.message_text,
            R.id.cancel_button, R.id.confirm_button);

    public DialogOptimizePayLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 4 is the three ids plus slot 0. Indices 1 to 3 are cast in the same order as the
        // ids are listed: message, cancel, confirm.
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private DialogOptimizePayLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[1],
                (android.widget.TextView) bindings[2],
                (android.widget.TextView) bindings[3]
        );
        bindRoot(bindings, root);
    }
}

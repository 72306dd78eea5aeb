package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

/**
 * Binding for dialog_google_play_premission_layout.xml, a layout with no variables: its views are found by id, so executeBindings has nothing to set.
 */
public class DialogGooglePlayPremissionLayoutBinding extends FreeMemberBinding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.close_button);

    public DialogGooglePlayPremissionLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private DialogGooglePlayPremissionLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.TextView) bindings[1]);
        bindRoot(bindings, root);
    }
}

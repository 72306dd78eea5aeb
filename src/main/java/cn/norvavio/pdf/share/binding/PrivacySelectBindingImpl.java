/*
 * Builds the privacy_select_dialog binding. mapBindings gathers the two buttons by id, the private
 * constructor casts them into PrivacySelectBinding's fields, and bindRoot then takes the array and
 * the root.
 */
package cn.norvavio.pdf.share.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.share.R;

/**
 * Binds layout privacy_select_dialog; it has no variables, so a pass only clears the dirty flags.
 */
public class PrivacySelectBindingImpl extends PrivacySelectBinding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.accept_button,
            R.id.reject_button);

    public PrivacySelectBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: accept_button at 1 and reject_button at 2, with slot 0 unread by the casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private PrivacySelectBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (Button) bindings[2]
        );
        bindRoot(bindings, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Answers true for every id without storing anything.
        return true;
    }
}

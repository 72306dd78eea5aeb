/*
 * Builds the dialog_consent binding from an inflated root. The public constructor gathers the
 * views by id with mapBindings, and the private one casts the slots into the typed fields and then
 * hands the array and the root to bindRoot.
 */
package cn.norvavio.pdf.share.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.share.R;

/**
 * Binds layout dialog_consent; it has no variables, so a pass only clears the dirty flags.
 */
public class DialogConsentBindingImpl extends DialogConsentBinding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.agree_button,
            R.id.close_button, R.id.decline_button, R.id.privacy_text);

    public DialogConsentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The slot count of 5 is the four id'd views at 1 to 4 plus slot 0, which the casts below
        // leave unread.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private DialogConsentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (Button) bindings[1]
            , (TextView) bindings[2]
            , (Button) bindings[3]
            , (TextView) bindings[4]
        );
        bindRoot(bindings, root);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and answers true for every id.
        return true;
    }
}

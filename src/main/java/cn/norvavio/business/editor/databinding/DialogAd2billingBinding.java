/*
 * Binds dialog_ad2billing's two buttons by id through mapBindings, which fills a three-slot array
 * with the root in slot 0. It passes zero observed fields to the superclass.
 */
package cn.norvavio.business.editor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.business.editor.R;
import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of dialog_ad2billing (the ad-to-premium dialog). It has no variables, so binding only
 * clears the dirty flags.
 */
public class DialogAd2billingBinding extends BoundLayoutBinding {
    /**
     * The constructor reads btn_goto from slot 1 and btn_cancel from slot 2, so this id order must
     * stay matched to those slots.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.btn_goto, R.id.btn_cancel);

    @NonNull
    public final Button btnGoto;
    @NonNull
    public final Button btnCancel;

    public DialogAd2billingBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 3 is the slot count: the root plus the two buttons.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private DialogAd2billingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.btnGoto = (Button) bindings[1];
        this.btnCancel = (Button) bindings[2];
        bindRoot(bindings, root);
    }
}

/*
 * Wires the PIN code dialog binding to an inflated tree. The static table maps each id to an array
 * slot, mapBindings fills four slots, and the private constructor casts them into the base fields,
 * keeping slot 0 as the root LinearLayout. With no data variables, a single dirty flag is the
 * whole state: invalidateAll() sets it, executeBindings() clears it and hasPendingBindings() reads
 * it.
 */
package cn.norvavio.pdf.share.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ui.widgets.PinCodeView;

public class PinCodeDialogBindingImpl extends PinCodeDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // For example, R.id.pinCode maps to slot 1, which the constructor casts to PinCodeView;
        // slot 0 stays reserved for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.pinCode, 1);
        sViewsWithIds.put(R.id.cancel, 2);
        sViewsWithIds.put(R.id.confirm, 3);
    }

    @NonNull
    private final LinearLayout mRootLayout;

    private long mDirtyFlags = -1;

    public PinCodeDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private PinCodeDialogBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Order follows the base constructor: cancel (slot 2), confirm (slot 3), then the pin view
        // (slot 1).
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (PinCodeView) bindings[1]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound, so a pass only clears the flags that keep hasPendingBindings() true.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Returns true for every variable id and stores nothing, since this class has no variable
     * fields.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        return true;
    }
}

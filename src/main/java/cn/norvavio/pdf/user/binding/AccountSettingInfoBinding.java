/*
 * Binds the account settings layout, which has no variables or observed fields. It only exposes
 * the toolbar and two linear layouts found by id. The dirty flags just track whether a rebind is
 * pending, and executeBindings clears them without touching any view.
 */
package cn.norvavio.pdf.user.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.user.R;

public class AccountSettingInfoBinding extends ToolbarLayoutBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps each id to a slot in the array that mapBindings returns. Slot 0 is the root, so 4
        // slots are asked for.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.delete_account, 2);
        sViewsWithIds.put(R.id.clear_history, 3);
    }

    @NonNull
    private final LinearLayout rootLayout;

    public AccountSettingInfoBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private AccountSettingInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3 (clear_history) becomes leftLayout and slot 2 (delete_account) becomes
        // rightLayout in the parent's fields.
        super(bindingComponent, root, 0, (LinearLayout) bindings[3], (LinearLayout) bindings[2], (KSToolbar) bindings[1]);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clearing the root tag drops the layout tag the mapper checked, before setRootTag links
        // the root to this binding.
        this.rootLayout.setTag(null);
        this.setRootTag(root);
        this.invalidateAll();
    }

    /**
     * Java runs this initializer after the parent constructor but before the rest of this
     * constructor, so the constructor's invalidateAll replaces it with 0x1.
     */
    private long mDirtyFlags = 0xffffffffffffffffL;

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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0x0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is accepted, whatever the id.
        return false;
    }
}

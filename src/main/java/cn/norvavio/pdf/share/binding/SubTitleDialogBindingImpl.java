/*
 * Builds the subtitle dialog binding. mapBindings fills a four-slot array from the id table, with
 * slot 0 as the root RelativeLayout, and the private constructor casts the other three slots into
 * the base fields. The only state is a dirty flag that invalidateAll() sets, executeBindings()
 * clears and hasPendingBindings() reads.
 */
package cn.norvavio.pdf.share.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;

public class SubTitleDialogBindingImpl extends SubTitleDialogBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // R.id.cancle maps to slot 3, which the constructor passes as cancelButton; R.id.ok at
        // slot 2 becomes okButton.
        sViewsWithIds.put(R.id.sub_title, 1);
        sViewsWithIds.put(R.id.ok, 2);
        sViewsWithIds.put(R.id.cancle, 3);
    }

    @NonNull
    private final RelativeLayout mRootLayout;

    private long mDirtyFlags = -1;

    public SubTitleDialogBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private SubTitleDialogBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // The base order is cancel, OK, subtitle, so the slots appear as 3, 2, 1.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[2]
            , (TextView) bindings[1]
        );
        this.mRootLayout = (RelativeLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Runs after the fields are set, so the first requested rebind sees a finished binding.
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

    /**
     * Returns false for any field: the local field count is 0, so nothing is observed.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    /**
     * No values are bound, so a pass just clears the flags left by invalidateAll() or the initial -1.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        return true;
    }
}

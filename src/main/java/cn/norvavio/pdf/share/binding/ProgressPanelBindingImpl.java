/*
 * Builds the progress panel binding. mapBindings fills five slots from the id table, with slot 0
 * being the root ConstraintLayout, and the private constructor casts slots 1 to 4 into the base
 * fields. The only state is a dirty flag: invalidateAll() sets it and requests a rebind,
 * executeBindings() clears it, and hasPendingBindings() reports whether it is nonzero.
 */
package cn.norvavio.pdf.share.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;

public class ProgressPanelBindingImpl extends ProgressPanelBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // R.id.v_root goes to slot 1, not slot 0, so the base field rootView is a child view
        // rather than the layout root.
        sViewsWithIds.put(R.id.v_root, 1);
        sViewsWithIds.put(R.id.tv_progress, 2);
        sViewsWithIds.put(R.id.v_split, 3);
        sViewsWithIds.put(R.id.progress_bar, 4);
    }

    @NonNull
    private final ConstraintLayout mRootLayout;

    private long mDirtyFlags = -1;

    public ProgressPanelBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ProgressPanelBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Base constructor order: progress bar (slot 4), text (slot 2), root view (slot 1), split
        // (slot 3).
        super(bindingComponent, root, 0
            , (ProgressBar) bindings[4]
            , (TextView) bindings[2]
            , (View) bindings[1]
            , (TextView) bindings[3]
        );
        this.mRootLayout = (ConstraintLayout) bindings[0];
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
     * No views take bound values, so a pass only zeroes the flag, under the same lock that
     * invalidateAll() and hasPendingBindings() use.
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

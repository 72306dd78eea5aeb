/*
 * Binds a layout whose root FrameLayout holds a single PDFLoadProgress. mapBindings uses the id
 * table to fill a two-slot array, with slot 0 for the root and slot 1 for R.id.progress, and the
 * constructor casts slot 1 into progressView. No values are bound, so the only state is the dirty
 * flag that invalidateAll() sets and executeBindings() clears.
 */
package cn.norvavio.pdf.share.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.ui.widgets.view.PDFLoadProgress;

public class ProgressBindingImpl extends ProgressBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.progress, 1);
    }

    @NonNull
    private final FrameLayout mRootLayout;

    private long mDirtyFlags = -1;

    public ProgressBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 2 slots: the root and the progress view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private ProgressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (PDFLoadProgress) bindings[1]
        );
        this.mRootLayout = (FrameLayout) bindings[0];
        // Clears whatever tag the root carries before setRootTag attaches this binding to the root
        // view.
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

    /**
     * Returns false for any field, because the local field count is 0 and nothing observed can
     * trigger a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound, so a pass only clears the flags. hasPendingBindings() stays true from construction until
     * this runs.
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

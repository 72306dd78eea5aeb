/*
 * Creates the function tip binding from an inflated tree. mapBindings uses the static id table to
 * fill a four-slot array, and the private constructor casts the slots into the base fields, with
 * slot 0 becoming the root ConstraintLayout. Nothing is bound to data, so a single dirty flag is
 * the only state. invalidateAll() sets it and schedules a rebind, executeBindings() clears it, and
 * hasPendingBindings() reports it.
 */
package cn.norvavio.pdf.share.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;

public class FuncTipBindingImpl extends FuncTipBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots start at 1 because slot 0 is the root. For example, R.id.tip_top maps to 2, which
        // is later cast to AppCompatTextView for tipTopView.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_func_logo, 1);
        sViewsWithIds.put(R.id.tip_top, 2);
        sViewsWithIds.put(R.id.tip_bottom, 3);
    }

    @NonNull
    private final ConstraintLayout mRootLayout;

    private long mDirtyFlags = -1;

    public FuncTipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 is the slot count: the root plus three id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FuncTipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments go in base constructor order, so slot 3 (tip_bottom) comes before slot 2.
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[3]
            , (AppCompatTextView) bindings[2]
        );
        this.mRootLayout = (ConstraintLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        // Runs last, so the flag is set and a rebind is requested only after every field is
        // assigned.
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

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        return true;
    }
}

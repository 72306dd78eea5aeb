/*
 * Binds the card layout's views with no variables or observables, so all real work happens in the
 * constructor. mapBindings fills an eight-slot array from the static id table and the tagged
 * views. The constructor casts those slots into the base-class fields, clears the tags, registers
 * the binding on the root and calls invalidateAll. executeBindings then has nothing to apply and
 * only clears the dirty state.
 */
package com.ixveno.pdf.converter.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.converter.R;

public class ItemCardBindingImpl extends ItemCardBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1;
    @NonNull
    private final RelativeLayout rootLayout2;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered (slot count 0), so no field change can apply.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is reported as unknown.
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Ids fill slots 2 to 7; slots 0 and 1 are found by their tags.
        sparseIntArray.put(R.id.icon_container, 2);
        sViewsWithIds.put(com.paytm.pgsdk.R.id.icon, 3);
        sViewsWithIds.put(R.id.text_container, 4);
        sViewsWithIds.put(R.id.item_layout, 5);
        sViewsWithIds.put(R.id.item_title, 6);
        sViewsWithIds.put(R.id.desc, 7);
    }

    public ItemCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is one more than the highest slot index, 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private ItemCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot order differs from the parameter order; for example, titleView takes slot 6 and
        // iconView takes slot 3.
        super(bindingComponent, root, 0, (LinearLayout) bindings[5], (TextView) bindings[6], (TextView) bindings[7], (ImageView) bindings[3], (View) bindings[2], (ImageView) bindings[4], (FrameLayout) bindings[1]);
        // Slot 0 is the root RelativeLayout, which is kept privately.
        this.rootLayout2 = (RelativeLayout) bindings[0];
        this.rootLayout2.setTag(null);
        this.badgeContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        // There are no expressions to evaluate. Clearing the flags is what makes
        // hasPendingBindings return false afterwards.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}

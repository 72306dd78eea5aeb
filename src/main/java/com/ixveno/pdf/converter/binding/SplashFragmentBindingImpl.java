/*
 * Binds the onboarding layout. mapBindings fills six slots: slot 0 is the tagged root
 * ConstraintLayout and slots 1 to 5 come from the id table, and the constructor casts them into
 * the base-class fields. The splashViewModel variable can be set either through setVariable or
 * directly, but the setter only stores it; it sets no dirty bit, sends no property change and
 * requests no rebind. executeBindings uses no model value and just clears the flags.
 */
package com.ixveno.pdf.converter.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.converter.BR;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.main.bootpage.splash.MyViewPager;
import com.ixveno.pdf.converter.main.bootpage.splash.OnboardingViewModel;

public class SplashFragmentBindingImpl extends SplashFragmentBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private long dirtyFlags = -1;
    @NonNull
    private final ConstraintLayout rootLayout;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so field changes never apply.
        return false;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        // Slot numbers match the casts in the constructor; for example, slot 5 becomes titleView
        // and slot 1 becomes viewPager.
        sparseIntArray.put(R.id.viewpager, 1);
        sViewsWithIds.put(R.id.viewflipper, 2);
        sViewsWithIds.put(R.id.linear_dots, 3);
        sViewsWithIds.put(R.id.splash_image, 4);
        sViewsWithIds.put(R.id.splash_title, 5);
    }

    public SplashFragmentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 is one more than the highest slot index, 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private SplashFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (TextView) bindings[5], (ImageView) bindings[4], (LinearLayout) bindings[3], (ViewFlipper) bindings[2], (MyViewPager) bindings[1]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 2 is the only nonzero value ever set, since the model setter leaves the flags alone;
            // so only this call makes hasPendingBindings true.
            this.dirtyFlags = 2;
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns true for the splashViewModel id so callers know the variable belongs to this
        // layout, even though its value drives no view.
        if (BR.splashViewModel == variableId) {
            setSplashViewModel((OnboardingViewModel) variable);
            return true;
        }
        return false;
    }

    @Override
    public void setSplashViewModel(@Nullable OnboardingViewModel splashViewModel) {
        // Only the field changes; no view is updated from it.
        this.splashViewModel = splashViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }
}

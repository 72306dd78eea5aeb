/*
 * Builds the agreement binding from an inflated view tree. A static table maps each view id to an
 * array slot, and mapBindings fills the slots from the tree. The private constructor then casts
 * each slot into the matching field of AgreementBinding. No data values are bound, so the only
 * state is a dirty flag that invalidateAll() raises and executeBindings() clears, and
 * hasPendingBindings() reads it. Callers use the public constructor, which is the one that runs
 * the mapping.
 */
package cn.norvavio.pdf.share.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;

public class AgreementBindingImpl extends AgreementBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot 0 is reserved for the root layout, and the nine ids take slots 1 to 9. For example,
        // R.id.agree goes to slot 8, which the constructor casts to the Button passed as
        // agreeButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_logo, 1);
        sViewsWithIds.put(R.id.app_title, 2);
        sViewsWithIds.put(R.id.desc, 3);
        sViewsWithIds.put(R.id.items, 4);
        sViewsWithIds.put(R.id.agreement_cb, 5);
        sViewsWithIds.put(R.id.tvPrivacy, 6);
        sViewsWithIds.put(R.id.tvEndUser, 7);
        sViewsWithIds.put(R.id.agree, 8);
        sViewsWithIds.put(R.id.ads_prompt_des, 9);
    }

    @NonNull
    private final RelativeLayout mRootLayout;

    private long mDirtyFlags = -1;

    public AgreementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the array size: the root plus the nine id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private AgreementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, not slot order, so slot 9 comes first as
        // adsPromptDesc.
        super(bindingComponent, root, 0
            , (TextView) bindings[9]
            , (Button) bindings[8]
            , (CheckBox) bindings[5]
            , (ImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (RelativeLayout) bindings[4]
            , (TextView) bindings[7]
            , (TextView) bindings[6]
        );
        this.mRootLayout = (RelativeLayout) bindings[0];
        // Clears any tag on the root before setRootTag attaches this binding to the root view.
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

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        return true;
    }
}

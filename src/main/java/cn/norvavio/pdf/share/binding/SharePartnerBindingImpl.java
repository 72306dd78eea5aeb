/*
 * Builds the share partner binding from an inflated tree. The static id table gives each of eight
 * views a slot, and mapBindings fills a nine-slot array. The private constructor casts each slot
 * into its base field and keeps slot 0 as the root LinearLayout. No values are bound, so the only
 * state is a dirty flag that invalidateAll() raises and executeBindings() clears.
 */
package cn.norvavio.pdf.share.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.R;

public class SharePartnerBindingImpl extends SharePartnerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slot numbers here must match the casts below. For example, R.id.facebook_switch maps to
        // 3, which is cast to SwitchCompat for facebookSwitch, and R.id.other_partners_btn maps to
        // 7 for otherPartnersButton.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.close, 1);
        sViewsWithIds.put(R.id.btn_facebook, 2);
        sViewsWithIds.put(R.id.facebook_switch, 3);
        sViewsWithIds.put(R.id.btn_google, 4);
        sViewsWithIds.put(R.id.google_switch, 5);
        sViewsWithIds.put(R.id.other_partners_des, 6);
        sViewsWithIds.put(R.id.other_partners_btn, 7);
        sViewsWithIds.put(R.id.learn_more, 8);
    }

    @NonNull
    private final LinearLayout mRootLayout;

    private long mDirtyFlags = -1;

    public SharePartnerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 9 slots: the root plus eight mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    private SharePartnerBindingImpl(DataBindingComponent bindingComponent, View root,
        Object[] bindings) {
        // Arguments follow the base constructor order, so slots 2 and 4 (the two text buttons)
        // come before slot 1 (close).
        super(bindingComponent, root, 0
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (ImageView) bindings[1]
            , (SwitchCompat) bindings[3]
            , (SwitchCompat) bindings[5]
            , (TextView) bindings[8]
            , (SwitchCompat) bindings[7]
            , (TextView) bindings[6]
        );
        this.mRootLayout = (LinearLayout) bindings[0];
        this.mRootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The flags start at -1, so this reports pending work until the first pass of executeBindings().
     */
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

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Returns true for every variable id and stores nothing.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        return true;
    }
}

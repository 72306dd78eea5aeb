/*
 * Builds the camera screen's binding by locating its twelve views with ids, plus the root, in one
 * pass. It casts them to their widget types and passes them to the CameraBinding constructor. The
 * static table decides each view's array slot. The private constructor reads those slots, clears
 * the root's tag, registers itself on the root and then marks itself dirty. With no variables,
 * binding work comes down to setting and clearing one flag.
 */
package cn.norvavio.pdf.picture.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.ui.AutoFitTextureView;
import cn.norvavio.pdf.picture.ui.CameraMaskView;
import cn.norvavio.pdf.picture.ui.RoundImageView;

public class CameraBindingImpl extends CameraBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots 1 to 12 follow this table; slot 0 is the root, which has no id entry.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.camera_texture_view, 1);
        sViewsWithIds.put(R.id.capture_anim_view, 2);
        sViewsWithIds.put(R.id.camera_mask_view, 3);
        sViewsWithIds.put(R.id.camera_top_bar_container, 4);
        sViewsWithIds.put(R.id.camera_top_cancle, 5);
        sViewsWithIds.put(R.id.camera_top_flash, 6);
        sViewsWithIds.put(R.id.camera_bottom_bar_container, 7);
        sViewsWithIds.put(R.id.camera_bottom_bar_thumb_container, 8);
        sViewsWithIds.put(R.id.camera_bottom_bar_scan_picture, 9);
        sViewsWithIds.put(R.id.camera_bottom_bar_thumb_num, 10);
        sViewsWithIds.put(R.id.camera_bottom_bar_take_picture, 11);
        sViewsWithIds.put(R.id.camera_bottom_bar_done, 12);
    }
    // views
    @NonNull
    private final LinearLayout mRootContainer;

    /**
     * -1L sets every bit, so a new binding reports pending bindings until executeBindings runs.
     */
    private long mDirtyFlags = -1L;

    public CameraBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 is one past the highest slot, 12.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized ( this ) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        // Only the flag write is locked; the rebind is scheduled after the lock is released.
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized ( this ) {
            mDirtyFlags = 0;
        }
    }

    private CameraBindingImpl(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order, not slot order. Slot 7,
        // camera_bottom_bar_container, comes first as bottomBarContainer, and slot 12 becomes
        // doneButton.
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[7]
                , (ImageView) bindings[12]
                , (RoundImageView) bindings[9]
                , (ImageView) bindings[11]
                , (FrameLayout) bindings[8]
                , (TextView) bindings[10]
                , (CameraMaskView) bindings[3]
                , (AutoFitTextureView) bindings[1]
                , (FrameLayout) bindings[4]
                , (ImageView) bindings[5]
                , (ImageView) bindings[6]
                , (ImageView) bindings[2]
        );
        mRootContainer = (LinearLayout)bindings[0];
        mRootContainer.setTag(null);
        setRootTag(root);
        // Runs after every field is assigned, so a rebind never sees a half-built binding.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}

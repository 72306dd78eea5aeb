/*
 * Builds the crop screen's binding. One mapBindings pass fills fifteen slots, the root plus
 * fourteen views with ids, and the private constructor casts each slot into the matching
 * ImageCropBinding parameter. It then clears the root's tag, registers itself on the root and
 * marks itself dirty. With no variables, later binding work only clears that flag.
 */
package cn.norvavio.pdf.picture.databinding;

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

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.ui.ImageCropView;

public class ImageCropBindingImpl extends ImageCropBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Assigns slots 1 to 14; slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.top_bar_container, 1);
        sViewsWithIds.put(R.id.top_bar_cancle, 2);
        sViewsWithIds.put(R.id.top_bar_confim, 3);
        sViewsWithIds.put(R.id.crop_view, 4);
        sViewsWithIds.put(R.id.ll_parent, 5);
        sViewsWithIds.put(R.id.edit_origin_mode, 6);
        sViewsWithIds.put(R.id.iv_origin_mode, 7);
        sViewsWithIds.put(R.id.edit_BW_mode, 8);
        sViewsWithIds.put(R.id.iv_BW_mode, 9);
        sViewsWithIds.put(R.id.rl_enhance_mode, 10);
        sViewsWithIds.put(R.id.iv_enhance_mode, 11);
        sViewsWithIds.put(R.id.bottom_bar_container, 12);
        sViewsWithIds.put(R.id.bottom_bar_cancle, 13);
        sViewsWithIds.put(R.id.bottom_bar_done, 14);
    }
    // views
    @NonNull
    private final LinearLayout mRootContainer;

    /**
     * -1L sets every bit, so the binding reports pending work until executeBindings first clears
     * it.
     */
    private long mDirtyFlags = -1L;

    public ImageCropBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 15 is one more than the highest slot, 14.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized ( this ) {
            // Any nonzero value counts as pending, whether the initial -1L or the 1L set by
            // invalidateAll.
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

    private ImageCropBindingImpl(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass order, not slot order. Slot 13 (bottom_bar_cancle)
        // becomes cancelButton, and slot 1 (top_bar_container) comes last as topBarContainer.
        super(bindingComponent, root, 0
                , (TextView) bindings[13]
                , (FrameLayout) bindings[12]
                , (TextView) bindings[14]
                , (ImageCropView) bindings[4]
                , (RelativeLayout) bindings[8]
                , (RelativeLayout) bindings[6]
                , (ImageView) bindings[9]
                , (ImageView) bindings[11]
                , (ImageView) bindings[7]
                , (LinearLayout) bindings[5]
                , (RelativeLayout) bindings[10]
                , (TextView) bindings[2]
                , (TextView) bindings[3]
                , (FrameLayout) bindings[1]
        );
        mRootContainer = (LinearLayout)bindings[0];
        mRootContainer.setTag(null);
        setRootTag(root);
        // Runs last, so the rebind request comes after every view field is set.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist, so every id is refused.
        return false;
    }
}

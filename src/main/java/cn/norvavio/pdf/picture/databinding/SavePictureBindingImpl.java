/*
 * Builds the binding for a LinearLayout-rooted layout with eight registered ids. mapBindings fills
 * nine slots, and the private constructor casts each one and passes it positionally to
 * SavePictureBinding. The root is then tagged with this binding and a rebind is requested. Binding
 * passes have no expressions to evaluate and only clear the dirty flag.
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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.picture.R;

public class SavePictureBindingImpl extends SavePictureBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each id takes the slot that the constructor below reads back by index; slot 0 is the
        // root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.save_picure_top_bar, 1);
        sViewsWithIds.put(R.id.top_bar_back, 2);
        sViewsWithIds.put(R.id.top_bar_save, 3);
        sViewsWithIds.put(R.id.iv_top_bar_vip, 4);
        sViewsWithIds.put(R.id.recycler_view_container, 5);
        sViewsWithIds.put(R.id.save_picure_recycler, 6);
        sViewsWithIds.put(R.id.save_picture_empty_view, 7);
        sViewsWithIds.put(R.id.save_picture_add_picture, 8);
    }
    @NonNull
    private final LinearLayout root;
    private long mDirtyFlags = -1L;

    public SavePictureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots cover the root plus the eight ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private SavePictureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 3, top_bar_save, is cast to LinearLayoutCompat and becomes saveButton; slot 4,
        // iv_top_bar_vip, becomes vipIcon.
        super(bindingComponent, root, 0
            , (ImageView) bindings[4]
            , (LinearLayout) bindings[5]
            , (TextView) bindings[8]
            , (LinearLayout) bindings[7]
            , (RecyclerView) bindings[6]
            , (FrameLayout) bindings[1]
            , (ImageView) bindings[2]
            , (LinearLayoutCompat) bindings[3]
            );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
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
                // The flag is set to 1 under the lock before requestRebind schedules
                // executeBindings.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }


    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for any id because the layout defines no variables.
        return false;
    }
}

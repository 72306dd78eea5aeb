/*
 * Builds the concrete binding for one LinearLayout-rooted layout. The public constructor has
 * mapBindings fill a 19-slot array from the tree, and the private one casts each slot to its
 * widget type and forwards it to AdjustPictureBinding. The root is then tagged with this binding
 * and a first pass is scheduled. The layout declares no variables or observable fields, so each
 * binding pass only clears the dirty flag.
 */
package cn.norvavio.pdf.picture.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public class AdjustPictureBindingImpl extends AdjustPictureBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to a slot of the array that mapBindings fills. Slot 0 is reserved for
        // the root, so the ids take 1 through 18.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.adjust_picture_top_bar, 1);
        sViewsWithIds.put(R.id.top_bar_back, 2);
        sViewsWithIds.put(R.id.top_bar_done, 3);
        sViewsWithIds.put(R.id.recycler_view_container, 4);
        sViewsWithIds.put(R.id.adjust_picture_recycler, 5);
        sViewsWithIds.put(R.id.adjust_picture_empty_view, 6);
        sViewsWithIds.put(R.id.bottom_bar_add_container, 7);
        sViewsWithIds.put(R.id.bottom_add_photo_container, 8);
        sViewsWithIds.put(R.id.adjust_add_photo_iv, 9);
        sViewsWithIds.put(R.id.adjust_add_photo_tv, 10);
        sViewsWithIds.put(R.id.bottom_add_scan_container, 11);
        sViewsWithIds.put(R.id.adjust_add_scan_iv, 12);
        sViewsWithIds.put(R.id.adjust_add_scan_tv, 13);
        sViewsWithIds.put(R.id.bottom_bar_del_container, 14);
        sViewsWithIds.put(R.id.bottom_select_check_container, 15);
        sViewsWithIds.put(R.id.bottom_select_radio, 16);
        sViewsWithIds.put(R.id.bottom_select_all_tv, 17);
        sViewsWithIds.put(R.id.bottom_btn_del, 18);
    }
    @NonNull
    private final LinearLayout root;
    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor
     * calls invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public AdjustPictureBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 19 is the root plus the 18 registered ids, one more than the highest slot, 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private AdjustPictureBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each argument is cast from its slot; for example, slot 9 (adjust_add_photo_iv) becomes
        // addPhotoIcon. Slots 6 and 7 go to bottomAddContainer and emptyView respectively. A cast
        // throws ClassCastException if the layout declares a different widget type.
        super(bindingComponent, root, 0
            , (ImageView) bindings[9]
            , (TextView) bindings[10]
            , (ImageView) bindings[12]
            , (TextView) bindings[13]
            , (LinearLayout) bindings[6]
            , (RecyclerView) bindings[5]
            , (RelativeLayout) bindings[1]
            , (LinearLayout) bindings[8]
            , (LinearLayout) bindings[11]
            , (RelativeLayout) bindings[7]
            , (RelativeLayout) bindings[14]
            , (Button) bindings[18]
            , (TextView) bindings[17]
            , (LinearLayout) bindings[15]
            , (CheckBox) bindings[16]
            , (LinearLayout) bindings[4]
            , (KSRippleImageView) bindings[2]
            , (TextView) bindings[3]
            );
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        // setRootTag stores this binding on the root view so it can later be looked up from that
        // view.
        setRootTag(root);
        // Sets the dirty flag and requests a rebind, which ends in executeBindings.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        // The flag is read under the binding's own monitor, the same lock that invalidateAll and
        // executeBindings take.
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
        // Schedules executeBindings. With nothing to evaluate, that pass only resets the flag to
        // 0.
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
        // Returns false for every variable id because this layout declares none.
        return false;
    }
}

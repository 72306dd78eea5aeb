/*
 * Finds the views of a screen with a top bar, a list and a bottom bar in one pass over the
 * inflated tree and hands them to the AlbumBinding constructor. The static id table fixes which
 * array slot each view lands in, and the private constructor casts those slots. The remaining
 * methods only keep a pending-rebind flag, since the layout binds no variables.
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
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.picture.R;

public class AllPictureBindingImpl extends AlbumBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the mapBindings array; slot 0 belongs to the root, so
        // the ids start at 1.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.all_picure_top_bar_container, 1);
        sViewsWithIds.put(R.id.top_bar_back, 2);
        sViewsWithIds.put(R.id.top_bar_all_picture, 3);
        sViewsWithIds.put(R.id.top_bar_confirm, 4);
        sViewsWithIds.put(R.id.all_picure_recycler, 5);
        sViewsWithIds.put(R.id.all_picure_bottom_bar_container, 6);
        sViewsWithIds.put(R.id.bottom_bar_preview, 7);
        sViewsWithIds.put(R.id.bottom_bar_confim, 8);
    }
    // views
    @NonNull
    private final LinearLayout mRootContainer;

    /**
     * All bits are set at the start, so hasPendingBindings is true until executeBindings first
     * clears the flag.
     */
    private long mDirtyFlags = -1L;

    public AllPictureBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 covers slots 0 to 8; a lower count would leave the highest casts below out
        // of range.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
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
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed, because localFieldCount is 0, so no field change ever asks for a
        // rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized ( this ) {
            mDirtyFlags = 0;
        }
    }

    private AllPictureBindingImpl(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[6]
                , (RecyclerView) bindings[5]
                , (FrameLayout) bindings[1]
                , (TextView) bindings[8]
                , (TextView) bindings[7]
                , (TextView) bindings[3]
                , (ImageView) bindings[2]
                , (TextView) bindings[4]
        );
        mRootContainer = (LinearLayout)bindings[0];
        mRootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}

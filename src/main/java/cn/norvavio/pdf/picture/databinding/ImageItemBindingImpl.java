/*
 * Binds the item layout. mapBindings fills four slots: the root FrameLayout at 0 and the image,
 * mask and number views at 1 to 3. The private constructor casts them into ImageItemBinding. The
 * dirty flag is the only state; it is set at construction and cleared by executeBindings, because
 * the layout has no variables.
 */
package cn.norvavio.pdf.picture.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.picture.ui.RoundImageView;

public class ImageItemBindingImpl extends ImageItemBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image, 1);
        sViewsWithIds.put(R.id.mask, 2);
        sViewsWithIds.put(R.id.num, 3);
    }
    // views
    @NonNull
    private final FrameLayout mRootContainer;

    /**
     * Starts with all bits set, so hasPendingBindings is true until the first executeBindings.
     */
    private long mDirtyFlags = -1L;

    public ImageItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 slots: the root plus the three ids in sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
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
        // localFieldCount is 0, so nothing is observed and no change triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized ( this ) {
            mDirtyFlags = 0;
        }
    }

    private ImageItemBindingImpl(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (RoundImageView) bindings[1]
                , (View) bindings[2]
                , (TextView) bindings[3]
        );
        // The root here is a FrameLayout; a layout with another root type would fail this cast.
        mRootContainer = (FrameLayout)bindings[0];
        mRootContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}

/*
 * Binds a toolbar and pager layout. mapBindings fills four slots: the LinearLayout root at 0, a
 * FrameLayout container at 1, and the toolbar and pager at 2 and 3. Only the last two reach
 * ToolbarPagerBinding; the root and the container stay private and have their tags cleared. With
 * no variables, the dirty flag is the only state.
 */
package cn.norvavio.pdf.picture.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import cn.norvavio.pdf.picture.R;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;

public class ToolbarPagerBindingImpl extends ToolbarPagerBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Ids start at slot 2 because slot 1 belongs to the pager container. That container has no
        // id entry here, and mapBindings locates it without this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.view_pager, 3);
    }
    // views
    @NonNull
    private final LinearLayout mRootContainer;
    @NonNull
    private final FrameLayout mPagerContainer;

    /**
     * -1L leaves the binding pending until executeBindings first clears it.
     */
    private long mDirtyFlags = -1L;

    public ToolbarPagerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 4 covers the root, the container and the two views with ids.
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
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized ( this ) {
            mDirtyFlags = 0;
        }
    }

    private ToolbarPagerBindingImpl(
            DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (KSToolbar) bindings[2]
                , (ViewPager) bindings[3]
        );
        mRootContainer = (LinearLayout)bindings[0];
        mRootContainer.setTag(null);
        mPagerContainer = (FrameLayout)bindings[1];
        // Cleared like the root's tag once the container is captured.
        mPagerContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}

/*
 * Binds a layout that holds a close ImageView inside a FrameLayout root and has no variables or
 * expressions. The constructor maps the two views, passes the image to the base class and calls
 * invalidateAll. executeBindings only clears the dirty flag, so this binding never changes a view.
 */
package cn.norvavio.pdf.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.viewer.R;

public class CloseButtonBinding extends BaseCloseButtonBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // views
    @NonNull
    private final android.widget.FrameLayout rootLayout;
    private long mDirtyFlags = -1;

    static {
        // The close view goes into slot 1 of the bindings array, and slot 0 holds the root layout.
        sViewsWithIds.put(R.id.close, 1);
    }

    public CloseButtonBinding(@Nullable DataBindingComponent bindingComponent,
                              @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2,
                sIncludes, sViewsWithIds));
    }

    private CloseButtonBinding(DataBindingComponent bindingComponent, View root, /* size = 2 */ Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.ImageView) bindings[1]
        );
        this.rootLayout = (android.widget.FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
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
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id because the layout declares no variables, which tells callers
        // the variable was not set.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single 0x1 bit keeps hasPendingBindings true until executeBindings runs.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Updates no views; clearing the flag under the lock is the only effect, so
            // hasPendingBindings returns false afterwards.
            mDirtyFlags = 0;
        }
    }
}

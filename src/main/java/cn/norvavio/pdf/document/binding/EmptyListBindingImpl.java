/*
 * Concrete binding for a FrameLayout root holding an EmptyRecyclerView and a ViewStub. The stub is
 * wrapped in a ViewStubProxy, so once it is inflated, its own binding is run from this binding's
 * executeBindings.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import cn.norvavio.pdf.document.R;

public class EmptyListBindingImpl extends EmptyListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // list takes slot 1 and empty_stub slot 2. Slot 0 is the root frame, so 3 slots are
        // requested.
        sViewsWithIds.put(R.id.list, 1);
        sViewsWithIds.put(R.id.empty_stub, 2);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout listContainer;

    public EmptyListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // ViewStubProxy yields a binding only after the stub has been inflated with a data-binding
        // layout. Before that, getBinding returns null and there is nothing to pass on.
        if (emptyStub.getBinding() != null) {
            // executeBindingsOn runs the inflated child's pending bindings right away, so it
            // updates in the same pass as this parent.
            ViewDataBinding.executeBindingsOn(emptyStub.getBinding());
        }
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    private EmptyListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , new ViewStubProxy((ViewStub) bindings[2])
            , (cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView) bindings[1]
            );
        // This links the proxy back to this binding so the inflated stub's binding gets this one
        // as its container. It must follow the super call, which is what assigns emptyStub.
        emptyStub.setContainingBinding(this);
        // The root frame in slot 0 is kept privately, and its tag is cleared before setRootTag
        // tags the root with this binding.
        this.listContainer = (android.widget.FrameLayout) bindings[0];
        this.listContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }
}

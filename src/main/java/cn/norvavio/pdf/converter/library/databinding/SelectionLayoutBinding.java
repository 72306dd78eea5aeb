package cn.norvavio.pdf.converter.library.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the page-selection screens' bindings: the views are found by id, the view models are
 * set through setters, and a change of a view model or of an observable field it registered
 * rebinds through bindViews().
 */
public abstract class SelectionLayoutBinding extends ViewDataBinding {
    private boolean dirty = true;

    protected SelectionLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
                                     int observableCount) {
        super(bindingComponent, root, observableCount);
        root.setTag(null);
        setRootTag(root);
    }

    /** Marks the binding for a rebind after a view model was set. */
    protected void changed() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    /** Applies the view models' state to the views. */
    protected abstract void bindViews();

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        changed();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            dirty = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirty = false;
        }
        bindViews();
    }
}

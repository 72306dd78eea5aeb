package cn.norvavio.pdf.share.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of a layout whose views are mapped from their ids and tags, or that binds variables
 * (PlainLayoutBinding is the one for layouts that bind nothing and are never pending). It keeps
 * the pending state of a bound layout: pending from its creation, after invalidateAll, a variable
 * set or an observed field changed, until executeBindings has run. Each binding keeps its views,
 * its variables and, in bindViews, what it sets from them.
 */
public abstract class BoundLayoutBinding extends ViewDataBinding {

    private boolean mPending = true;

    protected BoundLayoutBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

    /**
     * The ids of the views that a binding finds by id, each at its place in the array that
     * mapBindings fills: the first at 1, after the layout's root at 0.
     */
    protected static SparseIntArray viewIds(int... ids) {
        SparseIntArray places = new SparseIntArray(ids.length);
        for (int i = 0; i < ids.length; i++) {
            places.put(ids[i], i + 1);
        }
        return places;
    }

    /**
     * Ends a binding's constructor, once its views are set: the layout's root (bindings[0]) drops
     * its layout tag, carries the binding, and a first bind is asked for.
     */
    protected final void bindRoot(Object[] bindings, View root) {
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mPending = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mPending;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        synchronized (this) {
            mPending = true;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mPending = false;
        }
        bindViews();
    }

    /** Sets the views from the binding's variables; a binding without variables sets nothing. */
    protected void bindViews() {
    }
}

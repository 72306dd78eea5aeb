/*
 * Binds a layout made of a single root view with no ids, variables or observed fields. The root is
 * kept in the private mRoot, and a binding pass only resets the dirty flag.
 */
package cn.norvavio.pdf.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class SingleViewBindingImpl extends BaseDataBinding {
private static final ViewDataBinding.IncludedLayouts sIncludes = null;
private static final SparseIntArray sViewsWithIds = null;
private long mDirtyFlags = -1;
@NonNull
private final View mRoot;

public SingleViewBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
	// With one slot and a null id map, mapBindings has only the root to record, in slot 0.
	this(bindingComponent, root, mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
}

private SingleViewBindingImpl(DataBindingComponent bindingComponent, View root,
                              Object[] bindings) {
	// The BaseDataBinding constructor takes no view arguments, so the root is kept in this class
	// instead.
	super(bindingComponent, root, 0
	);
	this.mRoot = (View) bindings[0];
	this.mRoot.setTag(null);
	setRootTag(root);
	invalidateAll();
}

@Override
public void invalidateAll() {
	synchronized (this) {
		mDirtyFlags = 0x1L;
	}
	requestRebind();
}

@Override
public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variables exist, so every id is rejected by returning false.
    return false;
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
protected void executeBindings() {
	synchronized (this) {
		mDirtyFlags = 0;
	}
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
	return false;
}
}

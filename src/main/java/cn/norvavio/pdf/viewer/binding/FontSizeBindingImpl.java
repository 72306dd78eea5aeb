/*
 * Concrete binding for the font size layout. It maps the layout into three view slots, hands them
 * to FontSizeBinding and keeps one dirty flag that the data binding runtime checks and clears.
 * With no variables or observed fields, a binding pass does nothing but reset that flag.
 */
package cn.norvavio.pdf.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.viewer.R;

public class FontSizeBindingImpl extends FontSizeBinding {
private static final ViewDataBinding.IncludedLayouts sIncludes = null;
/**
 * img_font_reduce goes to slot 1 and img_font_plus to slot 2; mapBindings puts the root in slot 0.
 */
private static final SparseIntArray sViewsWithIds;

static {
	sViewsWithIds = new SparseIntArray();
	sViewsWithIds.put(R.id.img_font_reduce, 1);
	sViewsWithIds.put(R.id.img_font_plus, 2);
}
private long mDirtyFlags = -1;

public FontSizeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
	this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
}

private FontSizeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
	// Slot 2 (img_font_plus) becomes fontPlusView and slot 1 becomes fontReduceView, so the order
	// follows the id map rather than ascending slot numbers.
	super(bindingComponent, root, 0
			, (android.widget.FrameLayout) bindings[0]
			, (android.widget.ImageView) bindings[2]
			, (android.widget.ImageView) bindings[1]
	);
	// Clears the tag used to find this view; setRootTag then records this binding on the root so
	// it can be looked up from the view.
	this.rootLayout.setTag(null);
	setRootTag(root);
	invalidateAll();
}

@Override
public boolean setVariable(int variableId, @Nullable Object variable) {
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
		// There are no expressions to evaluate, so a pass only clears the flag. hasPendingBindings
		// then reports false until the next invalidateAll.
		mDirtyFlags = 0;
	}
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
	return false;
}
}

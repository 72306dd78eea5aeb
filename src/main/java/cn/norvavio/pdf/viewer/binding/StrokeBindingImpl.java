/*
 * Concrete binding for four CheckLineImgView items under a LinearLayout root, built on
 * CheckLineBinding. The ids iv_stroke_0 to iv_stroke_3 map to slots 1 to 4, which go to the
 * superclass in that order, while the root stays private here. There are no variables, so binding
 * passes only clear a dirty flag.
 */
package cn.norvavio.pdf.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.viewer.R;

public class StrokeBindingImpl extends CheckLineBinding {
private static final ViewDataBinding.IncludedLayouts sIncludes = null;
private static final SparseIntArray sViewsWithIds;

static {
	sViewsWithIds = new SparseIntArray();
	sViewsWithIds.put(R.id.iv_stroke_0, 1);
	sViewsWithIds.put(R.id.iv_stroke_1, 2);
	sViewsWithIds.put(R.id.iv_stroke_2, 3);
	sViewsWithIds.put(R.id.iv_stroke_3, 4);
}
private long mDirtyFlags = -1;
@NonNull
private final LinearLayout mRoot;

public StrokeBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
	// Five slots: the root at 0 and the four stroke views at 1 to 4.
	this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
}

private StrokeBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
	// Slots are passed in ascending order, so iv_stroke_0 is the first CheckLineImgView argument
	// and iv_stroke_3 the last.
	super(bindingComponent, root, 0
			, (cn.norvavio.pdf.share.ui.widgets.view.check.CheckLineImgView) bindings[1]
			, (cn.norvavio.pdf.share.ui.widgets.view.check.CheckLineImgView) bindings[2]
			, (cn.norvavio.pdf.share.ui.widgets.view.check.CheckLineImgView) bindings[3]
			, (cn.norvavio.pdf.share.ui.widgets.view.check.CheckLineImgView) bindings[4]
	);
	// The root is cast to LinearLayout, so a layout with another root type fails here.
	this.mRoot = (LinearLayout) bindings[0];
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
	// Clearing the flag is the whole pass; hasPendingBindings then reports false until
	// invalidateAll runs again.
	synchronized (this) {
		mDirtyFlags = 0;
	}
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
	return false;
}
}

package cn.norvavio.pdf.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.databinding.SaveAsBinding;

/**
 * Binds pdf_save_as_layout_fragment. It has no variables yet, so binding only clears the dirty
 * flag.
 */
public class PdfSaveAsLayoutFragmentBinding extends SaveAsBinding {
private static final ViewDataBinding.IncludedLayouts sIncludes = null;
private static final SparseIntArray sViewsWithIds;

static {
	// Slot 0 is the root.
	sViewsWithIds = new SparseIntArray();
	sViewsWithIds.put(R.id.toolbar, 1);
	sViewsWithIds.put(R.id.content, 2);
	sViewsWithIds.put(R.id.et_file_name, 3);
	sViewsWithIds.put(R.id.tv_change_path, 4);
	sViewsWithIds.put(R.id.tv_save_path, 5);
	sViewsWithIds.put(R.id.bt_save, 6);
}
private long mDirtyFlags = -1;

public PdfSaveAsLayoutFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
	this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
}

private PdfSaveAsLayoutFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
	super(bindingComponent, root, 0
			, (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1]
			, (android.widget.RelativeLayout) bindings[2]
			, (android.widget.EditText) bindings[3]
			, (android.widget.TextView) bindings[4]
			, (android.widget.TextView) bindings[5]
			, (android.widget.Button) bindings[6]
	);
	((View) bindings[0]).setTag(null);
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
public boolean hasPendingBindings() {
	synchronized (this) {
		return mDirtyFlags != 0;
	}
}

@Override
public boolean setVariable(int variableId, @Nullable Object variable) {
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

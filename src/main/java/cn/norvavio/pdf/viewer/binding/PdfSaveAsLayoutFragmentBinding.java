package cn.norvavio.pdf.viewer.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.databinding.SaveAsBinding;
import cn.norvavio.pdf.viewer.save.SaveAsViewModel;

/**
 * Binds pdf_save_as_layout_fragment: the view model's file name both ways to et_file_name.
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
private SaveAsViewModel mViewModel;

public PdfSaveAsLayoutFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
	this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
}

private PdfSaveAsLayoutFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
	super(bindingComponent, root, 1
			, (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1]
			, (android.widget.RelativeLayout) bindings[2]
			, (android.widget.EditText) bindings[3]
			, (android.widget.TextView) bindings[4]
			, (android.widget.TextView) bindings[5]
			, (android.widget.Button) bindings[6]
	);
	((View) bindings[0]).setTag(null);
	setRootTag(root);
	TextViewBindingAdapter.setTextWatcher(etFileName, null, null, s -> {
		if (mViewModel != null && !TextUtils.equals(s, mViewModel.fileName.get())) {
			mViewModel.fileName.set(s.toString());
		}
	}, null);
	invalidateAll();
}

@Override
public void setViewModel(@Nullable SaveAsViewModel viewModel) {
	updateRegistration(0, viewModel == null ? null : viewModel.fileName);
	mViewModel = viewModel;
	synchronized (this) {
		mDirtyFlags |= 0x1L;
	}
	requestRebind();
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
	String name = mViewModel == null ? null : mViewModel.fileName.get();
	if (!TextUtils.equals(name, etFileName.getText())) {
		etFileName.setText(name);
	}
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
	synchronized (this) {
		mDirtyFlags |= 0x1L;
	}
	return true;
}
}

/*
 * Keeps the model's file name and the et_file_name text equal in both directions. setViewModel
 * registers the model's fileName as observed field 0 and invalidates; bindViews then copies the
 * name into the edit text. A text watcher set in the constructor copies typed text back into the
 * model. Each direction compares the two values before writing, so a change arriving from the
 * other side stops there.
 */
package cn.norvavio.pdf.viewer.binding;

import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.adapters.TextViewBindingAdapter;

import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.databinding.SaveAsBinding;
import cn.norvavio.pdf.viewer.save.SaveAsViewModel;

/**
 * Binds pdf_save_as_layout_fragment: the view model's file name both ways to et_file_name.
 */
public class PdfSaveAsLayoutFragmentBinding extends SaveAsBinding {
// Slot 0 is the root.
private static final SparseIntArray sViewsWithIds = viewIds(R.id.toolbar, R.id.content,
		R.id.et_file_name, R.id.tv_change_path, R.id.tv_save_path, R.id.bt_save);
/**
 * The model last passed to setViewModel, read by both the watcher and bindViews; null means no
 * model is set.
 */
private SaveAsViewModel mViewModel;

public PdfSaveAsLayoutFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
	// 7 slots: the six ids take slots 1 to 6.
	this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
}

private PdfSaveAsLayoutFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
	// 1 is the single observed field, the fileName registered in setViewModel.
	super(bindingComponent, root, 1
			, (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1]
			, (android.widget.RelativeLayout) bindings[2]
			, (android.widget.EditText) bindings[3]
			, (android.widget.TextView) bindings[4]
			, (android.widget.TextView) bindings[5]
			, (android.widget.Button) bindings[6]
	);
	// Runs after each text change and writes to fileName only when the text differs. Example: the
	// model holds report and the user types report1; the model becomes report1, and the next bind
	// finds both equal and leaves the text alone.
	TextViewBindingAdapter.setTextWatcher(etFileName, null, null, s -> {
		if (mViewModel != null && !TextUtils.equals(s, mViewModel.fileName.get())) {
			mViewModel.fileName.set(s.toString());
		}
	}, null);
	bindRoot(bindings, root);
}

@Override
public void setViewModel(@Nullable SaveAsViewModel viewModel) {
	// Swaps the observed field before storing the model; passing null drops the old model's
	// fileName registration.
	updateRegistration(0, viewModel == null ? null : viewModel.fileName);
	mViewModel = viewModel;
	invalidateAll();
}

@Override
protected void bindViews() {
	String name = mViewModel == null ? null : mViewModel.fileName.get();
	// Skipping equal text avoids replacing what the user is typing. With no model, name is null
	// and setText clears the field.
	if (!TextUtils.equals(name, etFileName.getText())) {
		etFileName.setText(name);
	}
}
}

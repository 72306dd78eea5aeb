/*
 * Concrete binding for the PDF content layout. It maps five view slots into PdfShellContentBinding
 * and keeps only a dirty flag, since nothing is bound. The layout's root view is itself the
 * PDFFrameLayout exposed as renderView.
 */
package cn.norvavio.pdf.viewer.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.viewer.R;

public class PdfShellContentBindingImpl extends PdfShellContentBinding {
private static final ViewDataBinding.IncludedLayouts sIncludes = null;
private static final SparseIntArray sViewsWithIds;

static {
	sViewsWithIds = new SparseIntArray();
	// Ids fill slots 1 to 4, and the root takes slot 0.
	sViewsWithIds.put(R.id.pdf_render_view, 1);
	sViewsWithIds.put(R.id.pdf_annotation_view, 2);
	sViewsWithIds.put(R.id.pdf_render_attached_view, 3);
	sViewsWithIds.put(R.id.pdf_shell_content, 4);
}
private long mDirtyFlags = -1;

public PdfShellContentBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
	this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
}

private PdfShellContentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
	// Slot 1 (pdf_render_view) becomes renderEditorView, slot 2 annotationView, slot 3
	// renderAttachedView and slot 4 shellContent. The root in slot 0 is cast to PDFFrameLayout, so
	// a layout with any other root type fails here with ClassCastException.
	super(bindingComponent, root, 0
			, (cn.norvavio.pdf.viewer.shell.annotation.widget.PDFAnnotationView) bindings[2]
			, (cn.norvavio.pdf.viewer.common.PDFFrameLayout) bindings[0]
			, (android.widget.FrameLayout) bindings[3]
			, (cn.norvavio.pdf.viewer.editor.view.PDFRenderEditorView) bindings[1]
			, (android.widget.FrameLayout) bindings[4]
	);
	this.renderView.setTag(null);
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
	// Nothing is bound, so the pass only clears the flag that invalidateAll set.
	synchronized (this) {
		mDirtyFlags = 0;
	}
}

@Override
protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
	return false;
}
}

/*
 * Declares five views of the PDF content area for a subclass to supply: an annotation view, a
 * PDFFrameLayout, a render editor view and two FrameLayouts. It has no bindable variables.
 */
package cn.norvavio.pdf.viewer.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.viewer.common.PDFFrameLayout;
import cn.norvavio.pdf.viewer.editor.view.PDFRenderEditorView;
import cn.norvavio.pdf.viewer.shell.annotation.widget.PDFAnnotationView;

public abstract class PdfShellContentBinding extends ViewDataBinding {
// views
@NonNull
public final PDFAnnotationView annotationView;
@NonNull
public final PDFFrameLayout renderView;
@NonNull
public final FrameLayout renderAttachedView;
@NonNull
public final PDFRenderEditorView renderEditorView;
@NonNull
public final FrameLayout shellContent;

/**
 * renderAttachedView and shellContent are both FrameLayouts, so their argument order alone decides
 * which field gets which view.
 */
protected PdfShellContentBinding(Object _bindingComponent, View _root, int _localFieldCount
		, PDFAnnotationView annotationView
		, PDFFrameLayout renderView
		, FrameLayout renderAttachedView
		, PDFRenderEditorView renderEditorView
		, FrameLayout shellContent
) {
	super(_bindingComponent, _root, _localFieldCount);
	this.annotationView = annotationView;
	this.renderView = renderView;
	this.renderAttachedView = renderAttachedView;
	this.renderEditorView = renderEditorView;
	this.shellContent = shellContent;
}
}

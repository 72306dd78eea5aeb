/*
 * Holds the send-document screen's FrameLayout and toolbar as final fields on a plain
 * ViewDataBinding, with no variables.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout activity_send_document_layout.
 */
public abstract class SendDocumentBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.FrameLayout sendDocumentFrameLayout;

    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar;

    /**
     * The views arrive already found and cast by a subclass, and localFieldCount goes to
     * ViewDataBinding unchanged.
     */
    protected SendDocumentBinding(Object bindingComponent, View root, int localFieldCount, android.widget.FrameLayout sendDocumentFrameLayout, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.sendDocumentFrameLayout = sendDocumentFrameLayout;
        this.toolbar = toolbar;
    }

}

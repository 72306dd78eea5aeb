/*
 * Keeps an arrow image and a text view of pdf_document_type_more as final fields.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout pdf_document_type_more.
 */
public abstract class MoreItemBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView arrow;

    @NonNull
    public final android.widget.TextView moreText;

    /**
     * The class extends ViewDataBinding directly, so a concrete subclass must implement its
     * abstract binding methods itself. Both views are fixed here.
     */
    protected MoreItemBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView arrow, android.widget.TextView moreText) {
        super(bindingComponent, root, localFieldCount);
        this.arrow = arrow;
        this.moreText = moreText;
    }

}

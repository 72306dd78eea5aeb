/*
 * Keeps one text view as a final field and has no bound variables. Subclasses such as
 * PdfDocumentTypeGrayNonPromptBinding find that view and pass it to the constructor along with
 * their localFieldCount.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout pdf_document_type_gray_non_prompt.
 */
public abstract class HeaderItemBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.TextView text;

    protected HeaderItemBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView text) {
        super(bindingComponent, root, localFieldCount);
        this.text = text;
    }
}

/*
 * Holds the gray prompt item's one TextView, left, as a final field.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout pdf_document_type_gray_prompt.
 */
public abstract class SplitTextBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.TextView left;

    /**
     * The view arrives already found and cast by a subclass such as SplitTextBindingImpl.
     */
    protected SplitTextBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView left) {
        super(bindingComponent, root, localFieldCount);
        this.left = left;
    }
}

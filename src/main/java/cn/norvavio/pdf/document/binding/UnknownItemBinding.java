/*
 * Binds an item for an unknown document type that exposes no views, so only the root goes to
 * BoundLayoutBinding.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout pdf_document_type_unknown.
 */
public abstract class UnknownItemBinding extends BoundLayoutBinding {
    protected UnknownItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}

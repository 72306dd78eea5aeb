/*
 * Binds a gray separator item that exposes no views, so only the root goes to BoundLayoutBinding.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout pdf_document_type_gray_separator.
 */
public abstract class SingleViewBinding extends BoundLayoutBinding {
    protected SingleViewBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}

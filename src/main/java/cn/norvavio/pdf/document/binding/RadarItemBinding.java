/*
 * Binds a radar-type item that exposes no views of its own, so only the root reaches
 * BoundLayoutBinding.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout pdf_document_type_radar.
 */
public abstract class RadarItemBinding extends BoundLayoutBinding {
    protected RadarItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}

package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of layout pdf_document_type_radar.
 */
public abstract class RadarItemBinding extends ViewDataBinding {
    protected RadarItemBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}

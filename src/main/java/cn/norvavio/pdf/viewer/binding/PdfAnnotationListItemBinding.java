package cn.norvavio.pdf.viewer.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout pdf_annotation_list_item (root tagged "layout/pdf_annotation_list_item_0"), which the viewer's mapper names;
 * nothing in this program binds its views.
 */
public class PdfAnnotationListItemBinding extends SingleViewBindingImpl {
    public PdfAnnotationListItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}

package cn.norvavio.pdf.viewer.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout pdf_annotation_list_filter (root tagged "layout/pdf_annotation_list_filter_0"), which the viewer's mapper names;
 * nothing in this program binds its views.
 */
public class PdfAnnotationListFilterBinding extends SingleViewBindingImpl {
    public PdfAnnotationListFilterBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}

package cn.norvavio.pdf.viewer.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout pdf_annotation_info_edit_dialog (root tagged "layout/pdf_annotation_info_edit_dialog_0"), which the viewer's mapper names;
 * nothing in this program binds its views.
 */
public class PdfAnnotationInfoEditDialogBinding extends SingleViewBindingImpl {
    public PdfAnnotationInfoEditDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}

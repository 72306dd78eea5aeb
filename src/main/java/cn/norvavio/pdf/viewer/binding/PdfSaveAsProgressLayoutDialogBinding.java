package cn.norvavio.pdf.viewer.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout pdf_save_as_progress_layout_dialog (root tagged "layout/pdf_save_as_progress_layout_dialog_0"), which the viewer's mapper names;
 * nothing in this program binds its views.
 */
public class PdfSaveAsProgressLayoutDialogBinding extends SingleViewBindingImpl {
    public PdfSaveAsProgressLayoutDialogBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}

/*
 * Finds seven views of pdf_document_type_pdf_file by id: the icon, subtitle, title, two rows, a
 * badge and a check box. It passes them to CheckableItemBinding. No observables are registered.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout pdf_document_type_pdf_file: views found by id, root tagged "layout/pdf_document_type_pdf_file_0".
 */
public class PdfDocumentTypePdfFileBinding extends CheckableItemBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.icon, R.id.subtitle_text,
            R.id.title_text, R.id.content_row, R.id.action_row, R.id.badge, R.id.check_box);

    public PdfDocumentTypePdfFileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Eight slots are used: the tagged root at 0 and the seven ids above at 1 to 7, in the
        // order listed.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
    }

    private PdfDocumentTypePdfFileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow CheckableItemBinding's parameter order, not the id order: slots 7,
        // 1, 4, 6, 3, 5 and 2. Each cast must match the widget type of its slot, for example slot
        // 7 as CheckBox and slot 6 as FrameLayout.
        super(bindingComponent, root, 0, (android.widget.CheckBox) bindings[7], (android.widget.ImageView) bindings[1], (android.widget.LinearLayout) bindings[4], (android.widget.FrameLayout) bindings[6], (android.widget.TextView) bindings[3], (android.widget.LinearLayout) bindings[5], (android.widget.TextView) bindings[2]);
        bindRoot(bindings, root);
    }
}

/*
 * Binds the save-path title row by finding its two text views by id under the root and handing
 * them to TwoTextBinding.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout pdf_save_path_title_item: views found by id, root tagged "layout/pdf_save_path_title_item_0".
 */
public class PdfSavePathTitleItemBinding extends TwoTextBinding {
    /**
     * secondary_text lands in slot 1 and primary_text in slot 2, and the constructor passes them
     * in that order as secondaryText and then primaryText.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.secondary_text,
            R.id.primary_text);

    public PdfSavePathTitleItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private PdfSavePathTitleItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (android.widget.TextView) bindings[1], (android.widget.TextView) bindings[2]);
        bindRoot(bindings, root);
    }
}

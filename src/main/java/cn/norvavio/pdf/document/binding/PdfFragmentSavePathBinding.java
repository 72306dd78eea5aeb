/*
 * Binds the save-path screen's layout: mapBindings finds the toolbar and the list by id under the
 * root, the parent binding keeps them as fields, and bindViews then wires the toolbar's left
 * button to the bound SaveViewModel.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.PdfFragmentSavePathLayoutBinding;
import cn.norvavio.pdf.document.save.viewmodel.SaveViewModel;

/**
 * Binding of layout pdf_fragment_save_path_layout: views found by id, root tagged "layout/pdf_fragment_save_path_layout_0".
 */
public class PdfFragmentSavePathBinding extends PdfFragmentSavePathLayoutBinding {
    /**
     * The ids fill slots 1 and 2 of the bindings array in this order, and the casts below rely on
     * that order; mapBindings gets 3 slots, one more than the ids.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.toolbar, R.id.recycler_view);

    public PdfFragmentSavePathBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private PdfFragmentSavePathBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1], (androidx.recyclerview.widget.RecyclerView) bindings[2]);
        bindRoot(bindings, root);
    }

    @Override
    protected void bindViews() {
        SaveViewModel viewModel = getViewModel();
        if (viewModel != null) {
            // The method reference holds the view model present at this call, and with no view
            // model bound no listener is set.
            toolbar.setOnLeftButtonClickListener(viewModel::onRefreshClick);
        }
    }
}

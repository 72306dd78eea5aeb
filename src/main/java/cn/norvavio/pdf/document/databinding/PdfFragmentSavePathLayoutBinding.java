/*
 * Holds the toolbar and list of the save-path screen, and exposes its one variable, the
 * SaveViewModel, through a setter and a getter that both go through the base binding.
 */
package cn.norvavio.pdf.document.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.DataBindingIds;
import cn.norvavio.pdf.document.save.viewmodel.SaveViewModel;
import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;

/**
 * Views of layout pdf_fragment_save_path_layout and its variables.
 */
public abstract class PdfFragmentSavePathLayoutBinding extends VariableLayoutBinding<SaveViewModel> {
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected PdfFragmentSavePathLayoutBinding(Object bindingComponent, View root, int localFieldCount, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar, androidx.recyclerview.widget.RecyclerView recyclerView) {
        // The viewModel id given here is the variable that setViewModel fills and getViewModel
        // reads back.
        super(bindingComponent, root, localFieldCount, DataBindingIds.viewModel);
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
    }

    public void setViewModel(@Nullable SaveViewModel viewModel) {
        setBound(viewModel);
    }

    /**
     * May return null, as the annotation says, so callers check before use.
     */
    @Nullable
    public SaveViewModel getViewModel() {
        return getBound();
    }
}

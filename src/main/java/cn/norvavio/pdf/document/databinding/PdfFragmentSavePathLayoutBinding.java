package cn.norvavio.pdf.document.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.save.viewmodel.SaveViewModel;
import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout pdf_fragment_save_path_layout and its variables.
 */
public abstract class PdfFragmentSavePathLayoutBinding extends BoundLayoutBinding {
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    @Nullable
    protected cn.norvavio.pdf.document.save.viewmodel.SaveViewModel mViewModel;

    protected PdfFragmentSavePathLayoutBinding(Object bindingComponent, View root, int localFieldCount, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
    }

    public abstract void setViewModel(@Nullable cn.norvavio.pdf.document.save.viewmodel.SaveViewModel viewModel);

    @Nullable
    public cn.norvavio.pdf.document.save.viewmodel.SaveViewModel getViewModel() {
        return mViewModel;
    }
}

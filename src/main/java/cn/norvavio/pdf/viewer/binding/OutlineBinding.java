package cn.norvavio.pdf.viewer.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.viewer.shell.outline.viewmodel.OutlineViewModel;

/**
 * Binding of one list of the outline drawer (layout pdf_reader_floating_dialog_list_layout): the
 * list, the view shown while it is empty, and the list's view model.
 */
public abstract class OutlineBinding extends BoundLayoutBinding {
    @NonNull
    public final EmptyRecyclerView recyclerView;
    @NonNull
    public final ViewDataBinding emptyLayout;

    @Nullable
    protected OutlineViewModel mListViewModel;

    protected OutlineBinding(Object bindingComponent, View root, int localFieldCount,
            EmptyRecyclerView recyclerView, ViewDataBinding emptyLayout) {
        super(bindingComponent, root, localFieldCount);
        this.recyclerView = recyclerView;
        this.emptyLayout = emptyLayout;
    }

    public abstract void setListViewModel(@Nullable OutlineViewModel listViewModel);
}

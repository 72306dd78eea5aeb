package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchViewModel;
import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout activity_file_search_layout and its variables.
 */
public abstract class SearchActivityBinding extends BoundLayoutBinding {
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar searchBar;

    @NonNull
    public final android.widget.TextView resultTitle;

    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView recyclerView;

    @NonNull
    public final android.widget.TextView addButton;

    @NonNull
    public final EmptyStateBinding emptyLayout;

    @Nullable
    protected cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchViewModel mViewModel;

    protected SearchActivityBinding(Object bindingComponent, View root, int localFieldCount, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar searchBar, android.widget.TextView resultTitle, cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView recyclerView, android.widget.TextView addButton, EmptyStateBinding emptyLayout) {
        super(bindingComponent, root, localFieldCount);
        this.searchBar = searchBar;
        this.resultTitle = resultTitle;
        this.recyclerView = recyclerView;
        this.addButton = addButton;
        this.emptyLayout = emptyLayout;
    }

    public abstract void setViewModel(@Nullable cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchViewModel viewModel);

    @Nullable
    public cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchViewModel getViewModel() {
        return mViewModel;
    }
}

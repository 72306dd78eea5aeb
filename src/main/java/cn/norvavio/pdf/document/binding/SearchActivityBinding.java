/*
 * Holds the file-search screen's views and links its one variable, a SearchViewModel, to
 * DataBindingIds.viewModel. setViewModel and getViewModel wrap VariableLayoutBinding's setBound
 * and getBound with the concrete type.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.DataBindingIds;
import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchViewModel;
import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;

/**
 * Views of layout activity_file_search_layout and its variables.
 */
public abstract class SearchActivityBinding extends VariableLayoutBinding<SearchViewModel> {
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar searchBar;

    @NonNull
    public final android.widget.TextView resultTitle;

    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView recyclerView;

    @NonNull
    public final android.widget.TextView addButton;

    /**
     * The empty-state view is kept as its own EmptyStateBinding, not as a single view.
     */
    @NonNull
    public final EmptyStateBinding emptyLayout;

    protected SearchActivityBinding(Object bindingComponent, View root, int localFieldCount, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar searchBar, android.widget.TextView resultTitle, cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView recyclerView, android.widget.TextView addButton, EmptyStateBinding emptyLayout) {
        // Only the views are stored here, and the variable id goes to the parent along with the
        // shared arguments.
        super(bindingComponent, root, localFieldCount, DataBindingIds.viewModel);
        this.searchBar = searchBar;
        this.resultTitle = resultTitle;
        this.recyclerView = recyclerView;
        this.addButton = addButton;
        this.emptyLayout = emptyLayout;
    }

    /**
     * A null view model is accepted and handed to setBound unchanged.
     */
    public void setViewModel(@Nullable SearchViewModel viewModel) {
        setBound(viewModel);
    }

    /**
     * The result is nullable, so callers must check it before use.
     */
    @Nullable
    public SearchViewModel getViewModel() {
        return getBound();
    }
}

/*
 * Binds layout activity_file_search_layout to SearchActivityBinding and keeps its result title in
 * step with SearchViewModel. The private constructor hands slots 1 to 4 up as the search bar,
 * result title, list and add button. It binds slot 5 as a nested EmptyStateBinding through
 * DataBindingUtil.bind. Once a model is present, bindViews registers highlightedTitle, routes
 * search input to the model and copies the title text.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchViewModel;

/**
 * Binding of layout activity_file_search_layout: views found by id, root tagged "layout/activity_file_search_layout_0".
 */
public class ActivityFileSearchBinding extends SearchActivityBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.search_bar, R.id.result_title,
            R.id.recycler_view, R.id.add_button, R.id.empty_layout);

    public ActivityFileSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ActivityFileSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count of 1 reserves the single observable slot that bindViews claims with
        // updateRegistration(0, ...).
        super(bindingComponent, root, 1, (cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) bindings[1], (android.widget.TextView) bindings[2], (cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView) bindings[3], (android.widget.TextView) bindings[4], (EmptyStateBinding) DataBindingUtil.bind((View) bindings[5]));
        bindRoot(bindings, root);
    }

    @Override
    protected void bindViews() {
        SearchViewModel viewModel = getViewModel();
        // With no model set, nothing is registered and the views keep their layout state.
        if (viewModel != null) {
            updateRegistration(0, viewModel.highlightedTitle);
            searchBar.setOnSearchInputEventListener(viewModel);
            resultTitle.setText(viewModel.highlightedTitle.get());
        }
    }
}

/*
 * Binds the home browse layout. The public constructor collects the swipe-refresh layout and the
 * recycler view from the root and passes them to FileBrowseBinding. bindViews then ties the swipe
 * gesture and the spinner to the current BrowseViewModel.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.fileBrowse.viewmodel.BrowseViewModel;

/**
 * Binding of layout fragment_home: views found by id, root tagged "layout/fragment_home_0".
 */
public class FragmentHomeBinding extends FileBrowseBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.swipe_refresh_layout,
            R.id.recycler_view);

    public FragmentHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gets three slots: the tagged root at 0 and the two ids above at 1 and 2. The
        // private constructor casts the ids in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private FragmentHomeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is reserved here because bindViews registers refreshState under field 0,
        // so the count must stay at least 1.
        super(bindingComponent, root, 1, (androidx.swiperefreshlayout.widget.SwipeRefreshLayout) bindings[1], (androidx.recyclerview.widget.RecyclerView) bindings[2]);
        bindRoot(bindings, root);
    }

    @Override
    protected void bindViews() {
        BrowseViewModel viewModel = getViewModel();
        // With no view model, none of the calls below run and the views are left as they are.
        if (viewModel != null) {
            updateRegistration(0, viewModel.refreshState);
            swipeRefreshLayout.setOnRefreshListener(viewModel::onRefresh);
            swipeRefreshLayout.setRefreshing(viewModel.isRefreshing());
        }
    }
}

/*
 * Extends BaseFragment for screens built around a RecyclerView. Once CoreFragment has put the
 * content view in place, it turns off the list's fixed-size and nested-scrolling flags, then calls
 * the subclass's initViews and initListeners in that order.
 */
package cn.norvavio.pdf.share.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseRecyclerViewFragment<T extends ViewDataBinding> extends BaseFragment<T> {

    private void configureRecyclerView() {
        getRecyclerView().setHasFixedSize(false);
        getRecyclerView().setNestedScrollingEnabled(false);
    }

    @Override
    protected void onContentViewCreated(View view, Bundle savedInstanceState, Object data) {
        configureRecyclerView();
        initViews();
        initListeners();
    }

    protected abstract RecyclerView getRecyclerView();

    protected abstract void initViews();

    protected abstract void initListeners();
}

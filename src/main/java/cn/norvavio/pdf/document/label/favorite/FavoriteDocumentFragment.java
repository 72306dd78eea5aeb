/*
 * Shows the favorite files in a list with an empty-state view. onViewCreated creates the adapter
 * with a single group keyed 99. Each onResume asks FavoriteDocumentHelper to refill that group, so
 * changes made while the screen was away appear on return. Becoming visible reports a page event.
 */
package cn.norvavio.pdf.document.label.favorite;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.EmptyRecyclerBinding;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;

/**
 * 收藏夹
 */

public class FavoriteDocumentFragment extends DataBindingFragment<EmptyRecyclerBinding> {

    private BaseDocumentAdapter adapter;

    private void setupRecyclerView() {

        adapter = new BaseDocumentAdapter(getActivity()) {
        };
        binding.emptyRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.emptyRecyclerView.setEmptyView(binding.emptyStub.getViewStub());
        binding.emptyRecyclerView.setAdapter(adapter);
        // group of favorite files
        adapter.addGroups(99);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_favorite_document_layout;
    }

    public static FavoriteDocumentFragment newInstance() {
        return new FavoriteDocumentFragment();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        Analytics.reportPage("page_from_key", 22347);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume. The adapter already exists here, because onViewCreated runs
        // before onResume in the fragment lifecycle.
        FavoriteDocumentHelper.loadFavorites(getActivity(), adapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }
}

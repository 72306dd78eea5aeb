/*
 * Search screen for converted files. A SearchViewModel is bound to the layout and holds the
 * keyword. When the keyword changes, a callback builds a red-highlighted hint and runs the
 * adapter's search with the keyboard flag off. An empty-view listener swaps in a search-specific
 * icon and message. Resuming reruns the search with a null key and the flag on.
 */
package com.ixveno.pdf.converter.main.history.converterFolder.search;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.binding.SearchFolderBinding;
import com.ixveno.pdf.converter.main.history.converterFolder.ConvertedFileAdapter;

@Route(path = "/converter/main/convertedSearchActivity")
public final class PDFConvertedSearchActivity extends BaseActivity {

    private SearchFolderBinding binding;
    private ConvertedFileAdapter adapter;
    private SearchViewModel searchViewModel;

    private void onBackClicked(View view) {
        finish();
    }

    private void showSoftKeyboard() {
        SoftKeyboardUtil.showKeyboard(binding.toolbar.getEditText());
    }

    /**
     * Passes straight through to the adapter; showSoft is true only from onResume and false for
     * keyword-driven searches.
     */
    private void search(String key, boolean showSoft) {
        adapter.search(key, showSoft);
    }

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.converter_file_search_activity);
    }

    @Override
    protected void onResume() {
        super.onResume();
        search(null, true);
    }

    @Override
    protected void initData() {
        binding.toolbar.setOnLeftButtonClickListener(this::onBackClicked);
        searchViewModel = new SearchViewModel(getApplication());
        // This local instance, not the searchViewModel field, is the one observed below and bound
        // to the layout.
        SearchViewModel viewModel = new SearchViewModel(getApplication());

        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter = new ConvertedFileAdapter());
        binding.recyclerView.setEmptyView(binding.emptyStub.getViewStub());
        // Runs whenever the empty view is shown, replacing its icon and text with the
        // no-search-result variants.
        binding.recyclerView.setOnShowListener(view -> {
            ((ImageView) view.findViewById(R.id.empty_icon)).setImageResource(R.mipmap.history_ic_no_search);
            ((TextView) view.findViewById(R.id.empty_msg)).setText(R.string.public_search_empty);
        });
        viewModel.keyword.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                String key = viewModel.keyword.get();
                String result = "";
                // A null or empty key leaves result empty, so the hint is cleared while the
                // adapter is still searched with that key.
                if (!TextUtils.isEmpty(key)) {
                    // Show the keyword highlighted inside the search hint text
                    String res = getResources().getString(R.string.history_search_btn_desc);
                    // htmlEncode escapes the typed key, so a keyword such as a<b becomes a&lt;b
                    // and cannot add markup of its own.
                    String tag = "<font color=\"" + getResources().getColor(R.color.ui_text_color_red) + "\">"
                            + TextUtils.htmlEncode(key) + "</font>";
                    // The whole font tag is substituted into the string resource, and
                    // Html.fromHtml then renders it as styled text.
                    result = String.format(res, tag);
                }
                viewModel.htmlText.set(Html.fromHtml(result));
                PDFConvertedSearchActivity.this.search(key, false);
            }
        });
        binding.setViewModel(viewModel);
        adapter.refresh();
        // Posted on the toolbar with a 100 ms delay, so the keyboard request runs after initData
        // has returned.
        binding.toolbar.postDelayed(this::showSoftKeyboard, 100);
    }
}

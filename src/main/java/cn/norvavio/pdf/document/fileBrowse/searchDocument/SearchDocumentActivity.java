/*
 * Searches documents by keyword and shows the results, optionally in a choose mode where selected
 * files can be confirmed. Route parameters are injected into the public fields, and initLayout
 * creates the layout and view model. initData then builds the adapter, wires the query callback
 * and initialises the view model. Each change to the view model's query text rebuilds the
 * highlighted title and runs a search whose results replace adapter group 99. The observers
 * registered in initData and bindListeners are removed in onDestroy.
 */
package cn.norvavio.pdf.document.fileBrowse.searchDocument;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.SearchActivityBinding;
import cn.norvavio.pdf.document.common.db.controller.DatabaseController;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.allDocument.SelectedDocuments;
import cn.norvavio.pdf.document.status.FileOpenHelper;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

@Route(path = "/document/search/activity")
public final class SearchDocumentActivity extends BaseActivity {
    private final String TAG = "SearchDocumentActivity";
    private SearchActivityBinding binding;
    private SearchViewModel viewModel;
    @Autowired(name = "all_document_choose_mode")
    public boolean isChoose;
    @Autowired(name = "_converter_method")
    public String convertMethod;
    @Autowired(name = "_converter_file_suffix")
    public int fileSuffix;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;
    @Autowired(name = "pdf_refer")
    public String refer;
    /**
     * In choose mode, any change to a range of items refreshes the add button with the current
     * selection count, so the button follows selection changes made in the list.
     */
    private RecyclerView.AdapterDataObserver scrollListener = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            if (isChoose) {
                updateAddButton(adapter.getSelectedCount());
            }
        }
    };
    private BaseDocumentAdapter adapter;
    private Observable.OnPropertyChangedCallback queryCallback;
    /**
     * Unless the device check says to skip selection, tapping the add button opens the Wi-Fi share
     * flow for the selected documents and reports RESULT_OK. The activity finishes in both cases.
     */
    private SingleClickListener searchClickListener = new SingleClickListener() {
        @Override
        protected void onSingleClick(View v) {
            if (!DeviceUtil.shouldSkipSelection(v.getContext())) {
                SelectedDocuments.getInstance().openWifiShare(SearchDocumentActivity.this.hostActivity);
                SearchDocumentActivity.this.setResult(Activity.RESULT_OK);
            }
            SearchDocumentActivity.this.finish();
        }
    };

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_file_search_layout);
        viewModel = new ViewModelProvider(this).get(SearchViewModel.class);
        binding.setViewModel(viewModel);
        // Logs the injected route parameters when debug logging is on, which shows whether each
        // extra arrived.
        if (Logger.isDebug()) {
            Logger.debug(TAG, "isChoose = " + isChoose);
            Logger.debug(TAG, "fileSuffix = " + fileSuffix);
            Logger.debug(TAG, "convertMethod = " + convertMethod);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the convert-mode adapter takes part in the pay flow, so activity results are
        // forwarded to it alone.
        if (adapter != null && adapter instanceof SearchResultAdapter) {
            ((SearchResultAdapter) adapter).handleActivityResult(requestCode, resultCode);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both observers are inner classes that reference this activity. Removing them from the
        // adapter and the view model's query text stops callbacks after destruction.
        if (adapter != null && scrollListener != null) {
            adapter.unregisterAdapterDataObserver(scrollListener);
        }
        if (queryCallback != null) {
            viewModel.queryText.removeOnPropertyChangedCallback(queryCallback);
        }
    }

    public static void startForResult(Activity activity, String convertMethod, int fileSuffix, boolean isChoose, String referDetail, String refer, int requestCode) {
        ARouter.getInstance().build("/document/search/activity")
                .withString("_converter_method", convertMethod)
                .withInt("_converter_file_suffix", fileSuffix)
                .withBoolean("all_document_choose_mode", isChoose)
                .withString("pdf_refer_detail", referDetail)
                .withString("pdf_refer", refer)
                .navigation(activity, requestCode);
    }

    public static void start(Context context, String convertMethod, int fileSuffix, boolean isChoose, String referDetail, String refer) {
        ARouter.getInstance().build("/document/search/activity")
                .withString("_converter_method", convertMethod)
                .withInt("_converter_file_suffix", fileSuffix)
                .withBoolean("all_document_choose_mode", isChoose)
                .withString("pdf_refer_detail", referDetail)
                .withString("pdf_refer", refer)
                .navigation(context);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing and page reporting are skipped when the activity is already going away.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        DatabaseController.getInstance().refresh();
        AnalyticsReporter.getInstance().reportPageEntry(this, 22344);
    }

    private void onBackClicked(View v) {
        Analytics.trackEventWithResource("app_frame", "search", cn.norvavio.pdf.share.R.string.als_search_back);
        finish();
    }

    @Override
    protected void initData() {
        // The adapter options carry the referral data, the search-result source tag and the choose
        // mode. Results go into group 99, which the query callback later replaces.
        adapter = createAdapter();
        adapter.getOptions().setRefer(refer);
        adapter.getOptions().setReferDetail(referDetail);
        adapter.getOptions().setSource("search_result");
        adapter.getOptions().setChooseMode(isChoose);
        adapter.addGroups(99);
        adapter.registerAdapterDataObserver(scrollListener);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setEmptyView(binding.emptyLayout.getRoot());
        // This cast requires the adapter returned by createAdapter to implement
        // EmptyRecyclerView.EmptyViewBinder.
        binding.recyclerView.setOnShowListener((EmptyRecyclerView.EmptyViewBinder) adapter);
        if (isChoose) {
            updateAddButton(adapter.getSelectedCount());
        }
        // The keyboard is shown 100 ms later, posted through the search bar's message queue.
        binding.searchBar.postDelayed(this::showKeyboard, 100);

        // The query callback is registered before viewModel.init runs, so any query change made
        // during init is already observed.
        bindListeners();
        viewModel.init(fileSuffix, convertMethod, isChoose);
        // Only when the activity is not finishing and FileOpenHelper reports nothing handled yet
        // is the database controller initialised and the pending open processed with the referral.
        if (!isFinishing() && !FileOpenHelper.isHandled()) {
            DatabaseController c = DatabaseController.getInstance();
            c.init();
            FileOpenHelper.handle(this, refer);
        }
    }

    private BaseDocumentAdapter createAdapter() {
        // Convert mode gets SearchResultAdapter, which handles paid conversion. Otherwise
        // SearchResultAdapter2 is used and receives the choose-mode flag.
        return DeviceUtil.isConvertMode(this) ? new SearchResultAdapter(this, viewModel) : new SearchResultAdapter2(this, isChoose, viewModel);
    }

    private void bindListeners() {
        binding.searchBar.setOnLeftButtonClickListener(this::onBackClicked);
        binding.addButton.setOnClickListener(searchClickListener);
        queryCallback = new Observable.OnPropertyChangedCallback() {
            // The keyword in the options is always updated. A null result leaves the previous list
            // in place.
            private void updateResults(String query, List result) {
                if (adapter != null) {
                    adapter.getOptions().setKeyword(query);
                    if (result != null) {
                        adapter.replaceGroup(99, result);
                    }
                }
            }

            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                String query = viewModel.queryText.get();
                // An empty query yields an empty title. Otherwise the query is HTML-escaped,
                // wrapped in a font tag with the accent colour and inserted into the search title
                // template. A query such as a<b therefore shows literally instead of being parsed
                // as markup.
                String payload = "";
                if (!TextUtils.isEmpty(query)) {
                    String keyword = "<font color=\"" + getResources().getColor(R.color.colorAccent) + "\">" + TextUtils.htmlEncode(query) + "</font>";
                    payload = String.format(getString(R.string.public_search_title), keyword);
                }
                viewModel.highlightedTitle.set(Html.fromHtml(payload));
                // The result arrives through the callback and is applied together with the query
                // it was started for.
                viewModel.search(query, result -> updateResults(query, result));
            }
        };
        viewModel.queryText.addOnPropertyChangedCallback(queryCallback);
    }

    private void showKeyboard() {
        SoftKeyboardUtil.showSoftInput(binding.searchBar.getEditText());
    }

    /**
     * The button is always made visible. With zero selected it shows the plain label and is
     * disabled; with 3 selected it shows the counted label and is enabled.
     */
    private void updateAddButton(int count) {
        binding.addButton.setVisibility(View.VISIBLE);
        if (count <= 0) {
            binding.addButton.setText(getResources().getString(R.string.pdf_converter_add));
        } else {
            binding.addButton.setText(getResources().getString(R.string.pdf_converter_add_count, count));
        }
        binding.addButton.setEnabled(count > 0);
    }
}

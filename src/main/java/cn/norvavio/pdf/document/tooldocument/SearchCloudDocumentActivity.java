/*
 * Searches the signed-in user's cloud files by keyword and lists only the PDF results. Each change
 * of the view model's keyword starts a new background search, and the previous search is
 * cancelled, so only the newest result fills the adapter. Tapping a result downloads or reuses the
 * local copy under cloudDirectory and hands it to DocumentOpener with the tool name from the
 * launching intent. A local broadcast can close the screen from elsewhere.
 */
package cn.norvavio.pdf.document.tooldocument;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.ListToolbarBinding;
import cn.norvavio.pdf.document.convert.CloudFileDownloader;
import cn.norvavio.pdf.document.tooldocument.adapter.BaseToolAdapter;
import cn.norvavio.pdf.document.tooldocument.adapter.SearchResultAdapter;
import cn.norvavio.pdf.document.tooldocument.viewmodel.ToolDocumentViewModel;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.cloud.item.CloudFileItem;
import cn.norvavio.pdf.share.network.netUtils.CloudRequestUtils;
import cn.norvavio.pdf.share.network.netUtils.RequestSigner;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.Preconditions2;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/tool/SearchCloudDocumentActivity")
public class SearchCloudDocumentActivity extends BaseActivity implements BaseToolAdapter.ItemClickListener {
    private ListToolbarBinding binding;
    private ToolDocumentViewModel viewModel;
    private String toolDocument;
    private CloudFileItem selectedFile;
    private String cloudDirectory;
    private SearchResultAdapter adapter;
    private CompositeDisposable searchDisposable;

    /**
     * Registered in initData and unregistered in onDestroy; it closes this screen when the finish
     * action arrives.
     */
    private BroadcastReceiver finishReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = Preconditions2.nullToEmpty(intent.getAction());
            if (action.equals("local_broadcast_finish_tool_cloud_file_activity_kek")) {
                finish();
            }
        }
    };

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pdf_file_cloud_search_layout);
        // Tool name later passed to DocumentOpener.openByType, which decides how a picked file is
        // opened; it must be one of the names that method knows.
        toolDocument = getIntent().getStringExtra("tool_document");
        binding.mToolbar.setOnLeftButtonClickListener(view -> onBackClick(view));
        viewModel = new ToolDocumentViewModel(this);
        adapter = new SearchResultAdapter(viewModel);
        binding.setViewModel(viewModel);
        binding.mList.setLayoutManager(new LinearLayoutManager(this));
        binding.mList.setAdapter(adapter);
        binding.mList.setEmptyView(binding.mEmptyStub.getViewStub());
        binding.mList.setOnShowListener(adapter);
        adapter.setItemClickListener(this);
        // On every keyword change the highlighted title is rebuilt, a new search starts, and the
        // adapter receives the keyword.
        viewModel.keyword.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                if (viewModel == null) {
                    return;
                }
                String keyword = viewModel.keyword.get();
                String title = "";
                // An empty keyword leaves the title blank, but a search is still issued for it.
                if (!TextUtils.isEmpty(keyword)) {
                    title = String.format(getResources().getString(R.string.public_search_title),
                            "<font color=\"" + getResources().getColor(R.color.colorAccent) + "\">" + keyword + "</font>");
                }
                viewModel.title.set(Html.fromHtml(title));
                SearchCloudDocumentActivity.this.search(keyword);
                adapter.setKeyword(keyword);
            }
        });
        adapter.notifyDataSetChanged();
        // The keyboard is requested 100 ms later through the toolbar's message queue, not
        // synchronously during layout setup.
        binding.mToolbar.postDelayed(new Runnable() {
            @Override
            public void run() {
                showKeyboard();
            }
        }, 100);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void showKeyboard() {
        SoftKeyboardUtil.showKeyboard(binding.mToolbar.getEditText());
    }

    /**
     * The search runs on the IO scheduler and the result arrives on the main thread. clear()
     * disposes the previous search before the new one is added, so a slow reply for an older
     * keyword is never delivered.
     */
    private void search(String keyword) {
        Disposable disposable = io.reactivex.Observable.create(new CloudSearchTask(keyword))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(files -> onSearchResult(files), throwable -> {
                    // Search failures are only logged; the list keeps what it showed before.
                    Logger.d("SearchCloudDocumentActivity", throwable.getMessage());
                });
        if (searchDisposable == null) {
            searchDisposable = new CompositeDisposable();
        }
        searchDisposable.clear();
        searchDisposable.add(disposable);
    }

    private void onSearchResult(List<CloudFileItem> files) {
        updatePdfList(files);
    }

    /**
     * Emits exactly one list per subscription; the subscription ends when searchDisposable is
     * cleared or disposed.
     */
    private class CloudSearchTask implements ObservableOnSubscribe<List<CloudFileItem>> {
        private String keyword;

        public CloudSearchTask(String keyword) {
            this.keyword = keyword;
        }

        @Override
        public void subscribe(ObservableEmitter<List<CloudFileItem>> emitter) {
            emitter.onNext(searchCloudFiles(keyword));
        }
    }

    /**
     * Queries the cloud service with the stored session id. An empty response gives an empty list,
     * parsed JSON gives its file items, and any exception gives null.
     */
    private List<CloudFileItem> searchCloudFiles(String keyword) {
        try {
            List<CloudFileItem> fileItems = new ArrayList<>();
            String token = AccountPrefs.getInstance().getWpsSid();
            String result = CloudRequestUtils.fetchFileList(token, keyword);
            return TextUtils.isEmpty(result) ? fileItems
                    : CloudFileItem.getGroupFilesFromJson(result).mFileItems;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void updatePdfList(List<CloudFileItem> files) {
        // A null result leaves the current list untouched instead of emptying it.
        if (files == null) {
            return;
        }
        //clear existing data
        if (adapter.getItems().size() > 0) {
            adapter.getItems().clear();
        }
        // keep only the PDF files
        List<CloudFileItem> pdfList = new ArrayList<>();
        for (CloudFileItem f : files) {
            // The match ignores case: "Report.PDF" is kept and "notes.docx" is dropped.
            if (f.fname.toLowerCase().endsWith(".pdf")) {
                pdfList.add(f);
            }
        }
        adapter.getItems().addAll(pdfList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void initData() {
        // Local folder prefix for downloaded cloud files: base URL, account mode, then a trailing
        // slash. It is also the prefix for the preference keys written in onActivityResult.
        cloudDirectory = String.format("%s%s/", RequestSigner.baseUrl,
                AccountPrefs.getInstance().getAccountMode());
        LocalBroadcastManager.getInstance(this).registerReceiver(finishReceiver,
                new IntentFilter("local_broadcast_finish_tool_cloud_file_activity_kek"));
    }

    @Override
    public void onItemClick(View view, int position) {
        // Remembered so onActivityResult can still reach the item after another screen returns.
        selectedFile = (CloudFileItem) adapter.getItems().get(position);
        // The downloader reports the local full path through the callback, which opens it with the
        // current tool.
        CloudFileDownloader.getInstance().openDownloadedFile(this, cloudDirectory,
                selectedFile, s -> {
                    openFile(s);
                });
    }

    private void openFile(String fullFilePath) {
        DocumentOpener.getInstance().openFile(toolDocument, this, new File(fullFilePath));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1 is handled here.
        if (requestCode != 1) {
            return;
        }
        if (selectedFile != null) {
            if (resultCode == Activity.RESULT_OK) {
                String fileName = selectedFile.fname;
                String fullFilePath = cloudDirectory + fileName;
                String json = CloudFileItem.toJsonCloudFile(selectedFile);
                // The item's JSON is stored under its local path as key, linking the downloaded
                // file to its cloud metadata before it opens.
                AccountPrefs.getInstance().putStringPref(fullFilePath, json);
                DocumentOpener.getInstance().openFile(toolDocument, this, new File(fullFilePath));
                return;
            }
            if (resultCode == 100) {
                TextUtils.isEmpty(getIntent().getStringExtra("_converter_new_method"));
            }
        }
        if (resultCode == Activity.RESULT_OK && selectedFile != null) {
            String fileName = selectedFile.fname;
            String fullFilePath = cloudDirectory + fileName;
            String json = CloudFileItem.toJsonCloudFile(selectedFile);
            AccountPrefs.getInstance().putStringPref(fullFilePath, json);
            DocumentOpener.getInstance().openFile(toolDocument, this, new File(fullFilePath));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any search still running so no result reaches the adapter after destruction.
        if (searchDisposable != null && !searchDisposable.isDisposed()) {
            searchDisposable.dispose();
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(finishReceiver);
    }

}

/*
 * Shows the documents of one file kind, chosen by the "_converter_file_suffix" extra, in a list
 * that can be refreshed. initData builds the adapter with the refer values, creates the view model
 * and registers a DatabaseController callback. Each onResume posts a delayed loadingFlag set,
 * which the view model turns into a database load. When the database reports completion, the
 * callback takes the files of this kind, posts them into adapter group 98 and clears the loading
 * flags. onDestroy removes the callback and releases the controller.
 */
package com.ixveno.pdf.converter.main.document.type;

import android.content.Intent;
import android.view.View;

import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.pdf.document.common.db.controller.DatabaseController;
import cn.norvavio.pdf.document.download.whitelist.Callback;
import cn.norvavio.pdf.document.status.FileOpenHelper;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.MainHandler;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.ixveno.pdf.converter.binding.DocumentTypeBinding2;

import java.util.ArrayList;
import java.util.List;

@Route(
        path = "/converter/main/typeDocumentActivity"
)
public final class PDFTypeDocumentActivity extends BaseActivity {

    private DocumentTypeBinding2 binding;

    private DocumentTypeAdapter adapter;
    private DocumentTypeViewModel viewModel;

    @Autowired(
            name = "pdf_refer"
    )
    public String refer;

    @Autowired(
            name = "pdf_refer_detail"
    )
    public String referDetail;

    private final int loadDelayMillis = 200;

    /**
     * Maps file kinds 1 to 4 to a title string; any other value throws IllegalArgumentException,
     * so an intent carrying an unsupported kind fails in initData.
     */
    @StringRes
    private int getTitleResId() {
        int titleResId;
        switch(this.getFileSuffix()) {
            case 1:
                titleResId = 2131756216;
                break;
            case 2:
                titleResId = 2131756201;
                break;
            case 3:
                titleResId = 2131756145;
                break;
            case 4:
                titleResId = 2131756198;
                break;
            default:
                throw new IllegalArgumentException("Error file suffix");
        }

        return titleResId;
    }

    /**
     * Falls back to 4 when the extra is absent, which still maps to a title.
     */
    private int getFileSuffix() {
        return this.getIntent().getIntExtra("_converter_file_suffix", 4);
    }

    private void onNavigationClick(View view) {
        this.finish();
    }

    /**
     * Created in the constructor, added to DatabaseController in initData and removed in
     * onDestroy. It reaches the adapter, binding and view model through the enclosing activity.
     */
    final Callback databaseListener;

    public PDFTypeDocumentActivity() {
        this.databaseListener = new Callback() {
            private void showItems(List list) {
                adapter.replaceGroup(98, list);
            }

            @Override
            public void onFinish() {
                List list = DatabaseController.getInstance().getFilesByType(getFileSuffix());
                // The copy means the rows posted to the adapter do not share the list object
                // returned by the controller.
                List copy = new ArrayList(list);
                // View.post runs the group replacement on the UI thread's message queue.
                binding.getRoot().post(() -> {
                    showItems(copy);
                });
                // ObservableBoolean notifies only when its value changes. Resetting all three
                // flags is what lets the next loadingFlag true reach its callback again.
                viewModel.loadingFlag.set(false);
                viewModel.initialLoadFlag.set(false);
                viewModel.reloadFlag.set(false);
            }
        };
    }

    /**
     * Runs 400 ms after initData. Without storage permission it clears the controller's data and
     * asks for permission, passing the refer value.
     */
    private void showDelayedAd() {
        if (!this.isFinishing() && !FileOpenHelper.hasStoragePermission()) {
            DatabaseController.getInstance().clear();
            FileOpenHelper.requestNotifyPermission(this, this.refer);
        }

    }

    @Override
    protected void initLayout() {
        this.binding = DataBindingUtil.setContentView(this, 2131493127);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is removed before release, so the controller no longer calls into this
        // finished activity.
        DatabaseController.getInstance().removeCallback(this.databaseListener);
        DatabaseController.getInstance().release();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (this.binding != null) {
            // The 200 ms post runs on every resume, so coming back from another screen reloads the
            // list.
            this.binding.getRoot().postDelayed(() -> {
                this.startRefreshing();
            }, (long)this.loadDelayMillis);
        }

    }

    private void startRefreshing() {
        this.viewModel.loadingFlag.set(true);
    }

    @Override
    protected void initData() {
        this.binding.toolbar.setTitle(this.getTitleResId());
        this.binding.toolbar.setNavigationOnClickListener((view) -> {
            this.onNavigationClick(view);
        });
        this.adapter = new DocumentTypeAdapter(this);
        this.adapter.getOptions().setRefer(this.refer);
        this.adapter.getOptions().setReferDetail(this.referDetail);
        // Group 98 is the group the database callback replaces, so loaded rows always land in it.
        this.adapter.addGroups(98);
        this.binding.content.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.binding.content.recyclerView.setAdapter(this.adapter);
        this.binding.content.recyclerView.setEmptyView(this.binding.content.emptyLayout.getViewStub());
        // The adapter is the show listener, so EmptyRecyclerView calls its bindEmptyView when the
        // list is empty.
        this.binding.content.recyclerView.setOnShowListener(this.adapter);
        // The view model must exist before the callback is added, because onFinish clears its
        // flags.
        this.viewModel = new DocumentTypeViewModel(this.getApplication(), this.getFileSuffix());
        DatabaseController.getInstance().addCallback(this.databaseListener);
        this.binding.content.refreshLayout.setColorSchemeResources(new int[]{2131099762});
        this.binding.content.setViewModel(this.viewModel);
        this.binding.setViewModel(this.viewModel);
        MainHandler.getInstance().postDelayed((Runnable)(() -> {
            this.showDelayedAd();
        }), 400L);
    }
}

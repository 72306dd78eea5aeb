/*
 * Shows the documents page: a header, a recent-read entry and a list of folder shortcuts, all held
 * by one DocumentAdapter in sections keyed by the type numbers 4, 2 and 1. onViewReady fills the
 * sections with placeholders and the folder list. Each onVisible hands loadRecentFiles to
 * ThreadUtils.runInBackground, which queries the newest recent document and then posts the folder
 * and recent-read updates to the root view. After either step, a one-shot layout listener sizes
 * refreshLayout to fit the shown rows.
 */
package com.ixveno.pdf.converter.main.document;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import base.framework.core.util.thread.ThreadUtils;

import cn.norvavio.pdf.converter.business.AdManager;
import cn.norvavio.pdf.document.data.account.AccountStore;
import cn.norvavio.pdf.document.data.db.dao.RecentDocumentDao;
import cn.norvavio.pdf.document.data.prefs.PreferenceStore;
import cn.norvavio.pdf.document.entites.DocumentEntity;
import cn.norvavio.pdf.document.fileBrowse.DocumentItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.items.FolderItem;
import cn.norvavio.pdf.document.fileBrowse.items.HeaderItem;
import cn.norvavio.pdf.document.fileBrowse.items.RecentReadItem;
import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.common.storage.StorageVolumeManager;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.AppUtils;
import cn.norvavio.pdf.share.util.DensityUtil;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.ad.AdPolicy;
import com.ixveno.pdf.converter.databinding.PDFDocumentFragmentBinding;
import com.ixveno.pdf.converter.main.MainBaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 文档 Fragment
 */
public final class PDFDocumentFragment extends MainBaseFragment<PDFDocumentFragmentBinding> {

    private DocumentAdapter docAdapter;

    /**
     * Removes itself on its first run, so it fires once per addLayoutListener call. It then sets
     * refreshLayout's height to the header height plus the folder rows plus, when shown, the
     * navigation bar.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            ((PDFDocumentFragmentBinding) getBinding()).content.refreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            int padding = 0;
            boolean showNavigationBar = b0();
            if (showNavigationBar && DensityUtil.hasNavigationBar(D0())) {
                int navigationBarHeight = DensityUtil.getNavigationBarHeight(D0());
                padding += navigationBarHeight;
            }
            RecyclerView.ViewHolder viewHolder = ((PDFDocumentFragmentBinding) getBinding()).content.recyclerView.b(0);
            int headHeight = 0;
            if (null != viewHolder) {
                // measure(0, 0) uses unspecified mode, so the height comes from the item's own
                // content rather than from the parent.
                viewHolder.itemView.measure(0, 0);
                headHeight = viewHolder.itemView.getMeasuredHeight();
            }
            RecyclerView.ViewHolder folderHolder = ((PDFDocumentFragmentBinding) getBinding()).content.recyclerView.b(1);
            int rowHeight = 0;
            if (null != folderHolder) {
                folderHolder.itemView.measure(0, 0);
                // Every row after the first is taken to be as tall as the holder from b(1).
                // Example: a display count of 7 and a measured 60 px give 6 * 60 = 360 px.
                rowHeight = (docAdapter.getDisplayCount() - 1) * folderHolder.itemView.getMeasuredHeight();
            }
            ViewGroup.LayoutParams layoutParams = ((PDFDocumentFragmentBinding) getBinding()).content.refreshLayout.getLayoutParams();
            // Example: a 120 px header, 360 px of rows and a 48 px navigation bar give 528 px.
            layoutParams.height = headHeight + rowHeight + padding;
            ((PDFDocumentFragmentBinding) getBinding()).content.refreshLayout.setLayoutParams(layoutParams);
            docAdapter.refreshAll();
        }
    };

    private void addLayoutListener() {
        // With one displayed row or fewer, the height is left as it is.
        if (docAdapter.getDisplayCount() > 1) {
            ((PDFDocumentFragmentBinding) getBinding()).content.refreshLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * 上报页面
     */
    private void reportPageShow() {
        // The page is reported only when AdPolicy says ads are enabled.
        if (AdPolicy.isEnabled()) {
            AdManager.reportShow("107104");
        }
    }

    private List<DocumentItem> buildDocumentItems() {
        // Gives 4 to 6 entries: the local folder appears only when storage volumes are found, and
        // WhatsApp only when AppUtils does not hide it.
        List<DocumentItem> result = new ArrayList<>(2);
        result.add(new FolderItem(R().getString(R.string.public_recent_read)));
        List<String> volumes = StorageVolumeManager.getInstance(D0().getApplication()).getVolumePaths();
        if (volumes != null && !volumes.isEmpty()) {
            result.add(new FolderItem(R().getString(R.string.public_local_folder)));
        }
        result.add(new FolderItem(R().getString(R.string.folder_name_download)));

        if (!AppUtils.shouldHideWhatsApp(E())) {
            result.add(new FolderItem(R().getString(R.string.public_whatsapp)));
        }

        result.add(new FolderItem(R().getString(R.string.public_document_camera_document)));
        result.add(new FolderItem(R().getString(R.string.public_document_screenshot_document)));
        return result;
    }

    /**
     * 加载最近访问的文件和文件夹
     */
    private void loadRecentFiles() {
        DocumentEntity recentEntity = null;
        // Without a current account no query is made, and the recent section is left untouched
        // below.
        AccountStore.AccountEntity accountEntity = AccountStore.getCurrent();
        if (accountEntity != null) {
            List<DocumentEntity> entities = null;
            entities = RecentDocumentDao.query(accountEntity.id, x());

            if (entities != null && !entities.isEmpty()) {
                // Only the first entity from the query is used.
                recentEntity = entities.get(0);
            }
        }
        DocumentEntity finalA = recentEntity;
        // The binding can be gone by the time the query finishes, in which case nothing is
        // updated.
        if (getBinding() != null) {
            // post moves the adapter changes onto the view's UI thread, because this method is run
            // through ThreadUtils.runInBackground.
            getBinding().getRoot().post(() -> {

                List<DocumentItem> folderList = docAdapter.getItemsByType(1);
                // The folder section is cleared and refilled from buildDocumentItems on every
                // load, so changes in volumes or in the WhatsApp setting show up.
                folderList.clear();
                folderList.addAll(buildDocumentItems());
                docAdapter.notifyTypeChanged(1, 0, null);

                List<DocumentItem> recentFileList = docAdapter.getItemsByType(2);
                if (null != recentFileList && finalA != null) {
                    if (recentFileList.size() > 0) {
                        RecentReadItem headerItem = (RecentReadItem) recentFileList.get(0);
                        // A seen document's path is stored under itself, so an empty value marks a
                        // document that has not yet been recorded.
                        String storedPath = PreferenceStore.get().getString(finalA.getPath(), "");
                        if (!AccountManager.getInstance().isRecentTipDisabled()) {
                            if (!TextUtils.isEmpty(storedPath)) {
                                AccountManager.getInstance().setHasNewRecentRead(false);
                            } else {
                                // The first sighting sets the new-recent flag and records the
                                // path, so the next load of the same document clears the flag.
                                AccountManager.getInstance().setHasNewRecentRead(true);
                                PreferenceStore.get().putString(finalA.getPath(), finalA.getPath());
                            }
                        }
                        headerItem.description = R().getString(R.string.public_recent_read_tip, finalA.getName(), finalA.getFromWhere());
                    }
                    docAdapter.notifyTypeChanged(2, 0, null);
                }
                // Registered again because the folder count may have changed, so the height is
                // measured anew.
                addLayoutListener();
            });
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pdf_document_fragment;
    }

    @Override
    public int getTitleRes() {
        return R.string.public_document;
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Started on every onVisible, before the adapter checks below.
        ThreadUtils.runInBackground(PDFDocumentFragment.this::loadRecentFiles);
        if (null == docAdapter) {
            return;
        }
        // The account and folder sections are refreshed only when the adapter reports them as
        // needing it.
        if (docAdapter.needsAccountRefresh()) {
            docAdapter.refreshAccount();
        }
        if (docAdapter.needsFolderRefresh()) {
            docAdapter.refreshFolders();
        }
    }

    @Override
    public void c(@Nullable Bundle savedInstanceState) {
        super.c(savedInstanceState);
        reportPageShow();

    }

    @Override
    public void l0() {
        super.l0();
        // Each link is checked because the binding may already be torn down at this point.
        if (null != getBinding() && null != getBinding().content && null != getBinding().content.refreshLayout) {
            getBinding().content.refreshLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        }
    }

    @Override
    public void onViewReady(@NonNull LayoutInflater inflater, @NonNull View view,
                            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        docAdapter = new DocumentAdapter(D0(), false);
        // Section 4 holds a header with empty text, and section 2 holds a placeholder showing the
        // empty recent-read message until loadRecentFiles replaces its description.
        docAdapter.setItemsByType(4,
                Collections.singletonList(new HeaderItem("")));
        docAdapter.setItemsByType(2,
                Collections.singletonList(new RecentReadItem(R.string.public_recent_read_empty)));
        docAdapter.setItemsByType(1, buildDocumentItems());
        // Pull to refresh is turned off on this page.
        getBinding().content.refreshLayout.setEnabled(false);
        BaseDocumentAdapter.setup(D0().getApplication(), getBinding().content, docAdapter);
        addLayoutListener();

    }

    /**
     * 处理 Google 登录返回结果
     */
    @Override
    public void a(int requestCode, int resultCode, Intent data) {
        super.a(requestCode, resultCode, data);
        // 1001 is the request code matched for Google sign-in; the cast below requires D0() to
        // return a BaseActivity.
        if (requestCode == 1001) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            docAdapter.onSignInResult(result);
            ((BaseActivity) D0()).hideProgress();
        }
    }
}

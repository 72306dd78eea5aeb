/*
 * Shows the recent documents list for a tool. It reads the recent records, turns each into a
 * RecentDocumentItem that carries its last read date, sorts them with DocumentListHelper, and
 * replaces the adapter's contents with the result. Row taps and editor callbacks are handled by
 * BaseToolFragment.
 */
package cn.norvavio.pdf.document.tooldocument.fragment;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.data.local.manager.RecentDocumentStore;
import cn.norvavio.pdf.document.data.util.DocumentListHelper;
import cn.norvavio.pdf.document.data.local.db.entity.RecentFilePath;
import cn.norvavio.pdf.document.data.local.db.entity.RecentFileRecord;
import cn.norvavio.pdf.document.data.local.db.entity.RecentDocumentItem;
import cn.norvavio.pdf.document.data.local.manager.DocumentCacheManager;
import cn.norvavio.pdf.document.entites.DocumentEntity;

import d.b.q.a_2;

import java.util.ArrayList;
import java.util.List;

public class ToolRecentDocumentFragment extends BaseToolFragment {
    private a_2 loadSubscription;

    private List<DocumentEntity> loadRecentFiles() {
        // Builds a new list on every call, so each getDocuments call asks getRecentRecords again.
        List<DocumentEntity> files = toRecentItems(RecentDocumentStore.getRecentRecords());
        DocumentListHelper.sortDocuments(files);
        return files;
    }

    public static ToolRecentDocumentFragment newInstance() {
        return new ToolRecentDocumentFragment();
    }

    private List<DocumentEntity> toRecentItems(List<RecentFileRecord> data) {
        List<DocumentEntity> recentItem = new ArrayList<>();
        // Items keep the order of the records, and an empty record list gives an empty result.
        // Sorting happens afterwards in loadRecentFiles.
        for (RecentFileRecord fileRecord : data) {
            RecentFilePath filePath = DocumentListHelper.toFilePath(fileRecord.mPath);
            RecentDocumentItem item = new RecentDocumentItem(filePath);
            // The record's modifyDate becomes the item's last read date.
            item.setLastReadDate(fileRecord.modifyDate);
            recentItem.add(item);
        }
        return recentItem;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_local_document_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    public void c(@Nullable Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

    @Override
    public List<DocumentEntity> getDocuments() {
        return loadRecentFiles();
    }

    @Override
    public void l0() {
        super.l0();
        // Also releases the shared DocumentCacheManager, as the cloud fragment does in its own l0.
        DocumentCacheManager.getInstance().release();
        if (loadSubscription != null && loadSubscription.isDisposed()) {
            loadSubscription.dispose();
        }
    }

    @Override
    public void q0() {
        super.q0();
        // recentModel is created in BaseToolFragment.onViewCreated, so it is null if q0 runs
        // before the view exists. Otherwise the loading flag is raised again.
        if (recentModel != null) {
            recentModel.loading.set(true);
        }
    }

    @Override
    public void showDocuments(List<DocumentEntity> documents) {
        // Replaces rather than appends: the adapter's list is emptied in place, refilled and fully
        // redrawn.
        if (adapter.getData().size() > 0) {
            adapter.getData().clear();
        }
        adapter.getData().addAll(documents);
        adapter.notifyDataSetChanged();
    }
}

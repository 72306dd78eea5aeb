/*
 * Lists local documents from the database in group 99, newest first. In the "main_all" mode they
 * appear as one flat list; otherwise they fall under Today, seven-day and Earlier headers.
 * getItems refreshes the database and then spins until the registered callback reports that
 * loading has finished. A convert-finish broadcast inserts the new file right under the Today
 * header. When the list is empty, the empty-state item is shown in its own group.
 */
package cn.norvavio.pdf.document.tooldocument.fragment;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.common.db.controller.DatabaseController;
import cn.norvavio.pdf.document.download.whitelist.Callback;
import cn.norvavio.pdf.document.radar.FileItemFactory;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.document.entites.LocalFileNode;
import cn.norvavio.pdf.document.entites.RefreshEntry;
import cn.norvavio.pdf.document.fileBrowse.TypedItem;
import cn.norvavio.pdf.document.fileBrowse.item.SettingItem;
import cn.norvavio.pdf.document.fileBrowse.item.TextItem;
import cn.norvavio.pdf.document.fileBrowse.item.group.DateGrouper;
import cn.norvavio.pdf.document.status.FileOpenHelper;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.TimeUtil;

import com.alibaba.android.arouter.facade.annotation.Autowired;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class ToolLocalDocumentFragment extends ToolDocumentBaseFragment {

    private final SettingItem emptyState = new SettingItem();
    /**
     * Shared between the thread running getItems and the database callback. getItems sets it true
     * and onFinish sets it false.
     */
    private final AtomicBoolean loading = new AtomicBoolean(false);
    private Callback dataChangeCallback = new Callback() {
        @Override
        public void onFinish() {
            loading.set(false);
        }
    };

    /**
     * Cleared only in onViewCreated when storage permission is still needed. onResume therefore
     * refreshes the database only after such a permission request, and only once permission is no
     * longer needed.
     */
    private boolean firstResume = true;

    @Autowired(name = "pdf_refer")
    public String refer;

    @Autowired(name = "pdf_refer_detail")
    public String referDetail;

    public static ToolLocalDocumentFragment newInstance() {
        return new ToolLocalDocumentFragment();
    }

    @Override
    protected FileNode createItem(String path) {
        // Builds a local node from the path and converts it to the list's FileNode form; used by
        // the broadcast and by renames.
        return DateGrouper.toFileNode(new LocalFileNode(FileItemFactory.createItemFromPath(path)));
    }

    /**
     * Blocks the calling thread until dataChangeCallback.onFinish runs. This needs the callback
     * registered first, which onViewCreated does, and onFinish must fire for this refresh or the
     * loop never ends.
     */
    @Override
    public List<FileNode> getItems() {
        // load data from database
        loading.set(true);
        DatabaseController.getInstance().refresh();
        // wait until the loading is finished then it loads the data
        // it needs to be false from the callback method
        while (loading.get()) {
        }
        List<FileNode> data;
        if ("Convert".equals(getToolDocument())) {
            data = DatabaseController.getInstance().getFilesByType(0);
        } else {
            data = DatabaseController.getInstance().getFilesByType(0);
        }
        if (data != null) {
            // Sorted newest first: dates 200 and 100 compare as (100, 200), which is negative, so
            // 200 comes first.
            Collections.sort(data,
                    (o1, o2) -> Long.compare(o2.getModifyDate().getTime(), o1.getModifyDate().getTime()));
        }
        return DateGrouper.groupByDate(DateGrouper.toFileNodes(data));
    }

    private boolean isAllDocumentsMode() {
        // All-documents mode is chosen only when the refer detail is "main_all".
        return "main_all".equals(getReferDetail());
    }

    @Override
    public void setItems(List<FileNode> items, int type) {
        // Both groups are emptied first, so a repeat call never stacks old rows or a stale empty
        // state.
        fileAdapter.clearGroup(emptyState.type());
        fileAdapter.clearGroup(99);
        if (items == null || items.size() <= 0) {
            fileAdapter.replaceGroup(emptyState.type(), Collections.singletonList(emptyState));
        } else {
            boolean allDocumentsMode = isAllDocumentsMode();
            // documents for today
            List<TypedItem> todayList = new ArrayList<>();
            // documents that were modified seven days ago
            List<TypedItem> sevenDaysList = new ArrayList<>();
            // documents that were modified earlier than seven days
            List<TypedItem> earlierList = new ArrayList<>();
            // all documents list that will be displayed only for the All Documents mode
            List<TypedItem> allDocumentsList = new ArrayList<>();
            for (FileNode info : items) {
                if (allDocumentsMode) {
                    allDocumentsList.add(info);
                } else {
                    long date = info.getModifyDate().getTime();
                    // The first matching bucket wins, so a file counted as today never also lands
                    // under seven days. A file matching none of the three checks is not shown.
                    if (TimeUtil.isToday(date)) {
                        todayList.add(info);
                    } else if (TimeUtil.isWithinSevenDays(date)) {
                        sevenDaysList.add(info);
                    } else if (TimeUtil.isEarlier(date)) {
                        earlierList.add(info);
                    }
                }
            }
            // In all-documents mode the files are shown without any date headers.
            if (allDocumentsMode) {
                fileAdapter.appendGroupItems(99, allDocumentsList);
                return;
            }

            if (!todayList.isEmpty()) {
                addTodayHeader();
                fileAdapter.appendGroupItems(99, todayList);
            }
            if (!sevenDaysList.isEmpty()) {
                Resources res = getBinding().getRoot().getResources();
                String title = res.getString(R.string.pdf_document_list_time_seven);
                TextItem topItem = new TextItem(title);
                fileAdapter.appendGroupItems(99, Collections.singletonList(topItem));
                fileAdapter.appendGroupItems(99, sevenDaysList);
            }
            if (!earlierList.isEmpty()) {
                Resources res = getBinding().getRoot().getResources();
                String title = res.getString(R.string.pdf_document_list_time_earlier);
                TextItem topItem = new TextItem(title);
                fileAdapter.appendGroupItems(99, Collections.singletonList(topItem));
                fileAdapter.appendGroupItems(99, earlierList);
            }
        }
    }

    /**
     * Puts the Today header at index 0 unless it is already there, so repeated calls never
     * duplicate it. Insertion goes straight into the group list, and callers must notify the
     * adapter.
     */
    private void addTodayHeader() {
        List<TypedItem> itemList = fileAdapter.getGroupItems(99);
        String title = AppContextHolder.getContext().getString(R.string.pdf_document_list_time_today);
        if (itemList == null || itemList.isEmpty()) {
            fileAdapter.appendGroupItems(99, Collections.singletonList(new TextItem(title)));
        } else {
            TypedItem firstItem = itemList.get(0);
            if (!(firstItem instanceof TextItem) || !title.equals(((TextItem) firstItem).getText())) {
                itemList.add(0, new TextItem(title));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches both listeners so database refreshes and broadcasts stop reaching this fragment
        // after it is gone.
        DatabaseController.getInstance().removeCallback(dataChangeCallback);
        // unregister receiver for file change
        LocalBroadcastManager.getInstance(AppContextHolder.getContext()).unregisterReceiver(fileChangeReceiver);
        dataChangeCallback = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the database before the view model reloads through RefreshEntry, so the reload
        // reads fresh rows.
        if (!firstResume && !FileOpenHelper.needsStoragePermission()) {
            // the database should be updated before it refreshes the list
            DatabaseController.getInstance().refresh();
            getBinding().getViewModel().pageState.set(new RefreshEntry(true, 0));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        // registered before the base class starts the first load, which waits for its onFinish
        DatabaseController.getInstance().addCallback(dataChangeCallback);
        super.onViewCreated(view, savedInstanceState);
        emptyState.setTitleRes(R.layout.item_empty_layout);
        emptyState.setHintRes(R.drawable.tab_recent_empty);
        emptyState.setTitle(ResourceUtils.getString(R.string.main_local_document_title));
        // Groups are added here, before any setItems call can fill them.
        fileAdapter.addGroups(9);
        fileAdapter.addGroups(99);
        // These options travel with each file row, so opening a row uses this screen's tool name
        // and refer values.
        fileAdapter.getOptions().setAppName(ensureArguments().getString("tool_document"));
        fileAdapter.getOptions().setRefer(ensureArguments().getString("pdf_refer"));
        fileAdapter.getOptions().setReferDetail(ensureArguments().getString("pdf_refer_detail"));

        LocalBroadcastManager.getInstance(AppContextHolder.getContext())
                .registerReceiver(fileChangeReceiver, new IntentFilter("_convert_finish_broadcast"));
        // Without storage permission, permission is requested now, and the first resume after it
        // triggers the database refresh.
        if (FileOpenHelper.needsStoragePermission()) {
            firstResume = false;
            FileOpenHelper.requestNotifyPermission(getActivity(), "");
        }
    }

    private BroadcastReceiver fileChangeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Index 0 is the Today header after addTodayHeader, so the new file goes at index 1,
            // just below it. Only position 0 is redrawn.
            String file = intent.getStringExtra("_file_path");
            if (!TextUtils.isEmpty(file)) {
                addTodayHeader();
                fileAdapter.getGroupItems(99).add(1, createItem(file));
                fileAdapter.notifyGroupItemChanged(99, 0, null);
            }
        }
    };

}

/*
 * Lets the signed-in account browse its cloud storage folder by folder, listing only PDFs and
 * folders, and passes a chosen PDF to ToolDocumentLauncher after downloading it. folderStack holds
 * the chain of folder ids from the root (0) to the current folder on top. pathContainer holds one
 * clickable TextView per non-root entry, kept in step by updatePathBar after each navigateTo.
 * Every load goes through loadFolder, which runs fetchFiles inside FolderFilesSubscriber and
 * routes the result to showFiles or the error to onLoadError, collecting each disposable in
 * subscription. Login results and opened-file results return through onActivityResult.
 */
package cn.norvavio.pdf.document.tooldocument.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.CloudDocumentBinding;
import cn.norvavio.pdf.document.tooldocument.adapter.CloudDocumentCommonAdapter;
import cn.norvavio.pdf.document.tooldocument.ToolDocumentLauncher;
import cn.norvavio.pdf.document.tooldocument.tooldocumentmodel.ToolCloudDocumentModel;
import cn.norvavio.pdf.document.clouddocument.uploadAws.CloudGroup;
import cn.norvavio.pdf.document.data.local.manager.DocumentCacheManager;
import cn.norvavio.pdf.document.download.CloudDocumentDownloader;
import cn.norvavio.pdf.document.tooldocument.callback.DownloadCallback;
import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.common.PathItemClickListener;
import cn.norvavio.pdf.share.cloud.bean.CloudFileItem;
import cn.norvavio.pdf.share.network.cloud.CloudApi;
import cn.norvavio.pdf.share.network.cloud.CloudUrls;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.DensityUtil;

import b.a.a.e.f_2;

import d.b.g_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class ToolCloudDocumentFragment extends BaseFragment<CloudDocumentBinding>
        implements ToolCloudDocumentModel.RefreshCallback, CloudDocumentCommonAdapter.ItemClickListener, View.OnClickListener {

    /**
     * Built once in onViewCreated from CLOUD_FILE_DIR, the account id and a slash. Cached and
     * downloaded file paths are this prefix followed by the file name.
     */
    private String cloudPathPrefix;
    /**
     * Folder ids with the root 0 at the bottom and the current folder on top. navigateTo never
     * pops past the entry it finds, so the root stays at the bottom.
     */
    private Stack<Long> folderStack;
    private CloudDocumentCommonAdapter cloudAdapter;
    private ToolCloudDocumentModel cloudModel;

    /**
     * Collects the disposable of every folder load. It is created on the first load and disposed
     * in l0 unless it is already disposed.
     */
    private d.b.q.a_2 subscription;
    private String toolDocument;
    /**
     * Last tapped list item, folder or file. onActivityResult reads it again when request code 1
     * returns.
     */
    CloudFileItem selectedItem;

    public static ToolCloudDocumentFragment newInstance() {
        return new ToolCloudDocumentFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cloud_document_layout;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be non-null, so the fragment needs an arguments bundle holding
        // "tool_document".
        toolDocument = getArguments().getString("tool_document");
        folderStack = new Stack<>();
        cloudModel = new ToolCloudDocumentModel((BaseActivity) x());
        cloudPathPrefix = String.format("%s%s/", CloudUrls.CLOUD_FILE_DIR, AccountManager.getInstance().getAccountId());
        binding.setModel(cloudModel);
        cloudAdapter = new CloudDocumentCommonAdapter();
        binding.refreshLayout.setColorSchemeColors(getResources().getColor(R.color.search_background));
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(E()));
        binding.recyclerView.setAdapter(cloudAdapter);
        binding.includeLayout.setModel(cloudModel);
        cloudModel.setCallback(this);
        cloudAdapter.setOnItemClickListener(this);
        // With no token the login layout is shown. It is hidden again when request 10003 returns
        // RESULT_OK.
        if (TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
            binding.loginLayout.setVisibility(View.VISIBLE);
        }

        // The root folder, id 0, is loaded whether or not a token exists.
        resetToRoot();
        binding.rootPathView.setOnClickListener(this);
    }

    @Override
    public void l0() {
        super.l0();
        DocumentCacheManager.getInstance().release();
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public void onClick(View v) {
        resetToRoot();
    }

    private void resetToRoot() {
        // Clearing empties the stack, so the root id 0 is always pushed next. The path bar is
        // emptied to match a stack that holds only the root.
        folderStack.clear();
        if (folderStack.isEmpty()) {
            folderStack.push(0L);
        }
        binding.pathContainer.removeAllViews();
        loadFolder(0);
    }

    @Override
    public void onRefresh() {
        cloudModel.refreshing.set(true);
        // Reloads the folder on top of the stack. The null check covers a refresh that arrives
        // before onViewCreated has built the stack.
        if (folderStack != null) loadFolder(folderStack.peek());
    }

    private PathItemClickListener pathClickListener = new PathItemClickListener() {
        @Override
        protected void onViewClick(View v) {
            // Each path item carries its CloudFileItem as the view tag, which createPathItem sets.
            CloudFileItem fileItem = (CloudFileItem) v.getTag();
            navigateTo(fileItem.id);
            updatePathBar(fileItem);
        }
    };

    // Unwinds the stack when the folder is already in it, otherwise pushes it.
    private void navigateTo(long id) {
        // Stack.search counts from the top starting at 1 and returns -1 when the id is absent.
        // With [0, 5, 9] and 9 on top: id 5 gives 2, so one pop leaves [0, 5]; id 0 gives 3, so
        // two pops leave [0]; id 9 gives 1 and the stack is unchanged; id 12 gives -1 and is
        // pushed. The folder is reloaded in every case.
        int stackIndex = folderStack.search(id);
        if (stackIndex > 0 && stackIndex != 1) {
            for (int i = 0; i < stackIndex - 1; i++) {
                folderStack.pop();
            }
        } else if (stackIndex != 1) {
            folderStack.push(id);
        }
        loadFolder(id);
    }

    private void loadFolder(long fileId) {
        // Only showFiles or onLoadError turns the refresh indicator off again.
        cloudModel.refreshing.set(true);
        // The list produced by FolderFilesSubscriber goes to showFiles, and any error goes to
        // onLoadError.
        d.b.q.b_2 disposable = g_2.a(new FolderFilesSubscriber(fileId))
                .b(d.b.v.a_2.a())
                .a(d.b.p.b.a_2.a())
                .a()
                .a(objects -> {
                    showFiles(objects);
                }, throwable -> {
                    onLoadError(throwable);
                });
        // Created lazily so that every later load adds its disposable to the same container.
        if (subscription == null) {
            subscription = new d.b.q.a_2();
        }
        subscription.b(disposable);
    }

    private class FolderFilesSubscriber implements d.b.i<List<CloudFileItem>> {
        private long folderId;

        public FolderFilesSubscriber(long folderId) {
            this.folderId = folderId;
        }

        @Override
        public void subscribe(d.b.h<List<CloudFileItem>> emitter) {
            // Emits the result of one fetch per subscription, and fetchFiles may return null.
            emitter.onNext(fetchFiles(folderId));
        }
    }

    // Returns null when no account data is present or the request fails.
    private List<CloudFileItem> fetchFiles(long folderId) {
        try {
            List<CloudFileItem> cloudFileItems = new ArrayList<>();
            String token = AccountManager.getInstance().getToken();
            String userId = AccountManager.getInstance().getCloudUserId();
            // A missing cloud user id skips the request and falls through to return null, the same
            // outcome as an exception.
            if (!TextUtils.isEmpty(userId)) {
                List<CloudGroup> groups = CloudGroup.getCloudGroups(userId).mUserGroups;
                // With no group, no request is made and an empty list is returned.
                if (groups != null && groups.size() > 0) {
                    // Prefer the "My Cloud" group, falling back to the first one.
                    String groupId = String.valueOf(groups.get(0).id);
                    // The loop does not stop at a match, so if several groups are named "My Cloud"
                    // the last one wins.
                    for (CloudGroup iGroup : groups) {
                        if (TextUtils.equals(iGroup.name, "My Cloud")) {
                            groupId = String.valueOf(iGroup.id);
                        }
                    }
                    String json = CloudApi.getGroupFiles(groupId, folderId, token);
                    // An empty response leaves the list empty instead of failing.
                    if (!TextUtils.isEmpty(json)) {
                        cloudFileItems.addAll(CloudFileItem.getGroupFilesFromJson(json).mFileItems);
                    }
                }
                return cloudFileItems;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void showFiles(List<CloudFileItem> cloudFiles) {
        cloudModel.refreshing.set(false);
        // On null the previous list stays on screen and only the refresh indicator stops.
        if (cloudFiles == null) return;
        // The adapter's own list is cleared in place and refilled, then the whole list is redrawn.
        if (cloudAdapter.getItems().size() > 0) {
            cloudAdapter.getItems().clear();
        }
        List<CloudFileItem> tempItems = new ArrayList<>();
        for (CloudFileItem cloudItem : cloudFiles) {
            // The extension test ignores case: "Report.PDF" is kept and "notes.txt" is dropped.
            // Any item whose fType is "folder" is kept whatever its name.
            if (cloudItem.fname.toLowerCase().endsWith(".pdf") || TextUtils.equals(cloudItem.fType, "folder")) {
                tempItems.add(cloudItem);
            }
        }
        cloudAdapter.getItems().addAll(tempItems);
        cloudAdapter.notifyDataSetChanged();
    }

    private void onLoadError(Throwable e) {
        cloudModel.refreshing.set(false);
        // An error only stops the indicator and is logged, leaving the current list unchanged.
        f_2.b("ToolCloudDocumentFragment", e.getMessage());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10003:
                // Request 10003 with RESULT_OK reloads the list from the root and hides the login
                // layout.
                if (resultCode == Activity.RESULT_OK) {
                    resetToRoot();
                    binding.loginLayout.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (resultCode == Activity.RESULT_OK && selectedItem != null) {
                    // Example: with account id 42 and file "a.pdf", the key is CLOUD_FILE_DIR
                    // followed by "42/a.pdf". The item is stored as JSON under that key, and the
                    // same path is then opened.
                    String cachePath = cloudPathPrefix + selectedItem.fname;
                    String json = CloudFileItem.toJsonCloudFile(selectedItem);
                    AccountManager.getInstance().putCloudFile(cachePath, json);

                    ToolDocumentLauncher.getInstance().openDocument(toolDocument, x(), new File(cachePath));

                    // The host is finished when no data came back or when the "closed" extra is
                    // true or absent. Only an explicit false keeps it open.
                    boolean isClosed = data == null || data.getBooleanExtra("closed", true);
                    if (isClosed) {
                        x().finish();
                    }
                }
                break;

            default:
                break;
        }
    }

    private void updatePathBar(CloudFileItem fileItem) {
        // The root has no path view, so the bar holds one view per stack entry above the root.
        // Example: stack [0, 5, 9] gives 2. With 3 views the last one is removed, and with 1 view
        // a view for fileItem is appended. Only one view is added per call, matching navigateTo,
        // which pushes at most one id.
        int newItemCount = folderStack.size() - 1;
        int p = binding.pathContainer.getChildCount();
        if (newItemCount < p && newItemCount >= 0) {
            binding.pathContainer.removeViews(newItemCount, p - newItemCount);
        } else if (newItemCount > p) {
            binding.pathContainer.addView(createPathItem(fileItem, x(), pathClickListener));
        }
    }

    private TextView createPathItem(CloudFileItem fileItem, Context mContext, PathItemClickListener pathClickListener) {
        TextView item = new TextView(mContext);
        item.setText(fileItem.fname);
        item.setTag(fileItem);
        item.setMaxLines(1);
        item.setGravity(Gravity.CENTER_VERTICAL);
        item.setTextColor(Color.BLACK);
        item.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(R.drawable.path_gallery_arrow), null);
        // Uses 6 dp of padding on every side, converted to pixels for this context.
        int padding = DensityUtil.dpToPx(mContext, 6);
        item.setPadding(padding, padding, padding, padding);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        item.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.home_open_path_gallery_txt_size));
        item.setTextColor(mContext.getResources().getColor(R.color.home_open_path_gallery_txt_color));
        item.setBackgroundResource(R.drawable.touch_bg_rectangle);
        item.setIncludeFontPadding(false);
        item.setOnClickListener(pathClickListener);
        return item;
    }

    @Override
    public void onItemClick(View view, int position) {
        // selectedItem is set for both folders and files. For a file it is the item that
        // onActivityResult reads under request 1.
        selectedItem = (CloudFileItem) cloudAdapter.getItems().get(position);
        boolean isFolder = TextUtils.equals(selectedItem.fType, "folder");
        if (isFolder) {
            navigateTo(selectedItem.id);
            updatePathBar(selectedItem);
        } else {
            // The file is first downloaded under cloudPathPrefix, and the tool launcher opens the
            // local copy once onDownloaded reports its path.
            CloudDocumentDownloader.getInstance().download(x(), cloudPathPrefix, selectedItem, new DownloadCallback() {

                @Override
                public void onDownloaded(String path) {
                    ToolDocumentLauncher.getInstance().openDocument(toolDocument, x(), new File(path));
                }
            });
        }
    }
}

/*
 * Base for tool screens that list files in adapter group 99, with this fragment as the view
 * model's data source. Results from request code 100 update that group in place: a favorite
 * change, a renamed or moved file, or a deleted file. On resume the visible rows reload their
 * details, except on the resume right after an activity result, which has already patched the
 * list. Pay callbacks route a required purchase to the billing screen.
 */
package cn.norvavio.pdf.document.tooldocument.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.pdf.document.binding.FileBrowseBinding;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.document.fileBrowse.FavoriteSelectable;
import cn.norvavio.pdf.document.fileBrowse.TypedItem;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.document.fileBrowse.item.group.DateGrouper;
import cn.norvavio.pdf.document.fileBrowse.list.FileListAdapter;
import cn.norvavio.pdf.document.fileBrowse.viewmodel.BrowseViewModel;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.editor.utils.EditorPayHelper;
import cn.norvavio.pdf.pay.view.editor.utils.PayResultCallback;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;

import java.io.File;
import java.util.List;

public abstract class ToolDocumentBaseFragment extends DataBindingFragment<FileBrowseBinding>
        implements PayResultCallback, BrowseViewModel.DataSource<FileNode> {

    /**
     * Set by onActivityResult so the following onResume skips reloading visible rows. It is
     * cleared by onPause and at the end of every onResume, so it suppresses at most one resume.
     */
    private boolean ignoreNextResume = false;
    protected FileListAdapter fileAdapter;

    /**
     * Subclasses build the row for a new path; replaceItem uses it for renamed or moved files.
     */
    protected FileNode createItem(String path) {
        return null;
    }

    /**
     * Redraws the row at position; the loaded node is not used, since the loader has already
     * updated the row's object.
     */
    private void refreshItem(final int position, FileNode fileNode) {
        fileAdapter.notifyGroupItemChanged(99, position, null);
    }

    @Override
    public void onPaySuccess() {
    }

    @Override
    public void onBillingRequired() {
        // Opens billing tagged with the "edit_submit" origin and the "edit" function type.
        new Billing.BillingRouteBuilder()
                .withOrigin("edit_submit")
                .withFuncType("edit")
                .startNavigation(getActivity());
    }

    @Override
    public void onPayCanceled() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Fragments get onActivityResult before onResume, so this flag applies to the resume that
        // follows.
        ignoreNextResume = true;
        EditorPayHelper.getInstance().handleActivityResult(requestCode, resultCode, this);
        if (requestCode == 100) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String srcPath = data.getStringExtra("more_result_src_path");
                int action = data.getIntExtra("more_result_action", -1);
                // Action 0 updates the favorite star, 1 swaps the source row for the destination
                // path, and 2 or 3 remove the row.
                switch (action) {
                    case 0:
                        if (srcPath != null) {
                            updateFavorite(srcPath, data.getBooleanExtra("more_starred_status", false));
                        }
                        break;
                    case 1:
                        String destPath = data.getStringExtra("more_result_dest_path");
                        if (srcPath != null && destPath != null) {
                            replaceItem(srcPath, destPath);
                        }
                        break;
                    case 2:
                    case 3:
                        // The row is removed only if the file is really gone from disk, for
                        // example after a delete.
                        if (srcPath != null && !new File(srcPath).exists()) {
                            removeItem(srcPath);
                        }
                        break;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        ignoreNextResume = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!ignoreNextResume) {
            LinearLayoutManager lm = (LinearLayoutManager) getBinding().recyclerView.getLayoutManager();
            List<TypedItem> fileList = fileAdapter.getGroupItems(99);
            int firstItem = lm.findFirstVisibleItemPosition();
            int lastItem = lm.findLastVisibleItemPosition();
            // firstItem is -1 when no row is visible; an index past the list also stops the
            // reload.
            if (firstItem <= -1 || firstItem >= fileList.size()) {
                ignoreNextResume = false;
                return;
            }
            // Clamps to the list end. Example: first visible 3, last visible 10, list size 8 gives
            // rows 3 to 7.
            for (int i = firstItem, size = Math.min(fileList.size() - 1, lastItem); i <= size; ++i) {
                if (fileList.get(i) instanceof FileNode) {
                    FileNode fileNode = (FileNode) fileList.get(i);
                    final int position = i;
                    // Details load without blocking; the callback redraws the row at the index
                    // captured here.
                    DateGrouper.loadDetails(fileNode, loadedNode -> refreshItem(position, loadedNode));
                }

                fileAdapter.notifyGroupItemChanged(99, i, null);
            }
        }
        ignoreNextResume = false;
    }

    /**
     * Finds the first FileNode whose path equals sourcePath, replaces it with the new node and
     * keeps its favorite flag. When no row matches, nothing changes.
     */
    protected void replaceItem(@NonNull String sourcePath, @NonNull String dstPath) {
        int found = -1;
        List<TypedItem> list = fileAdapter.getGroupItems(99);
        if (list == null) {
            return;
        }
        FileNode newItem = createItem(dstPath);
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i) instanceof FileNode && ((FileNode) list.get(i)).getPath().equals(sourcePath)) {
                found = i;
                break;
            }
        }
        if (found >= 0) {
            TypedItem oldItem = list.get(found);
            if (oldItem instanceof FavoriteSelectable && newItem instanceof FavoriteSelectable) {
                ((FavoriteSelectable) newItem).setFavorite(((FavoriteSelectable) oldItem).isFavorite());
            }
            list.set(found, newItem);
            fileAdapter.notifyGroupItemChanged(99, found, null);
        }
    }

    /**
     * Removes only the first row whose path matches; a missing group or an unmatched path is
     * ignored.
     */
    protected void removeItem(@NonNull String sourcePath) {
        int found = -1;
        List<TypedItem> list = fileAdapter.getGroupItems(99);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i) instanceof FileNode && ((FileNode) list.get(i)).getPath().equals(sourcePath)) {
                found = i;
                break;
            }
        }
        if (found >= 0) {
            fileAdapter.removeGroupItem(99, found);
        }
    }

    /**
     * The row is redrawn whenever the path matches, even if the item cannot hold a favorite flag.
     */
    protected void updateFavorite(String file, boolean favorite) {
        int found = -1;
        List<TypedItem> list = fileAdapter.getGroupItems(99);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); ++i) {
            if (list.get(i) instanceof FileNode && ((FileNode) list.get(i)).getPath().equals(file)) {
                found = i;
                break;
            }
        }
        if (found >= 0) {
            if (list.get(found) instanceof FavoriteSelectable) {
                ((FavoriteSelectable) list.get(found)).setFavorite(favorite);
            }
            fileAdapter.notifyGroupItemChanged(99, found, null);
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // fileAdapter exists only after this runs, so subclasses must call super before they touch
        // it.
        fileAdapter = new FileListAdapter(getActivity());
        BaseDocumentAdapter.createController(getActivity().getApplication(), binding, fileAdapter);
        binding.getViewModel().setDataSource(this);
        getBinding().getViewModel().setPageState(true);
    }

    /**
     * Reads the tool name from the fragment arguments, the same key DocumentOpener receives.
     */
    @Nullable
    public final String getToolDocument() {
        return ensureArguments().getString("tool_document");
    }

    @Nullable
    public final String getReferDetail() {
        return ensureArguments().getString("pdf_refer_detail");
    }
}

/*
 * Lets the user choose which labels belong to one file, given by filePath. Construction starts
 * loadFileItem, which finds the file record and, if it exists, stores it as the adapter's
 * currentFile and appends the labels queried for that path. Taps in LabelManagementAdapter change
 * the in-memory links between labels and currentFile, capped at three labels per file. A new label
 * from showCreateDialog is inserted by createLabel and added through addLabel. applyLabelChanges
 * then writes every listed label's link state to the repository in one background task and sets
 * done.
 */
package cn.norvavio.pdf.document.label.labelManagement;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import android.os.Bundle;
import androidx.annotation.NonNull;
import com.google.android.material.textfield.TextInputLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import base.lib.common.utils.Logger;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.LabelManagementItemBinding;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.recentlyDocument.RecentlyDocumentActivity;
import cn.norvavio.pdf.document.label.LabelRepository;
import cn.norvavio.pdf.document.label.labelResult.LabelResultActivity;
import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;
import cn.norvavio.pdf.share.database.DatabaseSession;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.event.ActionDispatcher;
import cn.norvavio.pdf.share.event.EventReporter;
import cn.norvavio.pdf.share.ui.dialog.DialogInputListener;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;
import cn.norvavio.pdf.share.util.ReferenceUtil;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.norvavio.pdf.database.LabelTagItemDao;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class LabelManagementVM extends AndroidViewModel {
    private static final String logTag = LabelManagementVM.class.getSimpleName();
    /**
     * Turns true when applyLabelChanges finishes or when the file record cannot be found.
     */
    public ObservableBoolean done = new ObservableBoolean(false);
    public ObservableFloat progress = new ObservableFloat(0);
    public ObservableInt count = new ObservableInt(0);
    private LabelManagementAdapter adapter;
    private final String filePath;
    /**
     * Set by the first applyLabelChanges and never cleared, so only that first call does any work.
     */
    private boolean busy = false;
    /**
     * Simple class name of the screen that opened this one; showCreateDialog uses it only to
     * choose which event to report.
     */
    private final String sourceName;

    LabelManagementVM(
            @NonNull
                    Application application, LabelManagementAdapter adapter, String filePath,
            String sourceName) {
        super(application);
        this.adapter = adapter;
        this.filePath = filePath;
        this.sourceName = sourceName;
        // Loading starts here, so the adapter passed in must already exist; its currentFile stays
        // unset until the lookup returns.
        loadFileItem(getApplication());
    }

    public void releaseAdapter() {
        // loadFileItem, createLabel and applyLabelChanges all read this field when their tasks run
        // or complete.
        this.adapter = null;
    }

    public void applyLabelChanges(View view) {
        if (busy) {
            return;
        }
        busy = true;
        Context context = view.getContext();
        DatabaseSession.getInstance(context).execute(new DatabaseTask() {
            @Override
            public Object doInBackground(DatabaseSession session) {
                // Every label in the list is written, changed or not: linked when its in-memory
                // file list holds filePath, unlinked otherwise. TextUtils.equals lets either path
                // be null without throwing.
                for (LabelTagItem item : adapter.getDataList()) {
                    boolean linked = false;
                    for (LabelFileItem linkedFile : item.getFiles()) {
                        if (TextUtils.equals(linkedFile.getFullPath(), filePath)) {
                            linked = true;
                            break;
                        }
                    }
                    if (linked) {
                        Bundle bundle = new Bundle();
                        bundle.putString("data_bundle_dw_path_source_key", item.getTagName());
                        // Each linked tag is sent as action 48 with its tag name before the
                        // repository link is made.
                        ActionDispatcher.getInstance().dispatch(48, bundle);

                        Logger.log(logTag, item.getTagName() + " 进行关联 " + filePath);

                        LabelRepository.linkFile(context, filePath, item.getTagName(), null);
                    } else {
                        Logger.log(logTag, item.getTagName() + " 取消关联 " + filePath);
                        LabelRepository.unlinkFile(context, filePath, item.getTagName(), null);
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(DatabaseSession session, Object o) {
                // Set only after the whole loop has run in the background.
                done.set(true);
            }
        });
    }

    /**
     * 加载当前文件及其关联的标签
     */
    private void loadFileItem(Context context) {
        DatabaseSession.getInstance(context).execute(new DatabaseTask<LabelFileItem>() {
            @Override
            public LabelFileItem doInBackground(DatabaseSession session) {
                return LabelRepository.findFile(session, filePath);
            }

            @Override
            public void onPostExecute(DatabaseSession session, LabelFileItem file) {
                // Without a record there is no currentFile to compare against, so the screen shows
                // the failure and finishes through done.
                if(file == null){
                    ToastUtil.show(context, R.string.home_pdf_label_file_fail);
                    done.set(true);
                }else {
                    adapter.currentFile = file;
                    LabelRepository.queryLabels(context, filePath, tags -> {
                        // A null result counts as no labels; the tags are appended to whatever the
                        // adapter already holds.
                        if (tags == null) {
                            tags = new ArrayList<LabelTagItem>();
                        }
                        adapter.getDataList().addAll(tags);

                    });
                }
            }
        });
    }

    /**
     * 从数据库添加新标签, 成功后更新 ui
     */
    private void createLabel(Context context, String labelName) {
        DatabaseSession.getInstance(context).execute(new DatabaseTask<LabelTagItem>() {
            @Override
            public LabelTagItem doInBackground(DatabaseSession session) {
                // An existing tag with the same name is looked up first, so a duplicate name shows
                // a toast and returns null instead of inserting.
                LabelTagItem tagItem =
                        session.getLabelTagItemDao()
                                .queryBuilder()
                                .where(LabelTagItemDao.Properties.TagName.eq(labelName))
                                .unique();
                if (tagItem != null) {
                    ToastUtil.show(context, R.string.home_pdf_label_already_exist);
                } else {
                    tagItem = new LabelTagItem();
                    tagItem.setTagName(labelName);
                    tagItem.setModifyFrequency(0L);
                    // A new tag starts with a frequency of 0 and equal add and modify times.
                    tagItem.setAddTime(System.currentTimeMillis());
                    tagItem.setModifyTime(tagItem.getAddTime());
                    // insert returns the new row id; any non-negative id counts as success, and
                    // the tag goes on to onPostExecute.
                    if (session.getLabelTagItemDao().insert(tagItem) >= 0) {
                        EventReporter.report("app_frame", "label",
                                (context.getResources().getString(R.string.als_label_new_label_name,labelName)));
                        return tagItem;
                    } else {
                        ToastUtil.show(context, R.string.home_pdf_label_add_fail);
                    }
                }
                return null;
            }

            @Override
            public void onPostExecute(DatabaseSession session, LabelTagItem labelTagItem) {
                // Null means the name existed or the insert failed, so only a stored tag reaches
                // the adapter.
                if (labelTagItem != null) {
                    adapter.addLabel(labelTagItem);
                }
            }
        });
    }

    public void showCreateDialog(View view) {
        final Context context = view.getContext();
        Resources resources = context.getResources();
        new PDFDialogBuilder(view.getContext())
                .setTitle(R.string.home_pdf_label_new)
                .setInputWithOptions(
                        null,
                        resources.getString(R.string.home_pdf_label_add_input_hint),
                        false,
                        true)
                .setInputFilters(new InputFilter[] { new InputFilter.LengthFilter(32) })
                .setPositiveButton(
                        resources.getString(android.R.string.ok),
                        new DialogInputListener() {
                            @Override
                            public void onInput(
                                    DialogInterface dialog,
                                    int which,
                                    TextInputLayout textInputLayout,
                                    CharSequence text) {
                                // The typed text goes to createLabel as entered, within the
                                // 32-character filter.
                                createLabel(context, text.toString());
                            }
                        },
                        -1)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // The event is reported when the dialog opens, not when a label is created.
        // RecentlyDocumentActivity and MainActivity share one event, and any other source reports
        // nothing.
        if (RecentlyDocumentActivity.class.getSimpleName().equals(sourceName) || "MainActivity".equals(sourceName)) {
            EventReporter.reportStringRes("app_frame", "label", cn.norvavio.pdf.share.R.string.als_label_new_label_recent);
        }else if (LabelResultActivity.class.getSimpleName().equals(sourceName)) {
            EventReporter.reportStringRes("app_frame", "label", cn.norvavio.pdf.share.R.string.als_label_new_label_label);
        }else if (PhoneDocumentActivity.class.getSimpleName().equals(sourceName)) {
            EventReporter.reportStringRes("app_frame", "label", cn.norvavio.pdf.share.R.string.als_label_new_label_phone);
        }
    }

    public static class LabelManagementAdapter
            extends BaseRecyclerAdapter<LabelTagItem, LabelManagementItemBinding>
            implements BaseRecyclerAdapter.OnItemClickListener<LabelTagItem> {
        /**
         * A soft reference, so the adapter does not keep the list view strongly reachable;
         * addLabel checks it before use.
         */
        SoftReference<RecyclerView> recyclerView;
        /**
         * Set by loadFileItem once the file record loads; findLinkedFile, addLabel and onItemClick
         * all read it.
         */
        LabelFileItem currentFile;

        LabelManagementAdapter(Context context, RecyclerView view) {
            super(context, R.layout.activity_label_management_item_layout);
            setOnItemClickListener(this);
            this.recyclerView = new SoftReference<>(view);
        }

        /**
         * Matches by full path rather than object identity and returns the tag's own entry, which
         * onItemClick needs to remove that exact entry from the tag's file list.
         */
        private LabelFileItem findLinkedFile(LabelTagItem item) {
            for (LabelFileItem linkedFile : item.getFiles()) {
                if (TextUtils.equals(linkedFile.getFullPath(), currentFile.getFullPath())) {
                    return linkedFile;
                }
            }
            return null;
        }

        void addLabel(LabelTagItem item) {
            // A file can hold at most 3 labels. When it already has 3, the new label is inserted
            // unlinked at position 3, or at the end when the list holds fewer items.
            if (currentFile.getTags().size() >= 3) {
                getDataList().add(Math.min(3, getDataList().size()), item);
                notifyDataSetChanged();
            } else {
                // Below the cap the new tag is linked to currentFile on both sides in memory and
                // placed first, so it shows as checked; nothing is stored until applyLabelChanges.
                item.getFiles().add(currentFile);
                currentFile.getTags().add(item);
                getDataList().add(0, item);
                notifyDataSetChanged();
                if (ReferenceUtil.get(recyclerView) != null) {
                    ReferenceUtil.get(recyclerView).h(0);
                }
            }
        }

        @Override
        public void bindItem(LabelManagementItemBinding binding, LabelTagItem item, int i) {
            binding.labelName.setText(item.getTagName());
            // Checked when the tag's file list holds an entry with currentFile's path.
            binding.checkBox.setChecked(findLinkedFile(item) != null);
        }

        @Override
        public void onItemClick(
                LabelTagItem LabelTagItem, View view, int i) {
            // A tap toggles the link in memory only. Unlinking removes the entry from both sides,
            // and linking adds both sides unless the file already has three tags, in which case a
            // toast is shown and nothing changes.
            LabelFileItem file = findLinkedFile(LabelTagItem);
            if (file != null) {
                Logger.log(logTag, i + "  Unlink： " + LabelTagItem.getTagName());
                currentFile.getTags().remove(LabelTagItem);
                LabelTagItem.getFiles().remove(file);
            } else {
                Logger.log(logTag, i + "  link: " + LabelTagItem.getTagName());
                if (currentFile.getTags().size() >= 3) {
                    ToastUtil.show(context, R.string.home_pdf_label_max_count);
                } else {
                    currentFile.getTags().add(LabelTagItem);
                    LabelTagItem.getFiles().add(currentFile);

                    Bundle bundle = new Bundle();
                    bundle.putString("data_bundle_dw_path_source_key", LabelTagItem.getTagName());
                    // Action 48 carries the tag name, as it does in applyLabelChanges.
                    ActionDispatcher.getInstance().dispatch(48, bundle);
                }
            }
            // Rebinds only this row so its check box shows the new state, including when the cap
            // blocked the change.
            notifyItemChanged(i);
        }

        @Override
        public void onItemLongClick(LabelTagItem item, View view, int i) {
        }
    }
}

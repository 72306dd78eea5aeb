/*
 * Keeps the label list and the in-memory links between one file and its labels for the management
 * sheet, and writes them to the database on save. The constructor loads the file record for the
 * path, puts it on the adapter, then adds every queried label to the list. Row clicks toggle links
 * between that record and a label, capped at three per file, and the new-label dialog inserts a
 * label and adds it to the list. saveLabelLinks links or unlinks each listed label through
 * LabelManager and then sets finished, which the activity watches to close the sheet.
 */
package cn.norvavio.pdf.document.label.labelManagement;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableFloat;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.LabelItemBinding2;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.recentlyDocument.RecentlyDocumentActivity;
import cn.norvavio.pdf.document.label.LabelManager;
import cn.norvavio.pdf.document.label.labelResult.LabelResultActivity;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder;
import cn.norvavio.pdf.share.dialog2.InputConfirmListener;
import cn.norvavio.pdf.share.util.Preconditions2;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.google.android.material.textfield.TextInputLayout;
import com.norvavio.pdf.database.LabelTagItemDao;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class LabelManagementViewModel extends AndroidViewModel {
    private final static String TAG = "b";

    /**
     * Each row shows a label's name with a check box ticked when the label's file list holds the
     * current file.
     */
    public static class LabelAdapter extends BindingRecyclerAdapter<LabelTagItem, LabelItemBinding2>
            implements BindingRecyclerAdapter.ItemClickListener<LabelTagItem> {
        /**
         * Set from loadFileItem's result; bindItem, addLabel and onItemClick all read it.
         */
        LabelFileItem file;
        /**
         * Held softly so the adapter does not keep the RecyclerView alive; it is used only to
         * scroll after adding a label.
         */
        SoftReference<RecyclerView> recyclerView;

        LabelAdapter(Context context, RecyclerView recycler) {
            super(context, R.layout.activity_label_management_item_layout);
            setItemClickListener(this);
            this.recyclerView = new SoftReference<>(recycler);
        }

        /**
         * Matches by full path rather than object identity, so a record loaded separately for the
         * same path still counts; returns null when nothing matches.
         */
        private LabelFileItem findLinkedFile(LabelTagItem labelTagItem) {
            for (LabelFileItem labelFileItem : labelTagItem.getFiles()) {
                if (TextUtils.equals(labelFileItem.getFullPath(), file.getFullPath())) {
                    return labelFileItem;
                }
            }
            return null;
        }

        void addLabel(LabelTagItem item) {
            // A file holds at most three labels; a new label beyond that is only listed, not linked
            if (file.getTags().size() >= 3) {
                // Example: with three linked labels, the new label goes to index 3, right after
                // the top three rows.
                getItems().add(3, item);
            } else {
                // Both sides of the link are updated so findLinkedFile and the file's tag count
                // agree; the new row goes on top and the list scrolls to it.
                item.getFiles().add(file);
                file.getTags().add(item);
                getItems().add(0, item);
                notifyDataSetChanged();
                if (Preconditions2.getReferent(recyclerView) != null)
                    Preconditions2.getReferent(recyclerView).scrollToPosition(0);
            }
        }

        @Override
        public void bindItem(LabelItemBinding2 binding, LabelTagItem item, int position) {
            binding.labelName.setText(item.getTagName());
            binding.checkBox.setChecked(findLinkedFile(item) != null);
        }

        /**
         * Toggles the link for the clicked label in memory only; nothing reaches the database
         * until saveLabelLinks. A fourth link is refused with a toast, and the row is redrawn
         * either way so its check box follows the current state.
         */
        @Override
        public void onItemClick(LabelTagItem item, View view, int position) {
            LabelFileItem linked = findLinkedFile(item);
            if (linked != null) {
                Logger.debug(TAG, position + "  Unlink： " + item.getTagName());
                file.getTags().remove(item);
                item.getFiles().remove(linked);
            } else {
                Logger.debug(TAG, position + "  link: " + item.getTagName());
                if (file.getTags().size() >= 3) {
                    ToastUtil.show(context, R.string.home_pdf_label_max_count);
                } else {
                    file.getTags().add(item);
                    item.getFiles().add(file);
                    Bundle bundle = new Bundle();
                    bundle.putString("data_bundle_dw_path_source_key", item.getTagName());
                    AnalyticsReporter.getInstance().
                            reportLabelName(48, bundle);
                }
            }
            notifyItemChanged(position);
        }

        @Override
        public void onItemLongClick(LabelTagItem item, View view, int position) { }
    }

    /**
     * Becomes true when the file record cannot be loaded or after a save completes;
     * LabelManagementActivity hides the sheet on it.
     */
    public ObservableBoolean finished = new ObservableBoolean(false);

    public ObservableFloat alpha = new ObservableFloat(0);
    public ObservableInt offset = new ObservableInt(0);

    private final String filePath;
    private LabelAdapter adapter;
    /**
     * Set on the first save and not cleared here, so repeated taps cannot start a second save.
     */
    private boolean isSaving = false;
    /**
     * Name of the opening screen, used only to pick the analytics event in showNewLabelDialog.
     */
    private final String source;

    LabelManagementViewModel(@NonNull Application application, LabelAdapter adapter, String path, String source) {
        super(application);
        this.adapter = adapter;
        this.filePath = path;
        this.source = source;
        loadFileItem(getApplication());
    }

    private void loadFileItem(Context context) {
        PropertyStore.getInstance().runTask(new DatabaseTask<LabelFileItem>() {
            @Override
            public LabelFileItem runForResult(PropertyStore store) {
                return LabelManager.queryFileItem(store, filePath);
            }

            @Override
            public void forResult(PropertyStore store, LabelFileItem file) {
                // Without a file record nothing can be linked, so the user is told and the sheet
                // is asked to close.
                if (file == null) {
                    ToastUtil.show(context, R.string.home_pdf_label_file_fail);
                    finished.set(true);
                } else {
                    // The file goes on the adapter before labels are added, because binding each
                    // row checks its link against it.
                    adapter.file = file;
                    LabelManager.queryLabels(context, filePath, list -> addItems(list));
                }
            }

            private void addItems(List<LabelTagItem> labelTagItems) {
                // A null result is treated as no labels.
                if (labelTagItems == null)
                    labelTagItems = new ArrayList<>();
                adapter.getItems().addAll(labelTagItems);
            }
        });
    }

    public void release() {
        adapter = null;
    }

    private void createLabel(Context context, String text) {
        PropertyStore.getInstance().runTask(new DatabaseTask<LabelTagItem>() {
            @Override
            public LabelTagItem runForResult(PropertyStore store) {
                // Names are unique: an existing label with the same name shows a toast and yields
                // null, so forResult adds nothing.
                LabelTagItem item = store.getLabelTagItemDao()
                        .queryBuilder()
                        .where(LabelTagItemDao.Properties.TagName.eq(text))
                        .unique();
                if (item != null) {
                    ToastUtil.show(context, R.string.home_pdf_label_already_exist);
                    return null;
                }
                // A new label starts with frequency 0 and equal add and modify times.
                item = new LabelTagItem();
                item.setTagName(text);
                item.setModifyFrequency(0);
                item.setAddTime(System.currentTimeMillis());
                item.setModifyTime(item.getAddTime());
                long ret = store.getLabelTagItemDao().insert(item);
                // A negative row id from insert counts as failure and also yields null.
                if (ret < 0) {
                    ToastUtil.show(context, R.string.home_pdf_label_add_fail);
                    item = null;
                } else {
                    Analytics.trackEventWithParam("app_frame", "label",
                            context.getResources().getString(R.string.als_label_new_label_name, text));
                }
                return item;
            }

            @Override
            public void forResult(PropertyStore store, LabelTagItem result) {
                if (result != null)
                    adapter.addLabel(result);
            }
        });
    }

    /**
     * Input is capped at 32 characters; confirming creates the label and closes the dialog.
     */
    public void showNewLabelDialog(View view) {
        Context context = view.getContext();
        Resources res = context.getResources();
        new CommonDialogBuilder(view.getContext())
                .setTitle(R.string.home_pdf_label_new)
                .setInput(null, res.getString(R.string.home_pdf_label_add_input_hint), false, true)
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(32)})
                .setInputPositiveButton(res.getString(android.R.string.ok), new InputConfirmListener() {
                    @Override
                    public void onConfirm(DialogInterface dialog, int which, TextInputLayout inputLayout, CharSequence text) {
                        createLabel(context, text.toString());
                        dialog.dismiss();
                    }
                }, DialogInterface.BUTTON_POSITIVE)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
        // The analytics event depends on the opening screen and fires when the dialog is shown,
        // not when a label is created; any other source sends none.
        if (RecentlyDocumentActivity.class.getSimpleName().equals(source) || "MainActivity".equals(source)) {
            Analytics.trackEventWithResource("app_frame", "label", cn.norvavio.pdf.share.R.string.als_label_new_label_recent);
        } else if (LabelResultActivity.class.getSimpleName().equals(source)) {
            Analytics.trackEventWithResource("app_frame", "label", cn.norvavio.pdf.share.R.string.als_label_new_label_label);
        } else if (PhoneDocumentActivity.class.getSimpleName().equals(source)) {
            Analytics.trackEventWithResource("app_frame", "label", cn.norvavio.pdf.share.R.string.als_label_new_label_phone);
        }
    }

    /**
     * Walks every listed label, treats it as linked when any of its file entries has this path,
     * and calls linkLabel or unlinkLabel for it, so labels never linked still get an unlink call.
     * Each linked label is also reported to analytics.
     */
    public void saveLabelLinks(View view) {
        if (isSaving) {
            return;
        }
        isSaving = true;
        Context context = view.getContext();
        PropertyStore.getInstance().runTask(new DatabaseTask<Object>() {
            @Override
            public Object runForResult(PropertyStore store) {
                for (LabelTagItem labelTagItem : adapter.getItems()) {
                    boolean linked = false;
                    for (LabelFileItem labelFileItem : labelTagItem.getFiles()) {
                        if (TextUtils.equals(labelFileItem.getFullPath(), filePath)) {
                            linked = true;
                            break;
                        }
                    }
                    if (linked) {
                        Bundle bundle = new Bundle();
                        bundle.putString("data_bundle_dw_path_source_key", labelTagItem.getTagName());
                        AnalyticsReporter.getInstance().
                                reportLabelName(48, bundle);
                        Logger.debug(TAG, labelTagItem.getTagName() + " 进行关联 " + filePath);
                        LabelManager.linkLabel(context, filePath, labelTagItem.getTagName(), null);
                    } else {
                        Logger.debug(TAG, labelTagItem.getTagName() + " 取消关联 " + filePath);
                        LabelManager.unlinkLabel(context, filePath, labelTagItem.getTagName(), null);
                    }
                }
                return null;
            }

            @Override
            public void forResult(PropertyStore store, Object result) {
                // Runs after every label was processed, letting the activity hide the sheet.
                finished.set(true);
            }
        });
    }
}

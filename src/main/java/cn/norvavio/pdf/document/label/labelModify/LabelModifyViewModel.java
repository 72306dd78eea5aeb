/*
 * Holds the edit state for one label and carries out its rename and delete. As a TextWatcher on
 * the name field, it keeps currentName and the enabled flag in step with the text. It compares
 * currentName with the original tagName to decide whether leaving needs a save prompt and whether
 * saving does anything. Rename and delete go through LabelManager with callbacks; on success each
 * sends a local "_tag_intent" broadcast, and a rename also hands the new name back as the activity
 * result. setEnabled must be called before the first text change, because afterTextChanged writes
 * to that flag.
 */
package cn.norvavio.pdf.document.label.labelModify;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.label.LabelManager;
import cn.norvavio.pdf.document.label.main.LabelMainFragment;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;
import cn.norvavio.pdf.share.util.Preconditions2;

import com.norvavio.pdf.database.LabelTagItemDao;

import java.lang.ref.SoftReference;

public final class LabelModifyViewModel extends AndroidViewModel implements
        TextWatcher {

    private final String tagName;
    /**
     * A soft reference to the screen, read with get() whenever a dialog, finish, result or
     * broadcast needs a Context.
     */
    private final SoftReference<Activity> activityRef;
    private ObservableBoolean enabled;
    /**
     * Starts equal to tagName, so with no edits both confirmExit and onSaveClick simply finish.
     */
    private String currentName;

    LabelModifyViewModel(@NonNull Activity activity, String tagName) {
        super(activity.getApplication());
        activityRef = new SoftReference<>(activity);
        this.tagName = tagName;
        currentName = tagName;
    }

    @Override
    public void afterTextChanged(Editable s) {
        currentName = s.toString();
        // Clearing the field disables saving; any non-empty text enables it, even text identical
        // to the original.
        enabled.set(!currentName.isEmpty());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void confirmExit() {
        // Example: original "Work", field now "Work2" shows the prompt; a field edited back to
        // "Work" finishes at once.
        if (!TextUtils.equals(currentName, tagName)) {
            new CommonDialogBuilder(activityRef.get())
                    .setMessage(R.string.home_pdf_label_save_prompt)
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> finishOnCancel(dialog, which))
                    .setPositiveButton(R.string.home_pdf_label_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Saving from the dialog reuses onSaveClick, which never reads its
                            // View argument.
                            onSaveClick(null);
                        }
                    })
                    .show();
        } else {
            activityRef.get().finish();
        }
    }

    public void deleteTag() {
        // The keyboard is hidden only when the activity, its window and its decor view are all
        // available.
        Activity activity = Preconditions2.getAliveActivity(activityRef);
        if (activity != null && activity.getWindow() != null && activity.getWindow()
                .getDecorView() != null) {
            SoftKeyboardUtil.hideSoftKeyboard(activity.getWindow().getDecorView());
        }
        // The tag is looked up first, so a name no longer in the database skips the confirmation
        // and just closes the screen.
        PropertyStore.getInstance().runTask(new DatabaseTask<LabelTagItem>() {
            @Override
            public LabelTagItem runForResult(PropertyStore store) {
                return store.getLabelTagItemDao().queryBuilder()
                        .where(LabelTagItemDao.Properties.TagName.eq(tagName))
                        .unique();
            }

            @Override
            public void forResult(PropertyStore store, LabelTagItem tagItem) {
                if (tagItem != null) {
                    new CommonDialogBuilder(activityRef.get())
                            .setMessage(activityRef.get().getResources()
                                    .getString(R.string.home_pdf_label_delete_message))
                            .setPositiveButton(android.R.string.ok, (dialog, which) -> onDeleteConfirmed(dialog, which))
                            .setNegativeButton(android.R.string.cancel, null)
                            .show();
                } else {
                    activityRef.get().finish();
                }
            }

            private void onDeleteConfirmed(DialogInterface dialogInterface, int i) {
                // Deletion uses the original tagName, not the edited text.
                LabelManager.deleteLabel(getApplication(), tagName, deleted -> onDeleted(deleted));
                // The broadcast goes out from onDeleted, and only once deletion has succeeded.
            }

            private void onDeleted(Boolean deleted) {
                // Boolean.TRUE.equals treats null and false alike, so a failed delete leaves the
                // screen open and sends nothing.
                if (!Boolean.TRUE.equals(deleted)) {
                    return;
                }
                // Sends isDelete true with a null new name, telling receivers that the original
                // name is gone.
                broadcastTagChange(true, tagName, null);
                // After a delete the screen navigates to the label main screen instead of
                // returning a result to its caller.
                LabelMainFragment.navigateToLabelMain(activityRef.get());
                cn.norvavio.pdf.share.analytics.Analytics.trackEventWithResource(
                        "app_frame",
                        "label",
                        R.string.als_label_delete_label
                );
            }
        });
    }

    public ObservableBoolean getEnabled() {
        return enabled;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    public void onSaveClick(View v) {
        if (!TextUtils.equals(currentName, tagName)) {
            // Renames from the original name to the current text, and LabelManager reports the
            // outcome through onRenameResult.
            LabelManager.renameLabel(activityRef.get(), tagName, currentName, renamed -> onRenameResult(renamed));
        } else {
            activityRef.get().finish();
        }
    }

    private void finishOnCancel(DialogInterface dialog, int which) {
        activityRef.get().finish();
    }

    private void onRenameResult(Boolean renamed) {
        // The result is unboxed, so only true continues; false leaves the screen open with the
        // edited text still in place.
        if (renamed) {
            broadcastTagChange(false, tagName, currentName);
            // The new name goes into this activity's own intent under "_tag_name" and is returned
            // with RESULT_OK, which LabelResultActivity reads to retitle itself.
            activityRef.get()
                    .setResult(Activity.RESULT_OK,
                            activityRef.get().getIntent().putExtra("_tag_name", currentName));
            activityRef.get().finish();
            cn.norvavio.pdf.share.analytics.Analytics.trackEventWithResource(
                    "app_frame",
                    "label",
                    R.string.als_label_rename_label
            );
        }
    }

    private void broadcastTagChange(boolean isDelete, String oldName, String newName) {
        // Receivers get the "_tag_intent" action with the delete flag, the old name and the new
        // name, which is null for a delete.
        final Intent intent = new Intent("_tag_intent");
        intent.putExtra("_tag_delete", isDelete);
        intent.putExtra("_tag_origin_name", oldName);
        intent.putExtra("_tag_rename", newName);
        LocalBroadcastManager.getInstance(activityRef.get()).sendBroadcast(intent);
    }

    public void setEnabled(ObservableBoolean enabled) {
        // Replaces the flag object rather than its value, so it must run before the binding reads
        // getEnabled for the UI to observe the same instance the text watcher updates.
        this.enabled = enabled;
    }
}

/*
 * Backs a screen that renames or deletes one label tag. The name the screen opened with stays
 * fixed. afterTextChanged tracks the edited name and toggles the save flag, and confirmExit and
 * saveLabel compare the two names to decide whether anything must be stored. deleteLabel first
 * looks up a database row with the original name, then asks before deleting through
 * LabelRepository. A successful rename or delete sends a local broadcast with the old and new
 * names. The activity is reached through a soft reference and used for dialogs, broadcasts and
 * finishing, and setSaveEnabled must be called before the first text change.
 */
package cn.norvavio.pdf.document.label.labelModify;

import android.app.Activity;
import androidx.lifecycle.AndroidViewModel;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.databinding.ObservableBoolean;
import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.label.LabelRepository;
import cn.norvavio.pdf.document.label.labelMainView.LabelListFragment;
import cn.norvavio.pdf.share.database.DatabaseSession;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.stats.EventReporter;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;
import cn.norvavio.pdf.share.util.ReferenceUtil;
import cn.norvavio.pdf.share.util.SoftKeyboardUtil;

import com.norvavio.pdf.database.LabelTagItemDao;

import java.lang.ref.SoftReference;

public final class LabelModifyVM extends AndroidViewModel implements TextWatcher {

    /**
     * A soft reference does not by itself keep the activity alive, so each use calls get() again
     * instead of caching it.
     */
    private final SoftReference<Activity> activityRef;
    /**
     * Lookup key for the rename and delete, and the base for every changed-or-not check.
     */
    private final String originalTagName;
    /**
     * Starts equal to originalTagName, so confirmExit finishes at once until the text is edited.
     */
    private String currentTagName;

    /**
     * Supplied through setSaveEnabled, not created here; afterTextChanged writes to it, so it must
     * be set before the first edit.
     */
    private ObservableBoolean saveEnabled;


    LabelModifyVM(@NonNull Activity activity, String tagName) {
        super(activity.getApplication());
        activityRef = new SoftReference<>(activity);
        originalTagName = tagName;
        currentTagName = originalTagName;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        //nothing
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        //nothing
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Each edit replaces the whole current name; typing "Work2" over "Work" gives "Work2" and
        // a true save flag, while clearing the field gives "" and false.
        currentTagName = s.toString();
        saveEnabled.set(!currentTagName.isEmpty());
    }

    /**
     * TextUtils.equals compares contents and treats two nulls as equal, so editing back to the
     * original name counts as unchanged and exits with no prompt. When it did change, Cancel
     * leaves without saving, and Save goes through saveLabel, which finishes only after a
     * successful rename.
     */
    public void confirmExit() {
        if (!TextUtils.equals(currentTagName, originalTagName)) {
            // has changed
            new PDFDialogBuilder(activityRef.get())
                    .setMessage(R.string.home_pdf_label_save_prompt)
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> activityRef.get().finish())
                    .setPositiveButton(R.string.home_pdf_label_save, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveLabel(null);
                        }
                    })
                    .show();
        } else {
            activityRef.get().finish();
        }
    }

    public void deleteLabel() {
        // The null checks only guard hiding the keyboard; the delete still goes ahead when the
        // window is not there.
        Activity activity = ReferenceUtil.get(activityRef);
        if (activity != null && activity.getWindow() != null && activity.getWindow()
                .getDecorView() != null) {
            SoftKeyboardUtil.hideKeyboard(activity.getWindow().getDecorView());
        }
        // run performs the query and onResult receives the row it returned, which picks the dialog
        // path.
        DatabaseSession.getInstance(getApplication())
                .execute(new DatabaseTask<LabelTagItem>() {
                    @Override
                    public LabelTagItem run(DatabaseSession databaseSession) {
                        // Matches on the original name, not the edited one, so unsaved edits do
                        // not change which label is looked up.
                        return (LabelTagItem) databaseSession.getDao()
                                .queryBuilder()
                                .where(LabelTagItemDao.Properties.TagName.eq(originalTagName))
                                .unique();
                    }

                    @Override
                    public void onResult(DatabaseSession databaseSession, LabelTagItem labelTagItem) {
                        // A null row means no stored label has this name, so there is nothing to
                        // delete and the screen just finishes.
                        if (labelTagItem != null) {
                            new PDFDialogBuilder(activityRef.get())
                                    .setMessage(activityRef.get().getResources()
                                            .getString(R.string.home_pdf_label_delete_message))
                                    .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                                        // The delete starts only after OK; Cancel closes the
                                        // dialog and leaves the label in place.
                                        LabelRepository.delete(getApplication(),
                                                originalTagName,
                                                success -> {
                                                    // Listeners are told only of a delete that
                                                    // succeeded.
                                                    if (!Boolean.TRUE.equals(success)) {
                                                        return;
                                                    }
                                                    // The broadcast carries a null new name, and the
                                                    // label list is opened since this label is gone.
                                                    sendTagBroadcast(true, originalTagName, null);
                                                    LabelListFragment.launch(activityRef.get());
                                                    EventReporter.report("app_frame",
                                                            "label",
                                                            R.string.als_label_delete_label);
                                                });
                                    })
                                    .setNegativeButton(android.R.string.cancel, null)
                                    .show();
                        } else {
                            activityRef.get().finish();
                        }
                    }
                });
    }

    public ObservableBoolean getSaveEnabled() {
        return saveEnabled;
    }

    /**
     * The view argument is not read, which lets confirmExit call this with null. An unchanged name
     * skips the repository and only finishes.
     */
    public void saveLabel(View view) {
        if (!TextUtils.equals(currentTagName, originalTagName)) {
            LabelRepository.rename(activityRef.get(),
                    originalTagName,
                    currentTagName,
                    result -> {
                        // When the rename fails nothing happens, and the screen stays open with
                        // the edited text.
                        if (result) {
                            sendTagBroadcast(false, originalTagName, currentTagName);
                            // The activity's own launch intent, with the new name added under
                            // "_tag_name", is returned as the result data, so it also keeps any
                            // extras it was started with.
                            activityRef.get()
                                    .setResult(Activity.RESULT_OK,
                                            activityRef.get()
                                                    .getIntent()
                                                    .putExtra("_tag_name",
                                                            currentTagName));
                            activityRef.get().finish();
                            EventReporter.report("app_frame",
                                    "label",
                                    R.string.als_label_rename_label);
                        }
                    });
        } else {
            activityRef.get().finish();
        }
    }

    public void setSaveEnabled(ObservableBoolean saveEnabled) {
        this.saveEnabled = saveEnabled;
    }

    /**
     * Receivers of "_tag_intent" read "_tag_delete" to tell the two cases apart; a delete sends a
     * null renameTag, a rename sends both names. LocalBroadcastManager delivers only inside this
     * app's process.
     */
    private void sendTagBroadcast(boolean isDelete, String originTag, String renameTag) {
        Intent intent = new Intent("_tag_intent");
        intent.putExtra("_tag_delete", isDelete);
        intent.putExtra("_tag_origin_name", originTag);
        intent.putExtra("_tag_rename", renameTag);
        LocalBroadcastManager.getInstance(activityRef.get()).sendBroadcast(intent);
    }
}

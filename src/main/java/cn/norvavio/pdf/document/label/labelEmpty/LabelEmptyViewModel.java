/*
 * Backs the new-label bottom sheet. onCreateClick hides the sheet through the state observable
 * and, after delayMillis, opens an input dialog. Confirming adds the typed name as a label for
 * folderPath through LabelManager. Any dismissal of the dialog sets dismissed, which the activity
 * observes to close the sheet. closeOnBack is a plain flag: the activity sets it on drag and this
 * class clears it.
 */
package cn.norvavio.pdf.document.label.labelEmpty;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.text.InputFilter;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.label.LabelManager;
import cn.norvavio.pdf.share.dialog2.CommonDialogBuilder;
import cn.norvavio.pdf.share.dialog2.InputConfirmListener;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.textfield.TextInputLayout;

/**
 * ViewModel
 */

public class LabelEmptyViewModel extends AndroidViewModel {

    /**
     * Holds the file name given to the constructor, which is passed to LabelManager.addLabel
     * unchanged.
     */
    private final String folderPath;
    private final int delayMillis;
    public ObservableBoolean dismissed = new ObservableBoolean(false);
    /**
     * Starts collapsed, and the activity applies every change to the sheet.
     */
    public ObservableInt state = new ObservableInt(BottomSheetBehavior.STATE_COLLAPSED);

    public boolean closeOnBack = false;

    LabelEmptyViewModel(@NonNull Application application, String fileName, int delayMillis) {
        super(application);
        folderPath = fileName;
        this.delayMillis = delayMillis;
    }

    private void showCreateDialog(View v) {
        final Context context = v.getContext();
        Resources res = context.getResources();

        new CommonDialogBuilder(v.getContext())
                .setTitle(R.string.home_pdf_label_new)
                .setInput(null, res.getString(R.string.home_pdf_label_add_input_hint))
                .setInputFilters(new InputFilter[]{new InputFilter.LengthFilter(32)})
                .setInputPositiveButton(res.getString(android.R.string.ok), new InputConfirmListener() {
                    @Override
                    public void onInputConfirmed(DialogInterface dialog, int which, TextInputLayout textInputLayout, CharSequence text) {
                        // The typed text is passed to LabelManager as entered, and the last
                        // argument is false.
                        LabelManager.addLabel(context, folderPath, text.toString(), result -> {

                        }, false);
                        // Dismissing here also fires onDismissDialog, so the sheet closes after
                        // both confirm and cancel.
                        dialog.dismiss();
                    }
                }, DialogInterface.BUTTON_POSITIVE)
                .setNegativeButton(android.R.string.cancel, null)
                .setOnDismissListener(this::onDismissDialog)
                .show();
    }

    private void onDismissDialog(DialogInterface dialog) {
        // Set on every dismissal, whether by button or otherwise.
        dismissed.set(true);
    }

    public void onCreateClick(View v) {
        closeOnBack = false;
        // The hide is requested before the dialog is scheduled. With 430 ms from the activity, the
        // dialog opens after the sheet has started hiding, on the view's UI thread.
        state.set(BottomSheetBehavior.STATE_HIDDEN);
        v.postDelayed(() -> showCreateDialog(v), delayMillis);
    }
}

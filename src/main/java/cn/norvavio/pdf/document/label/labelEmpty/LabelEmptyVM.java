/*
 * Backs an empty-label screen whose one action opens a dialog for naming a new label.
 * showNewLabelDialog clears pendingConfirm and moves viewState from 4 to 5. After delayMillis it
 * shows an input dialog limited to 32 characters. OK hands this view model and the context to
 * NewLabelConfirmListener, and dismissing the dialog sets dialogShown.
 */
package cn.norvavio.pdf.document.label.labelEmpty;

import android.app.Application;
import androidx.lifecycle.AndroidViewModel;
import android.content.Context;
import android.content.res.Resources;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableInt;
import androidx.annotation.NonNull;
import android.text.InputFilter;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;

public class LabelEmptyVM extends AndroidViewModel {
    public ObservableBoolean dialogShown = new ObservableBoolean(false);
    public ObservableInt viewState = new ObservableInt(4);

    public boolean pendingConfirm = false;
    private final int delayMillis;
    final String labelName;

    LabelEmptyVM(@NonNull Application application, String labelName, int delayMillis) {
        super(application);
        this.labelName = labelName;
        this.delayMillis = delayMillis;
    }


    public void showNewLabelDialog(View view) {
        pendingConfirm = false;
        viewState.set(5);
        // The dialog is built inside the posted runnable, so it appears only after delayMillis and
        // reads the context from the view at that time.
        view.postDelayed(() -> {
            Context context = view.getContext();
            Resources resources = context.getResources();
            new PDFDialogBuilder(view.getContext()).setTitle(R.string.home_pdf_label_new)
                    .setInput(null, resources.getString(R.string.home_pdf_label_add_input_hint))
                    .setInputFilters(new InputFilter[] { new InputFilter.LengthFilter(32) })
                    .setPositiveButton(resources.getString(android.R.string.ok),
                            new NewLabelConfirmListener(this, context), -1)
                    .setNegativeButton(android.R.string.cancel, null)
                    .setOnDismissListener(di -> dialogShown.set(true))
                    .show();
        }, delayMillis);
    }


}

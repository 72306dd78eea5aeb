/*
 * Shows a save's progress in a dialog that cannot be cancelled. The owner feeds it percentages
 * through setProgress. Its Cancel button stops the save through the view model passed to
 * setViewModel, then closes the dialog.
 */
package cn.norvavio.pdf.viewer.save;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.norvavio.pdf.viewer.R;

/**
 * Shows the progress of a save in percent; Cancel stops the save through the view model.
 */
public class SavingProgressDialog extends Dialog {

    private final ProgressBar progressBar;
    private final TextView progressText;
    private SaveAsViewModel viewModel;

    public SavingProgressDialog(Context context) {
        super(context);
        setContentView(R.layout.pdf_save_as_progress_layout_dialog);
        // Back presses and taps outside do not close the dialog, so the Cancel button is the only
        // way out.
        setCancelable(false);
        progressBar = findViewById(R.id.pdf_save_progress);
        progressText = findViewById(R.id.pdf_save_progress_text);
        findViewById(R.id.pdf_save_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a view model, Cancel only closes the dialog and the save keeps running.
                if (viewModel != null) {
                    viewModel.cancel();
                }
                dismiss();
            }
        });
    }

    public void setViewModel(SaveAsViewModel viewModel) {
        this.viewModel = viewModel;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        progressText.setText(progress + "%");
    }
}

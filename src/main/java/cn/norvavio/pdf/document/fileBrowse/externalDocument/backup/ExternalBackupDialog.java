package cn.norvavio.pdf.document.fileBrowse.externalDocument.backup;

import androidx.lifecycle.ViewModelProvider;
import android.os.Bundle;
import android.view.View;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.DialogExternalBackupLayoutBinding;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;

import java.util.Locale;

/**
 * Copies the file at the "src" argument to the "dst" argument with a progress bar and a cancel
 * button, handing the copy to ExternalBackupModel. The model's progress LiveData updates the bar
 * and a formatted percentage; when the copy ends, the callback gets the destination path on
 * success or the source path on failure, and the dialog closes. Back, outside touches and
 * cancelling are disabled, so the cancel button is the only way out before the copy finishes.
 */
public class ExternalBackupDialog extends BaseDialog<DialogExternalBackupLayoutBinding> implements View.OnClickListener {
    private BackupCallback callback;
    private Disposable disposable;
    private DialogExternalBackupLayoutBinding binding;
    private ExternalBackupModel model;
    private String progressFormat;

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_external_backup_layout;
    }

    @Override
    public void onClick(View v) {
        // Disposing the subscription first keeps onComplete or onError from reaching the callback
        // after the user cancelled.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
        // Stopping the model ends the copy loop between chunks, after which the partial
        // destination file is deleted.
        model.cancel();
        dismiss();
    }

    @Override
    public void bindView(DialogExternalBackupLayoutBinding binding) {
        getDialog().setCanceledOnTouchOutside(false);
        getDialog().setCancelable(false);
        this.binding = binding;
        progressFormat = getString(R.string.home_mobile_external_backup_progress_format);
        model = new ViewModelProvider(this).get(ExternalBackupModel.class);
        binding.setModel(model);
        model.getProgressData().observe(this, integer -> {
            binding.progressBar.setProgress(integer);
            binding.progressText.setText(String.format(Locale.getDefault(), progressFormat, integer));
        });
        binding.cancelButton.setOnClickListener(this);

        Bundle arguments = getArguments();
        // Without arguments nothing is copied and the dialog waits for the cancel button.
        if (arguments == null) {
            return;
        }

        model.copyFileAsync(arguments.getString("src"), arguments.getString("dst"), new CompletableObserver() {
            @Override
            public void onSubscribe(Disposable d) {
                disposable = d;
            }

            @Override
            public void onComplete() {
                if (callback != null) {
                    callback.onResult(arguments.getString("dst"));
                }
                dismiss();
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onResult(arguments.getString("src"));
                }
                dismiss();
            }
        });
    }

    @Override
    public boolean isBackPressLocked() {
        return true;
    }

    public void setCallback(BackupCallback callback) {
        this.callback = callback;
    }
}

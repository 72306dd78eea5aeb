/*
 * Holds the progress bar, progress text and cancel button of the backup progress dialog, and hands
 * its one variable, an ExternalBackupModel, to the base binding under the model id.
 */
package cn.norvavio.pdf.document.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.document.DataBindingIds;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.backup.ExternalBackupModel;
import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;

/**
 * Views of layout dialog_external_backup_layout and its variable.
 */
public abstract class DialogExternalBackupLayoutBinding extends VariableLayoutBinding<ExternalBackupModel> {
    /**
     * The view fields are final and set once in the constructor, so they can be read any time
     * after construction.
     */
    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView progressText;

    @NonNull
    public final TextView cancelButton;

    protected DialogExternalBackupLayoutBinding(Object bindingComponent, View root, int localFieldCount, ProgressBar progressBar, TextView progressText, TextView cancelButton) {
        // Registering DataBindingIds.model here is what ties the value given to setModel to the
        // layout's model variable.
        super(bindingComponent, root, localFieldCount, DataBindingIds.model);
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.cancelButton = cancelButton;
    }

    public void setModel(@Nullable ExternalBackupModel model) {
        setBound(model);
    }
}

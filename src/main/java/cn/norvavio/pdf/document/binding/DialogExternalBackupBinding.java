/*
 * Finds the progress bar, progress text and cancel button of the external backup dialog. It passes
 * them, in that order, to DialogExternalBackupLayoutBinding. No fields are observed and no view
 * values are set here.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.DialogExternalBackupLayoutBinding;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.backup.ExternalBackupModel;

/** Binding of layout dialog_external_backup_layout: views found by id, root tagged "layout/dialog_external_backup_layout_0". */
public class DialogExternalBackupBinding extends DialogExternalBackupLayoutBinding {
    /**
     * The order of the ids fixes the slots: progress bar 1, progress text 2, cancel button 3.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.progress_bar,
            R.id.progress_text, R.id.cancel_button);

    public DialogExternalBackupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: the root plus three ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private DialogExternalBackupBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The cancel view is cast to TextView, so in the layout it must be a TextView or a
        // subclass of it, such as a Button.
        super(bindingComponent, root, 0, (ProgressBar) bindings[1], (TextView) bindings[2], (TextView) bindings[3]);
        bindRoot(bindings, root);
    }
}

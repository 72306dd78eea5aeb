package cn.norvavio.pdf.document.binding;

import cn.norvavio.pdf.share.databinding.PlainLayoutBinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/** Binding of layout dialog_external_backup_layout. */
public class DialogExternalBackupBinding extends PlainLayoutBinding {

    public DialogExternalBackupBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}

package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.share.databinding.PlainLayoutBinding;

/**
 * Binding for dialog_pay_editor_file_save_layout.xml, a layout with no variables and no views that the code reaches.
 */
public class DialogPayEditorFileSaveLayoutBinding extends PlainLayoutBinding {

    public DialogPayEditorFileSaveLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        setRootTag(root);
    }
}

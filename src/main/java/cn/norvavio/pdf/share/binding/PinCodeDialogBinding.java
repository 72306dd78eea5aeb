/*
 * Gives typed access to a PIN code dialog's cancel and confirm text views and its PinCodeView. A
 * subclass maps the views and passes them through the protected constructor, which stores each one
 * in a final field.
 */
package cn.norvavio.pdf.share.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.PinCodeView;

public abstract class PinCodeDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final TextView confirmButton;
    @NonNull
    public final PinCodeView pinCodeView;

    protected PinCodeDialogBinding(Object bindingComponent, View root, int localFieldCount, TextView cancelButton, TextView confirmButton,
        PinCodeView pinCodeView
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.pinCodeView = pinCodeView;
    }

}

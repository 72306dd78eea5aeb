/*
 * Gives typed access to a dialog's subtitle text and its cancel and OK text buttons. A subclass
 * maps the views and hands them to the protected constructor, which stores each one once in a
 * final field.
 */
package cn.norvavio.pdf.share.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SubTitleDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final TextView okButton;
    @NonNull
    public final TextView subTitleView;

    protected SubTitleDialogBinding(Object bindingComponent, View root, int localFieldCount, TextView cancelButton,
        TextView okButton, TextView subTitleView) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.okButton = okButton;
        this.subTitleView = subTitleView;
    }

}

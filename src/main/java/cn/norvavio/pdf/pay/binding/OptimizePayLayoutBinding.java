/*
 * Keeps the optimize pay dialog's message and its cancel and confirm buttons as three final text
 * view fields. A subclass passes them in that order once through the constructor, and the base
 * receives the component, root and field count.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of dialog_optimize_pay_layout.xml: the views that the code reaches by id.
 */
public abstract class OptimizePayLayoutBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.TextView messageText;
    @NonNull
    public final android.widget.TextView cancelButton;
    @NonNull
    public final android.widget.TextView confirmButton;

    protected OptimizePayLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView messageText
        , android.widget.TextView cancelButton
        , android.widget.TextView confirmButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.messageText = messageText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }
}

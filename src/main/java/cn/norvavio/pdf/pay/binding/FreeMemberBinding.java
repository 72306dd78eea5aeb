/*
 * Keeps the permission dialog's close button as a final, non-null text view. A subclass supplies
 * it once through the constructor.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of dialog_google_play_premission_layout.xml: the views that the code reaches by id.
 */
public abstract class FreeMemberBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.TextView closeButton;

    protected FreeMemberBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.TextView closeButton
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.closeButton = closeButton;
    }
}

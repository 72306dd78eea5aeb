/*
 * Holds the four id'd views of the consent dialog as final fields, filled once by the constructor
 * from what the Impl subclass passes in; the root view and the field count go straight to
 * BoundLayoutBinding.
 */
package cn.norvavio.pdf.share.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of layout dialog_consent: its views by id.
 */
public abstract class DialogConsentBinding extends BoundLayoutBinding {
    @NonNull
    public final Button agreeButton;
    @NonNull
    public final TextView closeButton;
    @NonNull
    public final Button declineButton;
    @NonNull
    public final TextView privacyText;

    /**
     * The argument order must match the casts in DialogConsentBindingImpl, which passes slots 1 to
     * 4 in this order.
     */
    protected DialogConsentBinding(Object bindingComponent, View root, int localFieldCount, Button agreeButton, TextView closeButton, Button declineButton, TextView privacyText) {
        super(bindingComponent, root, localFieldCount);
        this.agreeButton = agreeButton;
        this.closeButton = closeButton;
        this.declineButton = declineButton;
        this.privacyText = privacyText;
    }
}

/*
 * Gives typed access to a share partner settings layout: a close image, text buttons and switches
 * for two named partners, a switch and description for other partners, and a learn-more text. A
 * subclass maps the views and passes them to the protected constructor, which stores each one once
 * in a final field.
 */
package cn.norvavio.pdf.share.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.ViewDataBinding;

public abstract class SharePartnerBinding extends ViewDataBinding {
    @NonNull
    public final TextView facebookButton;
    @NonNull
    public final TextView googleButton;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final SwitchCompat facebookSwitch;
    @NonNull
    public final SwitchCompat googleSwitch;
    @NonNull
    public final TextView learnMore;
    /**
     * This is a SwitchCompat, not a TextView like the two partner buttons, so callers read and set
     * its checked state.
     */
    @NonNull
    public final SwitchCompat otherPartnersButton;
    @NonNull
    public final TextView otherPartnersDesc;

    protected SharePartnerBinding(Object bindingComponent, View root, int localFieldCount,
        TextView facebookButton, TextView googleButton,
        ImageView closeButton, SwitchCompat facebookSwitch,
        SwitchCompat googleSwitch, TextView learnMore, SwitchCompat otherPartnersButton,
        TextView otherPartnersDesc) {
        super(bindingComponent, root, localFieldCount);
        this.facebookButton = facebookButton;
        this.googleButton = googleButton;
        this.closeButton = closeButton;
        this.facebookSwitch = facebookSwitch;
        this.googleSwitch = googleSwitch;
        this.learnMore = learnMore;
        this.otherPartnersButton = otherPartnersButton;
        this.otherPartnersDesc = otherPartnersDesc;
    }
}

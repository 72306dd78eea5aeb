/*
 * Holds the accept and reject buttons of the privacy choice dialog as final fields set once in the
 * constructor.
 */
package cn.norvavio.pdf.share.binding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of layout privacy_select_dialog: its views by id.
 */
public abstract class PrivacySelectBinding extends BoundLayoutBinding {
    @NonNull
    public final Button acceptButton;
    @NonNull
    public final Button rejectButton;

    /**
     * acceptButton comes first, matching slot 1 in PrivacySelectBindingImpl, and rejectButton
     * matches slot 2.
     */
    protected PrivacySelectBinding(Object bindingComponent, View root, int localFieldCount, Button acceptButton, Button rejectButton) {
        super(bindingComponent, root, localFieldCount);
        this.acceptButton = acceptButton;
        this.rejectButton = rejectButton;
    }
}

/*
 * Holds the four TextViews of the notification permission prompt as final fields set once in the
 * constructor: the question, the body text and both buttons.
 */
package cn.norvavio.pdf.share.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of layout notify_permission_layout: its views by id.
 */
public abstract class NotifyPermissionLayoutBinding extends BoundLayoutBinding {
    @NonNull
    public final TextView askText;
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final TextView okButton;

    /**
     * All four views arrive as TextViews, the buttons included, in the order
     * NotifyPermissionLayoutBindingImpl casts slots 1 to 4.
     */
    protected NotifyPermissionLayoutBinding(Object bindingComponent, View root, int localFieldCount, TextView askText, TextView cancelButton, TextView contentText, TextView okButton) {
        super(bindingComponent, root, localFieldCount);
        this.askText = askText;
        this.cancelButton = cancelButton;
        this.contentText = contentText;
        this.okButton = okButton;
    }
}

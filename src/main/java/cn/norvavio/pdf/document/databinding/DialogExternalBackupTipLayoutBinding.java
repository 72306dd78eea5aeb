/*
 * Holds the title, body text and two buttons of the backup tip dialog; it binds no variable, so
 * texts and click handlers go onto these views directly from the code that uses it.
 */
package cn.norvavio.pdf.document.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout dialog_external_backup_tip_layout.
 */
public abstract class DialogExternalBackupTipLayoutBinding extends BoundLayoutBinding {
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView contentText;

    @NonNull
    public final TextView leftButton;

    @NonNull
    public final TextView rightButton;

    protected DialogExternalBackupTipLayoutBinding(Object bindingComponent, View root, int localFieldCount, TextView titleText, TextView contentText, TextView leftButton, TextView rightButton) {
        // No variable id is passed to the base, unlike the progress dialog binding.
        super(bindingComponent, root, localFieldCount);
        this.titleText = titleText;
        this.contentText = contentText;
        this.leftButton = leftButton;
        this.rightButton = rightButton;
    }
}

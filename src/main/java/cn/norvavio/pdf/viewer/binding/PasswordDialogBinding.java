/*
 * Abstract holder for the password dialog's views: the cancel and confirm text buttons, the
 * decryptContent text view, the inputPassword edit field and the readerIcon image view. The
 * constructor stores each one in a final public field, so callers can read the entered text and
 * attach listeners once the layout is inflated.
 */
package cn.norvavio.pdf.viewer.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.ripple.KSRippleImageView;

public abstract class PasswordDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView cancel;
    @NonNull
    public final TextView confirm;
    @NonNull
    public final TextView decryptContent;
    @NonNull
    public final AppCompatEditText inputPassword;
    @NonNull
    public final KSRippleImageView readerIcon;

    protected PasswordDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView cancel
            , TextView confirm
            , TextView decryptContent
            , AppCompatEditText inputPassword
            , KSRippleImageView readerIcon
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancel = cancel;
        this.confirm = confirm;
        this.decryptContent = decryptContent;
        this.inputPassword = inputPassword;
        this.readerIcon = readerIcon;
    }
}

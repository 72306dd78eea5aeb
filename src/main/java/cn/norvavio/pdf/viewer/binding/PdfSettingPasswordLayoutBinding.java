/*
 * Holds the close button of the set-password banner for a concrete binding to supply; it declares
 * no variables.
 */
package cn.norvavio.pdf.viewer.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of layout pdf_setting_password_layout (the set-password banner) with its close button.
 */
public abstract class PdfSettingPasswordLayoutBinding extends BoundLayoutBinding {
    @NonNull
    public final ImageView closeButton;

    /**
     * localFieldCount goes straight to BoundLayoutBinding, and closeButton is stored as given.
     */
    protected PdfSettingPasswordLayoutBinding(Object bindingComponent, View root, int localFieldCount, ImageView closeButton) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = closeButton;
    }
}

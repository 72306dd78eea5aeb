/*
 * Keeps the banner's close image, which the generated subclass hands in once, so callers can
 * attach a close action to it.
 */
package cn.norvavio.pdf.viewer.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of a banner with a close button (layout pdf_toolbar_recovery_layout).
 */
public abstract class BaseCloseButtonBinding extends ViewDataBinding {
    /**
     * Assigned once in the constructor and never null.
     */
    @NonNull
    public final ImageView closeView;

    protected BaseCloseButtonBinding(Object bindingComponent, View root, int localFieldCount, ImageView closeView) {
        super(bindingComponent, root, localFieldCount);
        this.closeView = closeView;
    }
}

/*
 * Holds a typed reference to a single close button image. The protected constructor stores it
 * once, after the base binding receives the component, root and local field count.
 */
package cn.norvavio.pdf.share.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ScanCloseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView scanCloseButton;

    protected ScanCloseBinding(Object bindingComponent, View root, int localFieldCount, ImageView scanCloseButton) {
        super(bindingComponent, root, localFieldCount);
        this.scanCloseButton = scanCloseButton;
    }

}

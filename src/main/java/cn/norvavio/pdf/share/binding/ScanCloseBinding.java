package cn.norvavio.pdf.share.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Exposes only the close button. The layout root is kept by the implementing class.
 */
public abstract class ScanCloseBinding extends ViewDataBinding {
    @NonNull
    public final ImageView scanCloseButton;

    protected ScanCloseBinding(Object obj, View view, int i, ImageView scanCloseButton) {
        super(obj, view, i);
        this.scanCloseButton = scanCloseButton;
    }

}

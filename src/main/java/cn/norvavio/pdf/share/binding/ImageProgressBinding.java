/*
 * Declares typed references to an image view and a progress bar on top of BoundLayoutBinding.
 * BoundLayoutBinding receives the binding component, root and local field count, and the protected
 * constructor then stores each view once.
 */
package cn.norvavio.pdf.share.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

public abstract class ImageProgressBinding extends BoundLayoutBinding {
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final ProgressBar progressBar;

    protected ImageProgressBinding(Object bindingComponent, View root, int localFieldCount, ImageView imageView,
        ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.progressBar = progressBar;
    }
}

/*
 * Abstract holder for the image and text of the empty-state item layout, both assigned once by a
 * subclass constructor.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout item_empty_layout.
 */
public abstract class EmptyStateBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.ImageView emptyImage;

    @NonNull
    public final android.widget.TextView emptyText;

    /**
     * The image comes before the text, and localFieldCount is passed unchanged to
     * BoundLayoutBinding.
     */
    protected EmptyStateBinding(Object bindingComponent, View root, int localFieldCount, android.widget.ImageView emptyImage, android.widget.TextView emptyText) {
        super(bindingComponent, root, localFieldCount);
        this.emptyImage = emptyImage;
        this.emptyText = emptyText;
    }
}

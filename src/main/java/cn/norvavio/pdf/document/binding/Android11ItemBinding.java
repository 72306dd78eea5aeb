/*
 * Abstract holder for the single button of an item layout; a subclass finds the button and passes
 * it in.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout item_android_11_layout.
 */
public abstract class Android11ItemBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.Button button;

    /**
     * localFieldCount is passed unchanged to BoundLayoutBinding.
     */
    protected Android11ItemBinding(Object bindingComponent, View root, int localFieldCount, android.widget.Button button) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
    }
}

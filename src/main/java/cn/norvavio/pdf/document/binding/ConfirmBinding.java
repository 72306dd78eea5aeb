/*
 * Abstract holder for the single ok text view of the bottom label-filter layout, set once by a
 * subclass constructor.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout activity_label_filter_bottom_layout.
 */
public abstract class ConfirmBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.TextView ok;

    /**
     * localFieldCount is passed unchanged to BoundLayoutBinding, and the view is stored as given.
     */
    protected ConfirmBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView ok) {
        super(bindingComponent, root, localFieldCount);
        this.ok = ok;
    }
}

/*
 * Abstract holder for the four views of a directory row: container, icon, title and divider. A
 * subclass constructor fills them in once.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout pdf_document_type_directory.
 */
public abstract class BrowseItemBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.LinearLayout container;

    @NonNull
    public final android.widget.ImageView icon;

    @NonNull
    public final android.widget.TextView title;

    /**
     * Typed as a plain View, so any kind of view in the layout fits this field.
     */
    @NonNull
    public final android.view.View divider;

    /**
     * Arguments are positional. Because divider accepts any View, an argument out of order there
     * still compiles.
     */
    protected BrowseItemBinding(Object bindingComponent, View root, int localFieldCount, android.widget.LinearLayout container, android.widget.ImageView icon, android.widget.TextView title, android.view.View divider) {
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.icon = icon;
        this.title = title;
        this.divider = divider;
    }
}

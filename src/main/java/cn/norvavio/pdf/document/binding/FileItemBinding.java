/*
 * Abstract holder for the container, icon and title of one entry row on the all-documents editor
 * screen, set once by a subclass constructor. EditorAllDocumentBaseBinding holds eight of these.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout activity_editor_all_document_item_layout.
 */
public abstract class FileItemBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.LinearLayout itemContainer;

    @NonNull
    public final android.widget.ImageView itemIcon;

    @NonNull
    public final android.widget.TextView itemTitle;

    /**
     * Arguments go in the order container, icon, title, and localFieldCount is passed unchanged to
     * BoundLayoutBinding.
     */
    protected FileItemBinding(Object bindingComponent, View root, int localFieldCount, android.widget.LinearLayout itemContainer, android.widget.ImageView itemIcon, android.widget.TextView itemTitle) {
        super(bindingComponent, root, localFieldCount);
        this.itemContainer = itemContainer;
        this.itemIcon = itemIcon;
        this.itemTitle = itemTitle;
    }
}

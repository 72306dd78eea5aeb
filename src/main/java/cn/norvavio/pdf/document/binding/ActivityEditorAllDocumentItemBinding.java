/*
 * Wires layout activity_editor_all_document_item_layout to FileItemBinding. The public constructor
 * lets mapBindings fill a four-slot array from the root and the three ids in sViewsWithIds. The
 * private one casts slots 1 to 3 to the item's container, icon and title.
 */
package cn.norvavio.pdf.document.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.document.R;

/**
 * Binding of layout activity_editor_all_document_item_layout: views found by id, root tagged "layout/activity_editor_all_document_item_layout_0".
 */
public class ActivityEditorAllDocumentItemBinding extends FileItemBinding {
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.item_container, R.id.item_icon,
            R.id.item_title);

    public ActivityEditorAllDocumentItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private ActivityEditorAllDocumentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes 0 as the observable field count, since this class registers none. Each cast
        // throws ClassCastException if its slot holds another view type.
        super(bindingComponent, root, 0, (android.widget.LinearLayout) bindings[1], (android.widget.ImageView) bindings[2], (android.widget.TextView) bindings[3]);
        bindRoot(bindings, root);
    }
}

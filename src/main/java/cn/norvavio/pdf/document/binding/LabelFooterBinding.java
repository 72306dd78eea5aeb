/*
 * Keeps the OK button of activity_all_document_layout and the binding of an included layout, typed
 * as FileBrowseBinding. The nested views are reached through homeFragment, and there are no bound
 * variables.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout activity_all_document_layout.
 */
public abstract class LabelFooterBinding extends BoundLayoutBinding {
    @NonNull
    public final android.widget.TextView okButton;

    @NonNull
    public final FileBrowseBinding homeFragment;

    protected LabelFooterBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView okButton, FileBrowseBinding homeFragment) {
        super(bindingComponent, root, localFieldCount);
        this.okButton = okButton;
        this.homeFragment = homeFragment;
    }
}

/*
 * Holds the save-folder screen's toolbar and RecyclerView as final fields, which a subclass finds
 * and passes in.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout activity_save_rootdir.
 */
public abstract class SavePathBinding extends BoundLayoutBinding {
    @NonNull
    public final cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar;

    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerView;

    protected SavePathBinding(Object bindingComponent, View root, int localFieldCount, cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar toolbar, androidx.recyclerview.widget.RecyclerView recyclerView) {
        super(bindingComponent, root, localFieldCount);
        this.toolbar = toolbar;
        this.recyclerView = recyclerView;
    }
}

/*
 * Holds the share dialog's title text and RecyclerView as final fields on a plain ViewDataBinding,
 * with no variables.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout dialog_share_layout.
 */
public abstract class TitleRecycleBinding extends ViewDataBinding {
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recycle;

    @NonNull
    public final androidx.appcompat.widget.AppCompatTextView tvTitle;

    /**
     * The list comes before the title in the parameter order, the reverse of how the dialog
     * presents them.
     */
    protected TitleRecycleBinding(Object bindingComponent, View root, int localFieldCount, androidx.recyclerview.widget.RecyclerView recycle, androidx.appcompat.widget.AppCompatTextView tvTitle) {
        super(bindingComponent, root, localFieldCount);
        this.recycle = recycle;
        this.tvTitle = tvTitle;
    }

}

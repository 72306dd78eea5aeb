/*
 * Holds the two views of a loading row, a LinearLayout root and its ProgressBar, as final fields.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout item_google_drive_load_layout.
 */
public abstract class ProgressBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.LinearLayout rootLayout;

    @NonNull
    public final android.widget.ProgressBar progressBar;

    /**
     * The views arrive already found and cast, and localFieldCount goes straight to
     * ViewDataBinding.
     */
    protected ProgressBinding(Object bindingComponent, View root, int localFieldCount, android.widget.LinearLayout rootLayout, android.widget.ProgressBar progressBar) {
        super(bindingComponent, root, localFieldCount);
        this.rootLayout = rootLayout;
        this.progressBar = progressBar;
    }

}

/*
 * Holds the four views of a loading dialog: a message, a size line, a progress bar and a cancel
 * text. No model is bound, and the views are public for direct use.
 */
package cn.norvavio.pdf.cloud.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LoadingDialogBinding extends ViewDataBinding {

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView loadingSize;

    @NonNull
    public final TextView loadingText;

    @NonNull
    public final ProgressBar progressBar;

    /**
     * LoadingDialogBindingImpl passes a local field count of 0, since nothing is observed.
     */
    protected LoadingDialogBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView cancelButton, TextView loadingSize, TextView loadingText, ProgressBar progressBar) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cancelButton = cancelButton;
        this.loadingSize = loadingSize;
        this.loadingText = loadingText;
        this.progressBar = progressBar;
    }
}

/*
 * Gives typed access to a progress panel: a ProgressBar, a progress text, a split text view and a
 * plain View named rootView. rootView is one of the mapped children, not the binding's layout
 * root. The protected constructor sets each field once.
 */
package cn.norvavio.pdf.share.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class ProgressPanelBinding extends ViewDataBinding {
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView progressText;
    @NonNull
    public final View rootView;
    @NonNull
    public final TextView splitView;

    protected ProgressPanelBinding(Object bindingComponent, View root, int localFieldCount,
        ProgressBar progressBar, TextView progressText,
        View rootView,
        TextView splitView) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.progressText = progressText;
        this.rootView = rootView;
        this.splitView = splitView;
    }

}

package cn.norvavio.pdf.share.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class SubTitleDialogBinding extends ViewDataBinding {
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final TextView okButton;
    @NonNull
    public final TextView subTitleView;

    /**
     * Argument order is cancel, ok, subtitle, the reverse of the slot order the implementation
     * uses.
     */
    protected SubTitleDialogBinding(Object obj, View view, int i, TextView textView,
        TextView textView2, TextView textView3) {
        super(obj, view, i);
        this.cancelButton = textView;
        this.okButton = textView2;
        this.subTitleView = textView3;
    }

}

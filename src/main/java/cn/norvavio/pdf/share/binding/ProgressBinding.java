/*
 * Holds a typed reference to a PDFLoadProgress view. The protected constructor stores it once,
 * after ViewDataBinding receives the binding component, root and local field count.
 */
package cn.norvavio.pdf.share.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.view.PDFLoadProgress;

public abstract class ProgressBinding extends ViewDataBinding {
    @NonNull
    public final PDFLoadProgress progressView;

    protected ProgressBinding(Object bindingComponent, View root, int localFieldCount, PDFLoadProgress progressView) {
        super(bindingComponent, root, localFieldCount);
        this.progressView = progressView;
    }

}

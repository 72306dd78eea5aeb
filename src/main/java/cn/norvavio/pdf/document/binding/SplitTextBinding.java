package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

/**
 * Views of layout pdf_document_type_gray_prompt.
 */
public abstract class SplitTextBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.TextView left;

    protected SplitTextBinding(Object bindingComponent, View root, int localFieldCount, android.widget.TextView left) {
        super(bindingComponent, root, localFieldCount);
        this.left = left;
    }

}

package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.share.databinding.PlainLayoutBinding;

/**
 * Binding for dialog_optimize_report_reason_layout.xml, a layout with no variables and no views that the code reaches.
 */
public class DialogOptimizeReportReasonLayoutBinding extends PlainLayoutBinding {

    public DialogOptimizeReportReasonLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        setRootTag(root);
    }
}

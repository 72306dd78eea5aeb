/*
 * Keeps the label name text and its check box from activity_label_management_item_layout as final
 * fields, with no bound variables. A subclass finds both views and passes them in through the
 * constructor.
 */
package cn.norvavio.pdf.document.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Views of layout activity_label_management_item_layout.
 */
public abstract class LabelItemBinding2 extends BoundLayoutBinding {
    @NonNull
    public final android.widget.TextView labelName;

    @NonNull
    public final android.widget.CheckBox checkBox;

    protected LabelItemBinding2(Object bindingComponent, View root, int localFieldCount, android.widget.TextView labelName, android.widget.CheckBox checkBox) {
        super(bindingComponent, root, localFieldCount);
        this.labelName = labelName;
        this.checkBox = checkBox;
    }
}

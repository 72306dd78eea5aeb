/*
 * Binds one privilege row of the retain dialog to a RetainItemInfo. The public constructor
 * collects the row and its three id'd views into a slot array and hands slots 1 to 3 to
 * RetainItemBinding's fields. bindViews then copies the item's image resource, background drawable
 * and name into those views.
 */
package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

/**
 * Binding for pdf_pay_member_retain_dialog_item.xml: one privilege of the retain dialog, its icon,
 * background and name.
 */
public class PdfPayMemberRetainDialogItemBinding extends RetainItemBinding {

    /**
     * Ids are listed in the order the private constructor casts slots 1 to 3, so the two lists
     * must change together.
     */
    private static final SparseIntArray sViewsWithIds = viewIds(R.id.ll_retain, R.id.iv_retain,
            R.id.tv_retain);

    public PdfPayMemberRetainDialogItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 4, null, sViewsWithIds));
    }

    private PdfPayMemberRetainDialogItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (android.widget.LinearLayout) bindings[1],
                (android.widget.ImageView) bindings[2],
                (android.widget.TextView) bindings[3]);
        // Runs only after super has stored the view fields.
        bindRoot(bindings, root);
    }

    @Override
    protected void bindViews() {
        cn.norvavio.pdf.pay.membership.RetainItemInfo item = getItem();
        // With a null item nothing is written, so the views keep whatever they showed before, for
        // instance an earlier row's name.
        if (item != null) {
            ivRetain.setImageResource(item.getImg());
            llRetain.setBackground(item.getBg());
            tvRetain.setText(item.getName());
        }
    }
}

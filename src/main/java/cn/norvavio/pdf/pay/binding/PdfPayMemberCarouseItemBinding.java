/*
 * Builds one banner page's binding. The root itself is the container, and the banner image is
 * found by id. bindViews gives the image the bound item's title as its content description.
 */
package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.membership.TitledImageItem;

/**
 * Binding for pdf_pay_member_carouse_item.xml: the page's image is loaded by the carousel; the
 * banner's title, when it has one, describes the image.
 */
public class PdfPayMemberCarouseItemBinding extends CarouselItemBinding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.iv_banner);

    public PdfPayMemberCarouseItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private PdfPayMemberCarouseItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0 is the root and is cast to ConstraintLayout as the container, so the layout's
        // root must be one. Slot 1 is iv_banner, which is why the array size is 2.
        super(bindingComponent, root, 0, (ConstraintLayout) bindings[0], (ImageView) bindings[1]);
        bindRoot(bindings, root);
    }

    @Override
    protected void bindViews() {
        TitledImageItem item = getItem();
        // No item, or an item with no title, clears the description to null rather than leaving an
        // earlier page's text.
        image.setContentDescription(item == null ? null : item.getTitle());
    }
}

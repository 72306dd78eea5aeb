package cn.norvavio.pdf.pay.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import cn.norvavio.pdf.pay.R;

/**
 * Binding for pdf_pay_member_carouse_view.xml. Its views are found by id; the code that holds the binding fills
 * them, so executeBindings has nothing to set.
 */
public class PdfPayMemberCarouseViewBinding extends CarouselBinding {

    private static final SparseIntArray sViewsWithIds = viewIds(R.id.view_pager, R.id.dot_layout);

    public PdfPayMemberCarouseViewBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root,
                mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private PdfPayMemberCarouseViewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0,
                (androidx.viewpager.widget.ViewPager) bindings[1],
                (android.widget.LinearLayout) bindings[2]);
        bindRoot(bindings, root);
    }
}

/*
 * Exposes the carousel's pager and the row of dots beside it as final fields. A subclass fills
 * both once through the constructor, after passing the binding component, the root and the local
 * field count up to the base binding.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of pdf_pay_member_carouse_view.xml: the views that the code reaches by id.
 */
public abstract class CarouselBinding extends BoundLayoutBinding {
    @NonNull
    public final androidx.viewpager.widget.ViewPager viewPager;
    @NonNull
    public final android.widget.LinearLayout dotLayout;

    protected CarouselBinding(Object _bindingComponent, View _root, int _localFieldCount,
            androidx.viewpager.widget.ViewPager viewPager,
            android.widget.LinearLayout dotLayout) {
        super(_bindingComponent, _root, _localFieldCount);
        this.viewPager = viewPager;
        this.dotLayout = dotLayout;
    }
}

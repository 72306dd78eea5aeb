package cn.norvavio.pdf.pay.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;

import cn.norvavio.pdf.pay.membership.TitledImageItem;
import cn.norvavio.pdf.share.databinding.BoundLayoutBinding;

/**
 * Binding of pdf_pay_member_carouse_item.xml, one banner page, and the banner that it shows.
 */
public abstract class CarouselItemBinding extends BoundLayoutBinding {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ImageView image;

    @Bindable
    protected TitledImageItem mItem;

    protected CarouselItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ConstraintLayout container, ImageView image) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.image = image;
    }

    public abstract void setItem(@Nullable TitledImageItem item);

    @Nullable
    public TitledImageItem getItem() {
        return mItem;
    }
}

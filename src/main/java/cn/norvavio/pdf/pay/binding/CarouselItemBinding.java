/*
 * Ties one banner page's container and image to a single bound TitledImageItem, which the base
 * holds. The item's class goes up to the base constructor so the base knows the type of the value
 * it keeps.
 */
package cn.norvavio.pdf.pay.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import cn.norvavio.pdf.pay.membership.TitledImageItem;
import cn.norvavio.pdf.share.databinding.VariableLayoutBinding;

/**
 * Binding of pdf_pay_member_carouse_item.xml, one banner page, and the banner that it shows.
 */
public abstract class CarouselItemBinding extends VariableLayoutBinding<TitledImageItem> {
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ImageView image;

    protected CarouselItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                  ConstraintLayout container, ImageView image) {
        super(_bindingComponent, _root, _localFieldCount, TitledImageItem.class);
        this.container = container;
        this.image = image;
    }

    /**
     * setItem and getItem are typed names for setBound and getBound. A subclass reads the page's
     * item back through getItem when it fills its views.
     */
    public void setItem(@Nullable TitledImageItem item) {
        setBound(item);
    }

    @Nullable
    public TitledImageItem getItem() {
        return getBound();
    }
}

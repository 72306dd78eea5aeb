/*
 * Abstract holder for a popup row of three action text views and a bindable item. The concrete
 * subclass fills the view fields from the inflated layout and implements setItem so that it stores
 * the item and requests a rebind.
 */
package cn.norvavio.pdf.viewer.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.viewer.annotation.menu.popup.AnnotationItem;

public abstract class AnnotationPopupBinding extends ViewDataBinding {
    @NonNull
    public final TextView actionText1;
    @NonNull
    public final TextView actionText2;
    @NonNull
    public final TextView actionText3;
    /**
     * The subclass's click handling reads this at click time, and a null item makes every click do
     * nothing.
     */
    @Bindable
    protected AnnotationItem item;

    protected AnnotationPopupBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextView actionText1
            , TextView actionText2
            , TextView actionText3
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionText1 = actionText1;
        this.actionText2 = actionText2;
        this.actionText3 = actionText3;
    }

    public abstract void setItem(@Nullable AnnotationItem item);
}

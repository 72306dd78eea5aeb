/*
 * Holds the views of a subscription screen and a bindable SubscriptionViewModel for the concrete
 * SubscriptionPageBinding, which fills these fields from its view array and implements
 * setViewModel. The view fields are final and set once in the constructor, and viewModel is
 * protected so the subclass writes it directly while getViewModel returns whatever was last
 * stored.
 */
package cn.norvavio.pdf.user.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.user.subscription.SubscriptionViewModel;

abstract public class SubscriptionBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView backButton;
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    public final ImageView iconLeft;
    @NonNull
    public final ImageView iconRight;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final View orderDivider;
    @NonNull
    public final View purchaseDivider;
    @Bindable
    protected SubscriptionViewModel viewModel;

    /**
     * Arguments arrive in field order; view2 and view3 become orderDivider and purchaseDivider, so
     * swapping them at a call site binds the wrong divider.
     */
    protected SubscriptionBinding(Object object, View view, int localFieldCount, AppCompatImageView appCompatImageView, FrameLayout frameLayout, ImageView imageView, ImageView imageView2, RecyclerView recyclerView, AppCompatTextView appCompatTextView, View view2, View view3) {
        super(object, view, localFieldCount);
        this.backButton = appCompatImageView;
        this.contentFrame = frameLayout;
        this.iconLeft = imageView;
        this.iconRight = imageView2;
        this.list = recyclerView;
        this.titleText = appCompatTextView;
        this.orderDivider = view2;
        this.purchaseDivider = view3;
    }

    @Nullable
    public SubscriptionViewModel getViewModel() {
        // Null until setViewModel runs, and again after it is called with null.
        return viewModel;
    }

    abstract public void setViewModel(@Nullable SubscriptionViewModel subscriptionViewModel);
}

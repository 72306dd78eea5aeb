/*
 * Keeps the about page's views as final public fields, each passed in once through the constructor
 * by the generated subclass. The bound HomeAboutViewModel sits in a @Bindable field that
 * subclasses set through setViewModel. getViewModel returns that field, which is null until a
 * model has been set.
 */
package cn.norvavio.pdf.user.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.user.about.viewmodel.HomeAboutViewModel;

/**
 * Binding of activity_home_about.xml: the about page's views and its view model.
 */
public abstract class AboutBindingBase extends ViewDataBinding {
    @NonNull
    public final TextView backButton;
    @NonNull
    public final TextView facebookHome;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView openSourceStatement;
    @NonNull
    public final TextView placeholderButton;
    @NonNull
    public final LinearLayout policyLicense;
    @NonNull
    public final LinearLayout privacyPolicyLicense;
    @NonNull
    public final KSToolbar toolbar;
    @NonNull
    public final TextView twitterHome;
    @NonNull
    public final TextView favorButton;
    @NonNull
    public final TextView subtitleText;

    /**
     * Protected so the subclass can assign it in setViewModel and read it when binding. It is null
     * until a model is set, and null is also accepted to clear it.
     */
    @Bindable
    protected HomeAboutViewModel viewModel;

    /**
     * _localFieldCount tells ViewDataBinding how many observable slots to reserve. The view
     * arguments are stored unchecked, in the order of the fields above, so a change to the
     * layout's views must change this list and the subclass call together.
     */
    protected AboutBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
                               TextView backButton, TextView facebookHome, ImageView imageView,
                               TextView openSourceStatement, TextView placeholderButton,
                               LinearLayout policyLicense, LinearLayout privacyPolicyLicense,
                               KSToolbar toolbar, TextView twitterHome, TextView favorButton,
                               TextView subtitleText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.facebookHome = facebookHome;
        this.imageView = imageView;
        this.openSourceStatement = openSourceStatement;
        this.placeholderButton = placeholderButton;
        this.policyLicense = policyLicense;
        this.privacyPolicyLicense = privacyPolicyLicense;
        this.toolbar = toolbar;
        this.twitterHome = twitterHome;
        this.favorButton = favorButton;
        this.subtitleText = subtitleText;
    }

    /**
     * Left to the subclass, which decides how setting the model updates the views.
     */
    public abstract void setViewModel(@Nullable HomeAboutViewModel viewModel);

    @Nullable
    public HomeAboutViewModel getViewModel() {
        return viewModel;
    }
}

/*
 * Base binding for the onboarding screen, exposing its title, logo, dot indicator row, view
 * flipper and custom view pager as public final fields, plus a bindable OnboardingViewModel. A
 * subclass passes the resolved views to the constructor and implements setSplashViewModel. No
 * getter for the model is declared here.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.converter.main.bootpage.splash.MyViewPager;
import com.ixveno.pdf.converter.main.bootpage.splash.OnboardingViewModel;

public abstract class SplashFragmentBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout dotsLayout;
    @NonNull
    public final ImageView logoView;
    /**
     * Protected so the implementing class can store the value passed to setSplashViewModel.
     */
    @Bindable
    protected OnboardingViewModel splashViewModel;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final ViewFlipper viewFlipper;
    @NonNull
    public final MyViewPager viewPager;

    protected SplashFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView titleView, ImageView logoView, LinearLayout dotsLayout, ViewFlipper viewFlipper, MyViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleView = titleView;
        this.logoView = logoView;
        this.dotsLayout = dotsLayout;
        this.viewFlipper = viewFlipper;
        this.viewPager = viewPager;
    }

    public abstract void setSplashViewModel(@Nullable OnboardingViewModel onboardingViewModel);
}

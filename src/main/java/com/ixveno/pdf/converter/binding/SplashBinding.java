/*
 * Abstract base for the splash layout binding: it exposes the root FrameLayout as splashContent
 * and holds the bindable view model. The subclass sets the model, and getViewModel returns the
 * last one stored, or null before any call.
 */
package com.ixveno.pdf.converter.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixveno.pdf.converter.main.bootpage.splash.SplashViewModel;

public abstract class SplashBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout splashContent;
    @Bindable
    protected SplashViewModel viewModel;

    protected SplashBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            FrameLayout splashContent) {
        super(_bindingComponent, _root, _localFieldCount);
        this.splashContent = splashContent;
    }

    public abstract void setViewModel(@Nullable SplashViewModel viewModel);

    @Nullable
    public SplashViewModel getViewModel() {
        return viewModel;
    }
}

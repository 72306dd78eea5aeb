/*
 * Common base for the main screen fragments. When the root view is created, it attaches the view
 * model that matches the concrete fragment type to its binding, then passes the view to
 * onViewReady, where subclasses set up their content. The other hooks (onNewIntent, onHide,
 * onShow, onVisible, onRootViewClick) do nothing here and are left for subclasses to override, and
 * each subclass must supply getTitleRes.
 */
package com.ixveno.pdf.converter.main;

import android.content.Intent;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import base.framework.core.util.Logger;

import cn.norvavio.pdf.share.ui.fragment.BaseFragment;

import com.ixveno.pdf.converter.databinding.PDFConverterHistoryFragmentBinding;
import com.ixveno.pdf.converter.databinding.PDFDocumentFragmentBinding;
import com.ixveno.pdf.converter.databinding.PDFHomeFragmentBinding;
import com.ixveno.pdf.converter.main.document.PDFDocumentFragment;
import com.ixveno.pdf.converter.main.document.PDFDocumentVM;
import com.ixveno.pdf.converter.main.history.PDFConverterHistoryFragment;
import com.ixveno.pdf.converter.main.history.PDFConverterHistoryVM;
import com.ixveno.pdf.converter.main.home.PDFHomeFragment;
import com.ixveno.pdf.converter.main.home.PDFHomeVM;

public abstract class MainBaseFragment<T extends ViewDataBinding> extends BaseFragment<T> {

    @Override
    protected View createRootView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, Object arguments) {
        View view = super.createRootView(inflater, container, savedInstanceState, arguments);
        // Each branch casts the binding to the type that fragment uses; a subclass outside these
        // three gets no view model from here.
        if (this instanceof PDFDocumentFragment) {
            ((PDFDocumentFragmentBinding) getBinding()).setVm(new PDFDocumentVM(D0().getApplication()));
        } else if (this instanceof PDFConverterHistoryFragment) {
            ((PDFConverterHistoryFragmentBinding) getBinding()).setVm(new PDFConverterHistoryVM(D0()));
        } else if (this instanceof PDFHomeFragment) {
            ((PDFHomeFragmentBinding) getBinding()).setVm(new PDFHomeVM(D0().getApplication()));
        }

        // onViewReady runs after the view model is set, so subclass setup can rely on it; a null
        // root view skips setup and is only logged.
        if (view != null) {
            onViewReady(inflater, view, container, savedInstanceState);
        } else {
            Logger.error("MainBaseFragment", "Root view is null");
        }
        return view;
    }


    /**
     * A no-op, so any of these fragments can be handed a new intent; subclasses override it to
     * react.
     */
    public void onNewIntent(Intent intent) {
        // do nothing
    }

    @StringRes
    public abstract int getTitleRes();

    public void onViewReady(@NonNull LayoutInflater inflater, @NonNull View view,
                            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void c(@Nullable Bundle savedInstanceState) {
        super.c(savedInstanceState);
    }

    public void onHide() {

    }

    public void onShow() {

    }

    public void onVisible() {

    }

    public void onRootViewClick(View view) {}
}

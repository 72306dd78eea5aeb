/*
 * Base for data-binding pages. After the parent class builds the content view, it attaches a view
 * model to the binding, chosen by the concrete page class. It then passes the root view to
 * onViewReady. Subclasses supply a title string resource and may override the empty hooks.
 */
package com.ixveno.pdf.converter.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;

import com.ixveno.pdf.converter.binding.DetailPanelBinding;
import com.ixveno.pdf.converter.binding.DocumentListBinding;
import com.ixveno.pdf.converter.binding.ListPanelBinding;
import com.ixveno.pdf.converter.clean.ConverterListViewModel;
import com.ixveno.pdf.converter.clean.HistoryFragment;
import com.ixveno.pdf.converter.home.DocumentListViewModel;
import com.ixveno.pdf.converter.home.DocumentPageFragment;
import com.ixveno.pdf.converter.home2.HomeFragment;
import com.ixveno.pdf.converter.home2.HomeViewModel;

public abstract class BaseBindingPage<T extends ViewDataBinding> extends DataBindingFragment<T> {

    @Override
    protected View createContentView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState,
            Object param) {
        View rootView = super.createContentView(inflater, container, savedInstanceState, param);

        // Each branch casts getBinding() to the binding class of that page's layout, so the page
        // must use that binding type or the cast throws ClassCastException. A page that matches no
        // branch gets no view model here.
        if (this instanceof DocumentPageFragment) {
            ((DocumentListBinding) getBinding()).setViewModel(new DocumentListViewModel(requireActivity().getApplication()));

        } else if (this instanceof HistoryFragment) {
            ((ListPanelBinding) getBinding()).setViewModel(new ConverterListViewModel((BaseFragmentActivity) requireActivity()));

        } else if (this instanceof HomeFragment) {
            ((DetailPanelBinding) getBinding()).setDetailViewModel(new HomeViewModel(requireActivity().getApplication()));

        }

        // This runs after the view model is set, so an onViewReady override such as
        // DocumentPageFragment's can call getBinding().getViewModel(). A null root view skips the
        // hook and is only logged.
        if (rootView != null) {
            onViewReady(inflater, rootView, container, savedInstanceState);

        } else {
            Logger.d("MainBaseFragment", "Root view is null");
        }

        return rootView;
    }

    /**
     * String resource id for the page title; every concrete page must supply it.
     */
    @StringRes
    public abstract int getTitleRes();

    public void onViewReady(@NonNull LayoutInflater inflater, @NonNull View rootView, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
    }


    public void onFragmentShown() {
    }

    public void onInitData() {
    }

    public void onNewIntent(Intent intent) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onBindView(View root) {
    }


    public void onReload() {
    }
}

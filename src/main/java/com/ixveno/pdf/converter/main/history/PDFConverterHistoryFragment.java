/*
 * Hosts the conversion history list and ties its refreshing to page visibility. onViewReady builds
 * the view model and adapter, configures the refresh recycler, and only then publishes the view
 * model on the binding, which later handlers check for null first. The first show, or q0, loads
 * through the recycler's autoRefresh; afterwards the view model's refreshData is used, and onHide
 * pauses refreshing. A root-view menu dispatches delete, select-all and rename, and a notification
 * intent opens the file it names after a short delay.
 */
package com.ixveno.pdf.converter.main.history;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.share.ShareHelper;
import cn.norvavio.pdf.share.analytics.AnalyticsManager;
import cn.norvavio.pdf.share.tips.guide.GuideHelper;
import cn.norvavio.pdf.share.tips.guide.page.GuidePage;
import cn.norvavio.pdf.share.ui.guide.core.GuideBuilder;
import cn.norvavio.pdf.share.ui.widgets.loading.RefreshRecyclerHelper;
import cn.norvavio.pdf.share.ui.widgets.popup.PopMenu;
import cn.norvavio.pdf.share.util.ThreadHelper;

import com.ixveno.pdf.converter.databinding.PDFConverterHistoryBinding;
import com.ixveno.pdf.converter.main.MainBaseFragment;
import com.ixveno.pdf.converter.share.open.PDFConverterShareOpenActivity;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class PDFConverterHistoryFragment extends MainBaseFragment<PDFConverterHistoryBinding> {

    /**
     * Shared by onVisible and q0: while false, the list has never been loaded and needs
     * autoRefresh rather than refreshData.
     */
    private final AtomicBoolean hasLoaded = new AtomicBoolean(false);

    @Override
    protected int getLayoutId() {
        return 2131427563;
    }

    @Override
    public int getTitleRes() {
        return 2131690337;
    }

    @Override
    public void onHide() {
        if(getBinding() != null && getBinding().getViewModel() != null) {
            getBinding().getViewModel().pauseRefresh();
        }
    }

    @Override
    public void onVisible() {
        if(getBinding() == null) {
            return;
        }

        if (hasLoaded.get()) {
            if(getBinding().getViewModel() != null) {
                getBinding().getViewModel().refreshData();
            }
        } else {
            if(((PDFConverterHistoryBinding)getBinding()).refreshRecyclerView != null) {
                ((PDFConverterHistoryBinding)getBinding()).refreshRecyclerView.autoRefresh();
            }
        }
        // Set after the branch, so only the first show takes the autoRefresh path; later shows
        // refresh through the view model.
        hasLoaded.set(true);

        showHistoryTip();
    }

    private void showHistoryTip() {
        if(x() == null || x().isFinishing()) {
            return;
        }

        // This first builder only asks whether the tip for this label should show; a fresh builder
        // is then made to add the page and show it.
        GuideBuilder tipBuilder = GuideHelper.with(x());

        tipBuilder.setLabel("converter_history_view");

        if(!tipBuilder.shouldShow()) {
            return;
        }

        tipBuilder = GuideHelper.with(x());

        tipBuilder.setLabel("converter_history_view");
        GuidePage guideInfo = GuidePage.newInstance();
        guideInfo.setMode(0);
        guideInfo.setLayoutRes(2131427570, new int[]{});
        tipBuilder.addGuidePage(guideInfo);
        tipBuilder.show();
    }

    @Override
    public void onViewReady(@NonNull LayoutInflater inflater, @NonNull View view, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onViewReady(inflater, view, container, savedInstanceState);
        // The adapter's refreshHelper is linked to the same ConvertListener the view model
        // exposes.
        PDFConverterHistoryVM vm = new PDFConverterHistoryVM(D0());
        vm.adapter = new PDFConverterHistoryAdapter(D0(), 2131427565);
        vm.adapter.refreshHelper = vm.convertListener;

        //init refresh recycler view
        RefreshRecyclerHelper recyclerViewHelper = ((PDFConverterHistoryBinding) getBinding()).refreshRecyclerView.getHelper();
        // Every configuration call precedes build(), and initData runs only after the helper is
        // built.
        recyclerViewHelper.setAdapter(vm.adapter);
        recyclerViewHelper.setRefreshEnabled(true);
        recyclerViewHelper.setLoadMoreEnabled(true);
        recyclerViewHelper.addHeaderLayout(2131427566);
        recyclerViewHelper.addFooterLayout(2131427576);
        recyclerViewHelper.addFooterLayout(2131427569);
        recyclerViewHelper.setRefreshListener(vm);
        //set error view
        recyclerViewHelper.setErrorViewStub(((PDFConverterHistoryBinding) getBinding()).errorLayout.getViewStub());
        recyclerViewHelper.build();

        vm.adapter.initData();

        // Published last, so handlers that check getViewModel() for null do nothing until setup
        // has finished.
        getBinding().setViewModel(vm);

        ShareHelper.attach(x());
    }

    @Override
    public void onRootViewClick(View v) {
        if (!b0()) {
            return;
        }

        if (getBinding() != null && getBinding().getViewModel() != null) {
            final String[] menus = {
                    v.getResources().getString(2131690326),
                    v.getResources().getString(2131690329),
                    v.getResources().getString(2131690327)};

            PopMenu.Builder menu = new PopMenu.Builder();
            menu.setActivity((Activity) v.getContext());
            menu.setItems(menus);
            menu.setAnchor(v);
            menu.setPosition(4);
            // Items are told apart by comparing the tapped text with these three strings, so the
            // resources must differ or the first match takes the action.
            menu.setOnItemClickListener((view, txt) -> {
                if (txt.equals(menus[0])) {
                    ((PDFConverterHistoryBinding) getBinding()).getViewModel().deleteRecords(view);
                } else if (txt.equals(menus[1])) {
                    ((PDFConverterHistoryBinding) getBinding()).getViewModel().selectAll(view);
                } else if (txt.equals(menus[2])) {
                    ((PDFConverterHistoryBinding) getBinding()).getViewModel().renameRecord(view);
                }
            });

            menu.build().showAsDropDown(v);
        }
    }

    @Override
    public void l0() {
        super.l0();
        if (getBinding() == null) {
            return;
        }

        if (getBinding().getViewModel() != null) {
            // Releases the view model, then detaches the refresh recycler view.
            getBinding().getViewModel().release();
        }
        ((PDFConverterHistoryBinding) getBinding()).refreshRecyclerView.detach();
    }

    @Override
    public void q0() {
        super.q0();
        if (getBinding() == null) {
            return;
        }

        // Same first-load rule as onVisible, sharing hasLoaded, so whichever of the two runs first
        // triggers autoRefresh.
        if (hasLoaded.get()) {
            if (getBinding().getViewModel() != null) {
                getBinding().getViewModel().refreshData();
            }
        } else {
            if (((PDFConverterHistoryBinding)getBinding()).refreshRecyclerView != null) {
                ((PDFConverterHistoryBinding)getBinding()).refreshRecyclerView.autoRefresh();
            }
        }
        hasLoaded.set(true);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Both extras must be present, the method non-empty, the path list non-null and non-empty,
        // and E() non-null before anything opens.
        if (intent.hasExtra("_converter_path") && intent.hasExtra("_converter_method")) {
            AnalyticsManager.getInstance().sendEvent(8, "notification");

            String converterMethod = intent.getStringExtra("_converter_method");
            final ArrayList<String> path = intent.getStringArrayListExtra("_converter_path");

            if (!TextUtils.isEmpty(converterMethod)
                    && path != null
                    && !path.isEmpty()
                    && E() != null) {
                // The open is posted through ThreadHelper with a 300 ms delay, using the path list
                // and method captured from the intent.
                ThreadHelper.getInstance().postDelayed(() -> {
                    PDFConverterShareOpenActivity.startOpen(D0(), path, converterMethod);
                }, 300);
            }
        }
    }
}

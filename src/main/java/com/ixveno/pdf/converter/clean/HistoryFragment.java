/*
 * Hosts the conversion history list. onViewReady creates a HistoryAdapter, binds it to the
 * ConverterListViewModel and shows an empty-state view whenever a full refresh leaves no rows.
 * Each time the page is shown, the view model starts refreshing and a flow ad is scheduled;
 * onReload stops refreshing and onDestroy releases the view model. onBindView opens a three-entry
 * clear menu and maps the chosen label back to the view model's clear actions. The ad is released
 * when the view is destroyed and when the ad reports load or error.
 */
package com.ixveno.pdf.converter.clean;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.business.ads.AdScene;
import cn.norvavio.business.editor.SceneFlowAd;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.analytics.ConvertEvents;
import cn.norvavio.pdf.share.ui.widgets.popup.PopupMenu;
import cn.norvavio.pdf.share.util.MainHandler;

import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.binding.ListPanelBinding;
import com.ixveno.pdf.converter.fragment.BaseBindingPage;
import com.norvavio.overseaad.s2s.util.KThreadUtil;

public final class HistoryFragment extends BaseBindingPage<ListPanelBinding> {

    /**
     * A non-null value means ad set-up already happened for the current view; releaseFlowAd sets
     * it back to null.
     */
    private SceneFlowAd flowAd;
    /**
     * Set for 100 ms after a show event is logged, so shows in quick succession log only once.
     */
    private boolean pageShown = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_converter_list_page;
    }

    @Override
    public int getTitleRes() {
        return R.string.converter_file_history;
    }

    @Override
    public void onBindView(View view) {
        // The menu needs the fragment to be attached and a view model to be present; otherwise
        // nothing happens.
        if (!isAdded())
            return;
        if (getBinding() != null && getBinding().getViewModel() != null) {
            // The same label array is passed to the menu and later used to match the chosen key,
            // so the order of the entries decides which clear action runs.
            String[] popupItems = new String[3];
            popupItems[0] =
                    view.getResources().getString(R.string.public_guide_clear_all_history);
            popupItems[1] =
                    view.getResources().getString(R.string.public_guide_clear_invalid_history);
            popupItems[2] =
                    view.getResources().getString(R.string.public_guide_clear_failed_only);

            PopupMenu.PopupMenuBuilder builder = new PopupMenu.PopupMenuBuilder();
            builder.attach((Activity) view.getContext())
                    .setItems(popupItems)
                    .setAnchor(view)
                    .setGravity(4)
                    .setListener((v, k) -> handleMenuSelection(popupItems, v, k))
                    .build()
                    .showAsDropDown(view);
        }
    }

    private void handleMenuSelection(String[] items, View v, String key) {
        // Matching is by label text. If two labels were equal, the first matching action would
        // win.
        if (key.equals(items[0])) {
            getBinding().getViewModel().onClearAllClick(v);
        } else if (key.equals(items[1])) {
            getBinding().getViewModel().onClearInvalidClick(v);
        } else if (key.equals(items[2])) {
            getBinding().getViewModel().onClearFailedClick(v);
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Only intents that carry the background_process extra log the event.
        if (intent.hasExtra("background_process")) {
            ConvertEvents.logConvertEvent("background_process_btn", "click", "", "history", "home_page", "");
        }
    }

    @Override
    public void onFragmentShown() {
        // No binding exists before the view is created, so nothing is refreshed or logged then.
        if (getBinding() == null) {
            return;
        }
        // Refreshing starts on every show. Ad set-up is deferred by 100 ms and returns at once if
        // a flow ad already exists.
        if (getBinding().getViewModel() != null) {
            getBinding().getViewModel().startRefreshing();
            KThreadUtil.runInUiThread(new Runnable() {
                @Override
                public void run() {
                    initFlowAd();
                }
            }, 100);
        }
        // For example: a show at 0 ms logs, a show at 50 ms is skipped, and a show at 150 ms logs
        // again after resetPageShown.
        if (!pageShown) {
            ConvertEvents.logConvertEvent("history_page", "show", "", "history", "history", "");
            pageShown = true;
            MainHandler.getInstance().postDelayed(() -> resetPageShown(), 100);
        }
    }

    private void resetPageShown() {
        this.pageShown = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getBinding() == null) {
            return;
        }
        // The view model is released only when it exists; super.onDestroy runs first.
        if (getBinding().getViewModel() != null) {
            getBinding().getViewModel().release();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // The ad is cleared together with the view, so the next view creates a new flow ad.
        releaseFlowAd();
    }

    /**
     * Hides the ad area and empties frameContainer every time. The ads are cleared only if a
     * flow ad exists, after which a new one can be created.
     */
    private void releaseFlowAd() {
        getBinding().linearContainer.setVisibility(View.GONE);
        getBinding().frameContainer.removeAllViews();
        if (flowAd != null) {
            flowAd.clearAds();
            flowAd = null;
        }
    }

    /**
     * Creates at most one flow ad per view. When canShow() is false the flow ad stays assigned, so
     * later calls return early until releaseFlowAd clears it.
     */
    private void initFlowAd() {
        final FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (flowAd != null) {
            return;
        }
        // The flow ad is assigned before canShow is checked; this is what keeps later calls
        // returning early.
        flowAd = new SceneFlowAd();
        if (!flowAd.canShow()) {
            return;
        }
        // The ad area stays hidden until a callback shows an ad in it.
        getBinding().linearContainer.setVisibility(View.GONE);
        flowAd.requestAd(activity, new AdScene.AdSceneListener() {
            @Override
            public void onLoad(@NonNull String placeId) {
                // A load ends in releaseFlowAd, the same as an error, which hides the area and
                // clears the ad.
                releaseFlowAd();
            }

            @Override
            public void onError(@NonNull String placeId, @Nullable String message) {
                releaseFlowAd();
            }

            @Override
            public void onClick(@NonNull String placeId) {
                // showAd's result alone decides whether the ad area is shown.
                if (flowAd.showAd(getBinding().frameContainer, placeId)) {
                    getBinding().linearContainer.setVisibility(View.VISIBLE);
                } else {
                    getBinding().linearContainer.setVisibility(View.GONE);
                }
            }

            @Override
            public void onShow(@NonNull String placeId) {

            }

            @Override
            public void onClose(@NonNull String placeId) {
            }
        });
    }

    @Override
    public void onViewReady(@NonNull LayoutInflater inflater, @NonNull View view,
                            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onViewReady(inflater, view, container, savedInstanceState);
        // The display configuration is refreshed before the list is built.
        DisplayConfig.refreshDisplay(getActivity());

        ConverterListViewModel viewModel = getBinding().getViewModel();
        HistoryAdapter adapter = new HistoryAdapter(getContext());
        viewModel.bindAdapter(adapter);
        // onChanged runs only on full data-set notifications, such as the refresh posted by
        // buildItemList; range notifications do not toggle the empty view.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Callbacks that arrive after the activity is gone are ignored.
                if (!isActivityAlive()) {
                    return;
                }

                if (adapter.getItemCount() > 0) {
                    if (getBinding().emptyStub.isInflated()) {
                        getBinding().emptyStub.getRoot().setVisibility(View.GONE);
                    }
                } else {
                    // The empty stub is inflated the first time the list is empty; after that only
                    // its visibility changes.
                    if (!getBinding().emptyStub.isInflated()) {
                        getBinding().emptyStub.getViewStub().inflate();
                    }
                    getBinding().emptyStub.getRoot().setVisibility(View.VISIBLE);
                }
            }
        });

        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // With no item animator, full refreshes redraw rows without animating them.
        getBinding().recyclerView.setItemAnimator(null);
        getBinding().recyclerView.setAdapter(adapter);
    }

    @Override
    public void onReload() {
        // Reloading stops the view model's refreshing, which onFragmentShown started.
        if (getBinding() != null && getBinding().getViewModel() != null) {
            getBinding().getViewModel().stopRefreshing();
        }
    }
}

/*
 * Holds the observable state of the batch conversion screen: the title with the success count, and
 * the flags that ConvertFragment and the layout read for the spinner, the done state, the banner
 * and background mode. It keeps the row view models so it can check whether any row is still busy.
 * That check decides whether leaving asks for confirmation and whether the banner appears after
 * ten seconds. Every way back to the main screen first tries to show a preloaded exit interstitial
 * and carries on when the interstitial closes.
 */
package com.ixveno.pdf.converter.convert.ui.batchconversion;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.business.ads.AdScene;
import cn.norvavio.business.ads.InterstitialAdManager;
import cn.norvavio.business.editor.InsAdBillingHelper;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.share.analytics.ConvertReporter;
import cn.norvavio.pdf.share.base.dialog.CommonDialog;
import cn.norvavio.pdf.share.lifecycle.ActivityViewModel;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.user.feedbackproblem.AboutFeedBackProblemActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixveno.pdf.converter.R;

import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ConvertViewModel extends ActivityViewModel<BaseFragmentActivity> {

    private static final boolean DEBUG = BaseConfig.DEBUG;

    public ObservableBoolean isCompleted = new ObservableBoolean();
    public ObservableBoolean isFinished = new ObservableBoolean();
    public ObservableField<String> title = new ObservableField<>();
    public ObservableBoolean isRunning = new ObservableBoolean(false);
    public ObservableBoolean showBanner = new ObservableBoolean(false);
    /**
     * Starts true, so leaving without a choice keeps conversions running and shows their
     * notifications; only the stop button in the exit dialog sets it false.
     */
    public ObservableBoolean keepInBackground = new ObservableBoolean(true);
    public ObservableInt successCount = new ObservableInt(0);
    public ObservableBoolean showLoading = new ObservableBoolean(false);

    /**
     * The rows that hasRunning and pendingCheck scan for busy state.
     */
    private Queue<BatchItemViewModel> items = null;
    /**
     * Size of the queue after the last addItems, shown as the denominator in the title.
     */
    private int totalCount;
    private InterstitialAdManager exitBanner;
    /**
     * Action waiting for the exit interstitial to close; only runAfterBanner sets it.
     */
    private Runnable pendingAction;

    public ConvertViewModel(BaseFragmentActivity active) {
        super(active);
        items = new ConcurrentLinkedQueue<>();
        initExitBanner();
    }

    private boolean hasRunning() {
        if (items == null || items.isEmpty()) {
            return false;
        }

        for (BatchItemViewModel item : items) {
            if (item.busy.get()) {
                return true;
            }
        }
        return false;
    }

    private void initExitBanner() {
        BaseFragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (exitBanner == null) {
            // Created once per view model and preloaded at construction, so it can be ready when
            // the user leaves.
            exitBanner = new InterstitialAdManager("scene_page_exit", "107106", "scene_page_exit");
        }
        if (!exitBanner.isEnabled()) {
            return;
        }
        exitBanner.preload(activity, new AdScene.AdSceneListener() {
            @Override
            public void onAdRequested(@NonNull String placeId) {

            }

            @Override
            public void onAdLoaded(@NonNull String placeId) {

            }

            @Override
            public void onAdShown(@NonNull String placeId) {
                InsAdBillingHelper.INSTANCE.recordImpression(exitBanner.getPlacementId());
            }

            @Override
            public void onAdFailed(@NonNull String placeId, @Nullable String errorMsg) {

            }

            @Override
            public void onAdClosed(@NonNull String placeId) {
                // Runs the navigation that runAfterBanner deferred; if the ad closes with no
                // action pending, nothing happens.
                if (pendingAction != null) {
                    pendingAction.run();
                }
            }
        });
    }

    private void goToMain() {
        runAfterBanner(new Runnable() {
            @Override
            public void run() {
                ARouter.getInstance().build("/converter/main/mainActivity").withTransition(
                        R.anim.k_pdf_converter_anim_purchase_activity_enter,
                        R.anim.k_pdf_converter_anim_purchase_activity_exit
                ).navigation(getActivity());
            }
        });
    }

    private void reportConvertResult(String result) {
        Bundle bundle = new Bundle();
        bundle.putString("value", result);
        ConvertReporter.getInstance().reportEventWithParams(5, bundle);
    }

    private void reportExitChoice(String result) {
        Bundle bundle = new Bundle();
        bundle.putString("value", result);
        ConvertReporter.getInstance().reportEventWithParams(4, bundle);
    }

    /**
     * Runs the action at once when there is no activity, no interstitial, or show() returns false;
     * otherwise it waits for onAdClosed. Example: pressing complete with no ad ready opens the
     * main screen right away.
     */
    private void runAfterBanner(@NonNull Runnable action) {
        BaseFragmentActivity activity = getActivity();
        if (activity == null) {
            action.run();
            return;
        }
        if (exitBanner == null || !exitBanner.show(activity)) {
            action.run();
            return;
        }
        pendingAction = action;
    }

    private void showExitConfirm() {
        // With no busy row, leaving goes straight to the main screen without asking.
        if (hasRunning()) {
            new CommonDialog(getActivity())
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setMessage(R.string.k_pdf_converter_exit_tips)
                    .setNegativeButton(R.string.k_pdf_converter_stop_converting, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ConvertFragment reads this flag on destroy and then cancels every
                            // row and notification.
                            keepInBackground.set(false);
                            goToMain();
                            reportExitChoice("cancel");
                        }
                    })
                    .setPositiveButton(R.string.k_pdf_converter_in_background, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Keeping it true makes ConvertFragment show each file's notification
                            // on destroy instead of cancelling it.
                            keepInBackground.set(true);
                            goToMain();
                            reportExitChoice("background");
                        }
                    })
                    .show();
        } else {
            goToMain();
        }
    }

    private Runnable pendingCheck = new Runnable() {
        @Override
        public void run() {
            // Same scan as hasRunning; the result sets showBanner only for non-paying users, so
            // the banner appears if a conversion is still running after the delay.
            boolean hasRunning = false;
            for (BatchItemViewModel item : items) {
                if (item.busy.get()) {
                    hasRunning = true;
                    break;
                }
            }
            if (!Billing.isVip()) {
                showBanner.set(hasRunning);
            }
        }
    };

    private void updateProgressText() {
        // Example: a successCount of 2 and a totalCount of 5 give "2/5", which is inserted into
        // the progress string resource.
        String progress = String.valueOf(successCount.get()) + "/" + totalCount;
        title.set(String.format(getActivity().getResources().getString(R.string.k_pdf_converter_converting_progress), progress));
    }

    public void release() {
        // Removes the delayed banner check so that it does not run after the screen is gone.
        MainHandler.getInstance().removeCallbacks(pendingCheck);
    }

    public void addItems(List<BatchItemViewModel> items) {
        this.items.addAll(items);
        // totalCount counts every row in the queue, so adding 3 rows to an empty model puts 0/3 in
        // the title.
        totalCount = this.items.size();
        refreshProgress();
        isRunning.set(false);
        if (!Billing.isVip()) {
            // Removing first leaves a single pending check, and posting again restarts the
            // ten-second wait.
            MainHandler.getInstance().removeCallbacks(pendingCheck);
            MainHandler.getInstance().postDelayed(pendingCheck, 10 * 1000);
        }
    }

    public void onBackPressed() {
        showExitConfirm();
        // The "back" event is reported on every back press, right after the dialog opens and
        // before any "cancel" or "background" event.
        reportExitChoice("back");
    }

    public void onConvertCompleteClicked() {
        if (DEBUG) {
            Logger.debug("ConvertVm", "onConvertCompleteClicked ");
        }
        goToMain();
        reportConvertResult("complete");
    }

    public void onMembershipClicked() {
        new Billing.BillingRouteBuilder()
                .withOrigin("converting_members_sumbit")
                .withFuncType("converting_members_sumbit")
                .navigateTo(AppContextHolder.getContext());
    }

    public void onFeedbackClicked(View v) {
        // Set true so that notifications are shown, not cancelled, when finishing the activity
        // destroys ConvertFragment.
        keepInBackground.set(true);
        ConvertReporter.getInstance().reportEvent(72);
        // The view's context is cast to Activity, so the clicked view must belong to an activity.
        AboutFeedBackProblemActivity.start((Activity) v.getContext(), null, "converting");
        getActivity().finish();
    }

    public void refreshProgress() {
        // ConvertFragment calls this after each success to rewrite the title.
        updateProgressText();
    }
}

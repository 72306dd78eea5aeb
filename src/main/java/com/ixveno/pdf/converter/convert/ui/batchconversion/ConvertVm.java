/*
 * Backs a batch-conversion screen: it holds the per-file RecyclerItemVm objects and exposes
 * observable progress and state fields for data binding. loadItems appends items, sets totalCount
 * to the queue size and refreshes the "completed/total" text. For non-members, loadItems also
 * schedules a single check ten seconds later that sets hasConvertingItem when any item is still
 * converting. Back presses open a dialog only while something is converting; its buttons set
 * isBackground to false or true before opening the main screen. Taps are logged through
 * AnalyticsManager under an action label.
 */
package com.ixveno.pdf.converter.convert.ui.batchconversion;

import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ObservableInt;
import android.os.Bundle;
import android.view.View;

import base.common.core.BuildConfig;
import base.common.core.util.Logger;

import cn.norvavio.pdf.converter.library.common.permissioncheck.CheckPdfMemberManager;
import cn.norvavio.pdf.pay.view.converter.ConverterSubscriptionActivity;
import cn.norvavio.pdf.share.analytics.AnalyticsManager;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.dialog.PDFDialogBuilder;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.util.ThreadHelper;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.Iterator;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class ConvertVm extends BaseViewModel<BaseFragmentActivity> {
    private static final boolean DEBUG_ENABLED = BuildConfig.DEBUG;

    /**
     * Taken from the queue size in loadItems, so it counts every item added so far, not only the
     * most recent list.
     */
    private int totalCount;

    public android.databinding.ObservableBoolean isBusy = new ObservableBoolean();

    public android.databinding.ObservableBoolean isVisible = new ObservableBoolean();

    public android.databinding.ObservableField<String> progressText = new ObservableField<>();

    public android.databinding.ObservableBoolean isCompleted = new ObservableBoolean(false);

    public android.databinding.ObservableBoolean hasConvertingItem = new ObservableBoolean(false);

    /**
     * Starts true; the confirmExit dialog sets it false or true depending on the button, and
     * onFeedbackClicked sets it true.
     */
    public android.databinding.ObservableBoolean isBackground = new ObservableBoolean(true);

    /**
     * Nothing in this class changes it; updateProgressText reads it as the numerator.
     */
    public android.databinding.ObservableInt completedCount = new ObservableInt(0);

    public android.databinding.ObservableBoolean isStopped = new ObservableBoolean(false);

    /**
     * A concurrent queue keeps checkConvertingTask and isAnyConverting from failing if items are
     * added while they iterate.
     */
    private Queue<RecyclerItemVm> items = null;

    /**
     * Runs once per posting. For members hasConvertingItem is not written and keeps its previous
     * value, which starts as false. Example: three items, one still converting after ten seconds,
     * sets it to true.
     */
    private Runnable checkConvertingTask = new Runnable() {
        @Override
        public void run() {
            boolean hasConverting = false;

            for (RecyclerItemVm vm : items) {
                if (vm.isConverting.get()) {
                    hasConverting = true;
                    break;
                }
            }

            if (!CheckPdfMemberManager.getInstance().isPDFMember()) {
                hasConvertingItem.set(hasConverting);
            }
        }
    };

    public ConvertVm(BaseFragmentActivity activity) {
        super(activity);
        items = new ConcurrentLinkedQueue<>();
    }

    /**
     * Does the same scan as checkConvertingTask but returns at the first match; a null or empty
     * queue counts as nothing converting, so confirmExit skips the dialog.
     */
    private boolean isAnyConverting(){
        if (items == null || items.isEmpty()){
            return false;
        }
        final Iterator<RecyclerItemVm> iter = items.iterator();
        while (iter.hasNext()) {
            final RecyclerItemVm vm = iter.next();
            if (vm.isConverting.get()){
                return true;
            }
        }
        return false;
    }

    private void openMainActivity() {
        ARouter.getInstance()
                .build("/converter/main/mainActivity")
                .withTransition(2130772016, 2130772017)
                .navigation(getActivity());
    }

    /**
     * Both buttons open the main screen and differ only in the isBackground value and the logged
     * label; closing the dialog by touch or back does neither.
     */
    private void confirmExit(){
        if (isAnyConverting()){
            OnClickListener confirmExit = new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ConvertVm.this.isBackground.set(false);
                    openMainActivity();
                    trackAction("cancel");
                }
            };

            OnClickListener confirmBackground = new OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ConvertVm.this.isBackground.set(true);
                    openMainActivity();
                    trackAction("background");
                }
            };

            new PDFDialogBuilder(getActivity())
                    .setCancelable(true)
                    .setCanceledOnTouchOutside(true)
                    .setMessage(2131690345)
                    .setNegativeButton(2131690280,confirmExit)
                    .setPositiveButton(2131690278,confirmBackground)
                    .show();
        }else{
            openMainActivity();
        }
    }

    /**
     * Example: completedCount 2 and totalCount 5 give "2/5", which is inserted into the format
     * string resource.
     */
    private void updateProgressText() {
        String prg = (completedCount.get()) + "/" + totalCount;
        progressText.set(String.format(getActivity().getResources().getString(2131690281), prg));
    }

    /**
     * Shares its event id with RecyclerItemVm.trackEvent; trackAction below uses a separate id.
     */
    private void trackCompletion(String action){
        Bundle data = new Bundle();
        data.putString("value", action);
        AnalyticsManager.getInstance().logEvent(5, data);
    }

    private void trackAction(String action){
        Bundle data = new Bundle();
        data.putString("value", action);
        AnalyticsManager.getInstance().logEvent(4, data);
    }

    public void onSpeedupClicked(){
        ConverterSubscriptionActivity.launch(getActivity(), "convert_speedup");
        trackAction("speedup");
    }

    public void refreshProgress() {
        updateProgressText();
    }

    /**
     * Removes any check still pending from loadItems, so hasConvertingItem is no longer updated by
     * it.
     */
    public void stopMemberCheck() {
        ThreadHelper.getInstance().removeCallbacks(checkConvertingTask);
    }

    // 用户主动点击返回键
    public void onBackClicked() {
        confirmExit();
        trackAction("back");
    }

    // 关闭转换完成页面
    public void onCompleteClicked() {
        if (DEBUG_ENABLED) {
            Logger.debug("ConvertVm", "onConvertCompleteClicked ");
        }
        openMainActivity();
        trackCompletion("complete");
    }

    /**
     * Items accumulate across calls. For non-members, any pending check is removed before a new
     * one is posted, so only one is pending at a time.
     */
    public void loadItems(List<RecyclerItemVm> list) {
        items.addAll(list);
        totalCount = items.size();
        refreshProgress();
        isCompleted.set(false);

        if (!CheckPdfMemberManager.getInstance().isPDFMember()) {
            ThreadHelper.getInstance().removeCallbacks(checkConvertingTask);
            ThreadHelper.getInstance().postDelayed(checkConvertingTask, 10000L);
        }
    }

    /**
     * isBackground is set to true before leaving; this activity finishes after navigating to the
     * feedback screen with the background flag set.
     */
    public void onFeedbackClicked(View view) {
        isBackground.set(true);
        AnalyticsManager.getInstance().logAction(72);
        ARouter.getInstance()
                .build("/converter/feedback/ConverterFeedbackActivity")
                .withBoolean("converter_background_key", true)
                .navigation(view.getContext());
        getActivity().finish();
    }
}

/*
 * Backs the selection screen's buttons. Before it shows ConvertFragment in the host, it checks how
 * many files are selected, how many conversions ConverterSession is already running, and whether a
 * network is up. The fragment is held through a WeakReference and the selected paths are read from
 * it on demand; once it is gone, or is not a ConvertSelectFragment, the selection reads as null.
 * Convert presses that pass the file count check and add file presses are logged to
 * AnalyticsManager as event 3, and each opened conversion as event 2.
 */
package com.ixveno.pdf.converter.convert.ui.batchselect;

import android.content.Context;
import android.databinding.ObservableBoolean;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import base.framework.core.BuildConfig;
import base.framework.core.check.TimingTracker;
import base.framework.core.util.Logger;

import cn.norvavio.pdf.converter.library.session.ConverterSession;
import cn.norvavio.pdf.document.fileBrowse.allDocument.ConvertSelectionManager;
import cn.norvavio.pdf.share.analytics.AnalyticsManager;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.convert.ui.batchconversion.ConvertFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ConvertSelectVm extends BaseViewModel<BaseFragmentActivity> {

    private final static boolean DEBUG = BuildConfig.DEBUG;

    /**
     * Written by ConvertSelectFragment whenever its row count changes; starts false.
     */
    public ObservableBoolean hasFiles = new ObservableBoolean(false);
    private String converterType = "";
    private WeakReference<BaseFragment> fragmentRef = null;

    public ConvertSelectVm(BaseFragment fragment, String converterType) {
        // The fragment's x() must return a BaseFragmentActivity, otherwise this cast throws.
        super((BaseFragmentActivity) fragment.x());
        this.converterType = converterType;
        this.fragmentRef = new WeakReference<BaseFragment>(fragment);
    }

    /**
     * Returns true when conversion must not go on: when nothing is selected (null or empty), or
     * when more than 10 files are selected, which also shows the limit toast with 10. For example,
     * 11 files stop here with the toast, while 3 files return false.
     */
    private boolean validateFileCount() {
        ArrayList<String> selectFiles = getSelectedFiles();
        if (selectFiles == null || selectFiles.isEmpty()) {
            return true;
        }
        if (selectFiles != null && selectFiles.size() > 10) {
            String msg = getApplication().getString(R.string.public_convert_limit_notice, 10);
            ToastUtil.show(getHost(), msg);
            return true;
        }
        return false;
    }

    private void startConversion() {
        List<ConverterItem> allRunningTask =
                ConverterSession.getInstance().getRunningTasks();

        // With nothing running there is no queue limit to check, so it goes straight to the
        // network check.
        if (allRunningTask == null || allRunningTask.isEmpty()) {
            checkNetworkAndOpen();
            return;
        }

        if (DEBUG) {
            Logger.debug("ConvertSelectFilesVm", "callback " + allRunningTask.size());
        }
        int currentQueueSize = allRunningTask.size();
        // Ten or more running tasks stop here, before any path comparison.
        if (currentQueueSize >= 10) {
            // 到最大任务数
            ToastUtil.show(getHost(), R.string.public_convert_max_notice);
            return;
        } else if (currentQueueSize <= 0) {
            return;
        } else {
            ArrayList<String> paths = new ArrayList<>(currentQueueSize);
            for (ConverterItem item : allRunningTask) {
                if (DEBUG) {
                    Logger.debug("ConvertSelectFilesVm", "Running task: ConverterItem = " + item);
                }
                // only one input file is supported
                boolean enumerable = item.getSrcFilePaths().size() == 1;
                // Only the first source path of each task is compared below, so each task is
                // checked to have exactly one.
                TimingTracker.checkTrue(enumerable);
                paths.add(item.getSrcFilePaths().get(0));

            }

            int duplicate = 0;

            // This count is taken from ConvertSelectionManager, not from the fragment's rows, and
            // it counts the selected paths that are not already being converted.
            ArrayList<String> filesProvider = ConvertSelectionManager.getInstance().getSelectedFiles();
            for (String file : filesProvider) {
                if (!paths.contains(file)) {
                    ++ duplicate;
                }
            }

            // Example: 7 running and 5 selected, one of them already running, gives 7 + 4 = 11,
            // which is over 10, so the toast reports 7 running and room for 3.
            if (currentQueueSize + duplicate > 10) {
                String s = getApplication().getString(R.string.public_convert_exceed_pro_notice,
                        currentQueueSize, (10 - currentQueueSize));
                ToastUtil.show(getHost(), s);
                return;
            }
            checkNetworkAndOpen();
        }
    }

    private void checkNetworkAndOpen() {
        // The conversion screen opens only when a network is present; otherwise the user gets a
        // toast and stays on this screen.
        if (isNetworkAvailable()) {
            openConvertFragment();
        } else {
            ToastUtil.show(getApplication(), R.string.convert_net_available);
        }
    }

    private ArrayList<String> getSelectedFiles() {
        ArrayList<String> selectedFilePaths = null;
        if (fragmentRef.get() instanceof ConvertSelectFragment) {
            selectedFilePaths = ((ConvertSelectFragment) fragmentRef.get()).getSelectedFilePaths();
        }
        return selectedFilePaths;
    }

    private boolean isNetworkAvailable() {
        Context context = getHost().getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager
                = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // A null active network means there is no connection at all; isAvailable rules out one
        // that exists but cannot be used.
        return (activeNetworkInfo != null && activeNetworkInfo.isAvailable());
    }

    private void openConvertFragment() {
        BaseFragmentActivity fragmentActivity = getHost();
        // The host may already be gone, in which case nothing is opened or logged.
        if (fragmentActivity == null) {
            if (DEBUG) {
                Logger.debug("ConvertSelectFilesVm", "openConvertFragment Ignore, reason : activity is null");
            }
            return;
        }

        // An existing ConvertFragment in the host is reused; a new one is created through the
        // router path only when none is found.
        Fragment convertFragment = fragmentActivity.findFragment(ConvertFragment.class);
        if (convertFragment == null) {
            convertFragment = (Fragment) fragmentActivity.buildRoute("/converter/convert/ConvertFragment").navigate();
        }
        fragmentActivity.replaceFragment(R.id.replaced_container, convertFragment);

        ArrayList<String> paths = getSelectedFiles();
        int size = paths == null ? 0 : paths.size();
        Bundle params = new Bundle();
        params.putString("type", converterType);
        // The file count is sent as text; with no readable selection it is 0.
        params.putString("number", "" + size);
        AnalyticsManager.getInstance().logEvent(2, params);
    }

    private void reportAction(String action) {
        Bundle params = new Bundle();
        params.putString("value", action);
        AnalyticsManager.getInstance().logEvent(3, params);
    }

    public void onAddFileClicked() {
        // Both the fragment and its x() result are checked because either may be absent; the
        // action is logged in every case.
        if (fragmentRef.get() != null) {
            if (fragmentRef.get().x() != null) {
                fragmentRef.get().x().finish();
            }
        }
        reportAction("addfile");
    }

    /**
     * 返回
     */
    public void onBackClicked() {
        getHost().finish();
    }

    /**
     * 点击转换按钮
     */
    public void onConvertClicked() {
        if (DEBUG) {
            Logger.debug("ConvertSelectFilesVm", "onConvertClicked ");
        }
        // True means stop, both when there are no files and when there are more than 10.
        boolean empty = validateFileCount();
        if (empty) {
            return;
        }
        startConversion();
        // Logged after startConversion returns, including when it stopped on the queue limit or on
        // the network check.
        reportAction("convert");
    }

}

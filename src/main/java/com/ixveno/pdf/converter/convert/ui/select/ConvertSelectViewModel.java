/*
 * Handles the add-file, cancel and convert actions of the selection screen. A convert click reads
 * the paths from the fragment and asks CheckPdfMemberManager for the converter privilege. In the
 * onDenied callback it rejects more than 10 files, rejects a request that would take the task
 * queue past 10 tasks, and checks the network. It then swaps the container to the
 * ConvertingListFragment and reports the launch. The fragment is held weakly, and hasItems is
 * driven by the fragment.
 */
package com.ixveno.pdf.converter.convert.ui.select;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.fragment.app.Fragment;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.converter.library.common.permissioncheck.CheckPdfMemberManager;
import cn.norvavio.pdf.converter.library.manager.ConvertManager;
import cn.norvavio.pdf.share.analytics.ConvertReporter;
import cn.norvavio.pdf.share.converter.ConverterLauncher;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;
import cn.norvavio.pdf.share.lifecycle.ActivityViewModel;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.convert.ui.convertinglist.ConvertingListFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ConvertSelectViewModel extends ActivityViewModel<BaseFragmentActivity> {

    private static final boolean DEBUG = BaseConfig.DEBUG;

    /**
     * Set by ConvertSelectFragment whenever its list changes.
     */
    public ObservableBoolean hasItems = new ObservableBoolean(false);

    private String method = "";

    /**
     * Weak so the view model does not keep a destroyed fragment alive; get() may return null.
     */
    private WeakReference<DataBindingFragment> fragmentRef = null;

    private String referrer;

    private String referrerDetail;

    public ConvertSelectViewModel(DataBindingFragment fragment, String method, String referrer, String referrerDetail ) {
        super((BaseFragmentActivity) fragment.getActivity());
        this.method = method;
        this.referrer = referrer;
        this.referrerDetail = referrerDetail;
        fragmentRef = new WeakReference<>(fragment);
    }

    /**
     * Returns true to stop the conversion. An empty or null list stops it silently. For example,
     * 11 files shows the limit toast and returns true, while 10 files returns false.
     */
    private boolean checkFileCount(List<String> finalSelections) {

        if (finalSelections == null || finalSelections.isEmpty()) {
            return true;
        }

        if (finalSelections.size() > 10) {
            String hint = this.getApplication().getString(R.string.converter_file_number_exceeded, 10);
            ToastUtil.showText(getActivity(), hint);
            return true;
        }

        return false;
    }

    /**
     * Counts only selected paths that are not already queued, so re-selecting a running file does
     * not use up a slot. For example, with 7 queued tasks and 5 selected files, 2 of them already
     * queued, 7 + 3 = 10 passes; with 4 new files, 7 + 4 = 11 shows a hint with 7 queued and 3
     * free.
     */
    private void checkTaskLimit(List<String> selectedFiles) {
        List<ConverterItem> originTasks = ConvertManager.getInstance().getTasks();
        if (originTasks == null || originTasks.isEmpty()) {
            convertIfOnline();
            return;
        }

        if (DEBUG) {
            Logger.debug("ConvertSelectFilesVm", "callback " + originTasks.size());
        }

        int count = originTasks.size();
        // A full queue of 10 or more blocks any new request.
        if (count >= 10) {
            ToastUtil.showTextRes(getActivity(), R.string.converter_task_count_limit_hint_1);
            return;
        } else if (count > 0) { // 队列未满, 但待转换数量可能超过允许转换数量
            ArrayList<String> existingTaskPaths = new ArrayList<>(count);
            for (ConverterItem item : originTasks) {
                if (DEBUG) {
                    Logger.debug("ConvertSelectFilesVm", "Running task: ConverterItem = " + item);
                }

                // Each queued task is expected to hold a single source path.
                LogUtil.assertTrue(item.getSrcFilePaths().size() == 1);
                existingTaskPaths.add(item.getSrcFilePaths().get(0));
            }

            int ignoredCount = 0;
            for (String path : selectedFiles) {
                // A path that appears twice in the selection and is already queued is counted
                // twice.
                if (existingTaskPaths.contains(path)) {
                    ++ignoredCount;
                }
            }

            if (count + (selectedFiles.size() - ignoredCount) > 10) {
                String hint = getApplication().getString(R.string.converter_task_count_limit_hint_2, count, 10 - count);
                ToastUtil.showText(getActivity(), hint);
                return;
            }

            convertIfOnline();
        }
    }

    private void convertIfOnline() {

        if (isNetworkAvailable()) {
            openConvertingFragment();
        } else {
            ToastUtil.showTextRes(getApplication(), R.string.converter_network_unavailable);
        }
    }

    private ArrayList<String> getSelectedFiles() {
        // Returns null when the fragment has been collected or is not a ConvertSelectFragment.
        return fragmentRef.get() instanceof ConvertSelectFragment ? ((ConvertSelectFragment)fragmentRef.get()).getSelectedFiles() : null;
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager cm =
                (ConnectivityManager)getActivity().getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // Checks only that a network is available, not that it is connected.
        if (netInfo != null && netInfo.isAvailable()) {
            return true;
        }
        return false;
    }

    private void openConvertingFragment() {
        BaseFragmentActivity activity = getActivity();
        if (activity == null) {
            if (DEBUG) {
                Logger.debug("ConvertSelectFilesVm", "openConvertFragment Ignore, reason : activity is null");
            }
            return;
        }

        ArrayList<String> currentSelection = this.getSelectedFiles();
        // An existing converting list fragment is reused as it is; only when one is built here is
        // the selection written to the intent extra, because this builder passes no arguments.
        Fragment fragment = activity.findFragment(ConvertingListFragment.class);
        if (fragment == null) {
            if (activity.getIntent() != null) {
                activity.getIntent().putStringArrayListExtra("_convert_select_files", currentSelection);
            }

            fragment = (Fragment) activity.createActivityBuilder("/converter/convert/ConvertingListFragment").build();
        }

        activity.replaceFragmentWithAnimation(R.id.container, fragment);

        // A null selection is reported as 0 files.
        int count = currentSelection == null ? 0 : currentSelection.size();

        Bundle bundle = new Bundle();
        bundle.putString("type", method);
        bundle.putString("number", count + "");
        ConvertReporter.getInstance().reportHomeConvert(2, bundle);
    }

    private void reportAction(String actionValue) {
        Bundle bundle = new Bundle();
        bundle.putString("value", actionValue);

        ConvertReporter.getInstance().reportHomeConvert(3, bundle);
    }

    /**
     * Finishes the host activity through the fragment when both still exist; the action is
     * reported either way.
     */
    public void onAddFile() {
        if (this.fragmentRef.get() != null && this.fragmentRef.get().getActivity() != null) {
            this.fragmentRef.get().getActivity().finish();
        }

        reportAction("addfile");
    }

    public void onCancel() {
        getActivity().finish();
    }

    /**
     * The clicked view's context is cast to Activity for the privilege check.
     */
    public void onConvertClicked(final View view) {
        if (DEBUG) {
            Logger.debug("ConvertSelectFilesVm", "onConvertClicked ");
        }

        final ArrayList<String> selectedFiles = getSelectedFiles();
        // An empty selection does nothing, with no toast.
        if (selectedFiles.isEmpty()) {
            return;
        }

        CheckPdfMemberManager.getInstance().checkConverterPrivilege((Activity) view.getContext(), selectedFiles,
                method, referrer, referrerDetail, new ConverterLauncher.PrivilegeCallback() {

                    // Every limit check and the launch run inside this callback; the file count is
                    // checked before the queue, and "convert" is reported only when both limits
                    // pass.
                    @Override
                    public void onDenied() {
                        if (checkFileCount(selectedFiles)) {
                            return;
                        }
                        checkTaskLimit(selectedFiles);
                        reportAction("convert");
                    }
                });
    }
}

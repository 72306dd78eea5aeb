/*
 * Runs a batch conversion screen. It turns the file paths from the hosting activity's intent into
 * one conversion parameter and one row view model per file, hands them to the list adapter and the
 * screen view model, and starts every conversion 300 ms after setup. Each row reports completion,
 * failure, retry and sharing back through listener callbacks, which update the shared flags in
 * ConvertViewModel that drive the spinner and the title count. On destroy it shows or cancels the
 * per-file notifications, depending on whether the user chose to keep converting in the
 * background, and then releases the listeners, the animator and the view model.
 */
package com.ixveno.pdf.converter.convert.ui.batchconversion;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Observable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.Logger;
import cn.norvavio.business.ads.AdScene;
import cn.norvavio.business.editor.SceneFlowAd;
import cn.norvavio.pdf.converter.library.manager.ConvertManager;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;
import cn.norvavio.pdf.share.common.ConvertFlags;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.StatusBarUtil;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.binding.BatchConversionBinding;
import com.ixveno.pdf.converter.convert.ConvertItemStatus;
import com.ixveno.pdf.converter.convert.PDFConverterProcedure;
import com.ixveno.pdf.converter.convert.ui.ConvertNotificationWrapper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/converter/convert/ConvertFragment")
public class ConvertFragment extends DataBindingFragment<BatchConversionBinding> implements BatchItemViewModel.ConvertItemListener {

    private static final boolean DEBUG = BaseConfig.DEBUG;

    private ConvertAdapter adapter = null;
    private ConvertViewModel viewModel = null;
    /**
     * Notifications for the files this screen started; rebuildNotifications fills the list, and
     * updateNotifications empties it once they are shown or cancelled.
     */
    private List<ConvertNotificationWrapper> notifications = new ArrayList<>();
    @Autowired(name = "pdf_refer")
    public String refer;
    @Autowired(name = "pdf_refer_detail")
    public String referDetail;
    /**
     * The row last reported through onShared, kept until the next onActivityResult decides whether
     * to drop it from the list.
     */
    private BatchItemViewModel pendingItem;
    private SceneFlowAd loadingHelper;
    /**
     * One parameter per selected file, in the same order as the adapter's rows; createItems builds
     * it and startConvert consumes it.
     */
    private List<PDFConverterProcedure.ConvertParam> convertParams = null;

    /**
     * isRunning works as a finished flag here: onItemDone sets it true once no row is busy, which
     * stops the spinner, and onRetry sets it false, which starts it again.
     */
    private Observable.OnPropertyChangedCallback rotationCallback = new Observable.OnPropertyChangedCallback() {
        @Override
        public void onPropertyChanged(Observable sender, int propertyId) {
            //判断是否需要旋转
            if (viewModel.isRunning.get()) {
                stopRotate();
            } else {
                startRotate();
            }
        }
    };

    //使用ObjectAnimator实现旋转
    private ObjectAnimator rotateAnimator = null;

    private void addNotification(PDFConverterProcedure.ConvertParam param) {
        // Expects each parameter to carry exactly one source path, as createItems builds them.
        LogUtil.assertTrue(param.getItem().getSrcFilePaths().size() == 1);

        ConvertNotificationWrapper conversionNotification = new ConvertNotificationWrapper(getActivity(), param.getItem());
        notifications.add(conversionNotification);
        // Adding the notification to the parameter's callbacks lets it receive the same conversion
        // events as the row view model.
        param.getCallbacks().add(conversionNotification);
    }

    private void dismissBanner() {
        viewModel.showLoading.set(false);
        // The helper is null when no ad was loaded or when it was already dismissed, so a second
        // call (onAdClosed, then onDestroy) only clears showLoading.
        if (loadingHelper != null) {
            getBinding().adContainer.removeAllViews();
            loadingHelper.destroy();
            loadingHelper = null;
        }
    }

    private void releaseResources() {
        // Listeners are removed first so that no row callback reaches this fragment during
        // teardown; updateNotifications must run before viewModel is nulled because it reads
        // keepInBackground.
        unregisterCallbacks();
        updateNotifications();

        for (BatchItemViewModel item : adapter.getItems()) {
            item.release();
        }
        if (viewModel != null) {
            viewModel.release();
            viewModel = null;
        }
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
        noop();
    }

    private void rebuildNotifications() {
        notifications.clear();
        // Example: with parameters for files A, B and C, and B already listed as running by
        // ConvertManager, only A and C get a notification; when nothing is running, all three get
        // one.
        List<ConverterItem> convertItems = ConvertManager.getInstance().getRunningItems();
        if (convertItems == null || convertItems.isEmpty()) {
            for (PDFConverterProcedure.ConvertParam param : convertParams) {
                addNotification(param);
            }
        } else {
            for (PDFConverterProcedure.ConvertParam param : convertParams) {
                if (convertItems.contains(param.getItem())) {
                    continue;
                }
                addNotification(param);
            }
        }
    }

    private List<BatchItemViewModel> createItems() {
        String convertMethod = getConvertMethod();

        // The paths come from the activity intent, not from the fragment arguments, and at least
        // one path is expected.
        List<String> strArray = requireActivity().getIntent().
                getStringArrayListExtra("_convert_select_files");
        LogUtil.assertNotNull(strArray);
        LogUtil.assertFalse(strArray.isEmpty());
        List<BatchItemViewModel> itemVMS = new ArrayList<>(strArray.size());
        convertParams = new ArrayList<>(strArray.size());
        for (String srcPath : strArray) {
            File file = new File(srcPath);
            // Each parameter also carries the refer values that the ARouter injector filled in
            // before this runs.
            PDFConverterProcedure.ConvertParam convertParam = PDFConverterProcedure.generateConvertParam(convertMethod, file.getPath(), refer, referDetail);
            BatchItemViewModel itemVM = new BatchItemViewModel(file, (BaseFragmentActivity) getActivity(), convertParam);
            // The row view model joins the parameter's callbacks so that it hears that file's
            // conversion events; addNotification later adds a notification to the same list.
            convertParam.getCallbacks().add(itemVM);
            convertParams.add(convertParam);
            itemVMS.add(itemVM);
        }
        return itemVMS;
    }

    private String getConvertMethod() {
        return requireActivity().getIntent().getStringExtra("_converter_method");
    }

    private void loadBanner() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // The helper is created once and reused; dismissBanner nulls it, so a later call builds a
        // new one.
        if (loadingHelper == null) {
            loadingHelper = new SceneFlowAd();
        }
        if (!loadingHelper.isEnabled()) {
            return;
        }
        loadingHelper.load(activity, new AdScene.AdSceneListener() {
            @Override
            public void onAdRequested(@NonNull String placeId) {

            }

            @Override
            public void onAdLoaded(@NonNull String placeId) {
                // dismissBanner may have destroyed and nulled the helper before the ad finished
                // loading, so a late load is ignored instead of being shown in the container.
                if (loadingHelper != null) {
                    loadingHelper.show(getBinding().adContainer, placeId);
                    viewModel.showLoading.set(true);
                }
            }

            @Override
            public void onAdShown(@NonNull String placeId) {

            }

            @Override
            public void onAdFailed(@NonNull String placeId, @Nullable String errorMsg) {

            }

            @Override
            public void onAdClosed(@NonNull String placeId) {
                dismissBanner();
            }
        });
    }

    private void initData() {
        viewModel = new ConvertViewModel((BaseFragmentActivity) getActivity());
        // createItems also fills convertParams, which startConvert relies on later.
        List<BatchItemViewModel> itemVMs = createItems();
        viewModel.addItems(itemVMs);
        String convertMethod = getConvertMethod();
        adapter = new ConvertAdapter(getContext(), itemVMs, convertMethod);
        // Listeners are registered after addItems, so the isRunning.set(false) inside addItems
        // never reaches rotationCallback.
        registerCallbacks();
    }

    private void initViews() {
        getBinding().setBatchConversion(viewModel);
        // The spinner starts here no matter what; rotationCallback reacts only to later changes of
        // isRunning.
        startRotate();

        // Layout manager
        getBinding().recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        getBinding().recyclerView.setAdapter(adapter);
        String convertMethod = getConvertMethod();
        // The title comes from the same per-method info that the adapter uses for the row icon.
        getBinding().titleView.setText(ConvertItemStatus.getInfo(convertMethod, getContext().getApplicationContext()).getTitle());
    }

    @Override
    protected void configImmersionBar(ImmersionBar bar) {

    }

    /**
     * Returns true when no row is busy, which includes an empty list.
     */
    private boolean allFinished() {
        for (BatchItemViewModel itemVM : adapter.getItems()) {
            if (itemVM.busy.get()) {
                return false;
            }
        }
        return true;
    }

    private void noop() {

    }

    private void onItemDone() {
        // Once the batch is marked done, further row results leave the flags alone.
        if (getBinding().getBatchConversion().isRunning.get()) {
            return;
        }
        // All three flags are set only when no row is busy; setting isRunning true stops the
        // spinner through rotationCallback.
        if (allFinished()) {
            viewModel.isRunning.set(true);
            viewModel.isFinished.set(true);
            viewModel.isCompleted.set(true);
        }
    }

    @Override
    public void onCompleted(BatchItemViewModel itemVM) {
        if (DEBUG) {
            Logger.debug("ConvertFragment", "onSuccess ");
        }
        // onItemDone runs before the count goes up, so the done flags can be set while the title
        // still shows the old count; refreshProgress then rewrites it. For example, with 3 files
        // the second success moves the title from 1/3 to 2/3.
        onItemDone();
        viewModel.successCount.set(viewModel.successCount.get() + 1);
        viewModel.refreshProgress();
        ConvertFlags.hasNewResult = true;
    }

    @Override
    public void onFailed(BatchItemViewModel itemVM) {
        if (DEBUG) {
            Logger.debug("ConvertFragment", "onError ");
        }
        // A failure counts toward finishing the batch but not toward successCount, so the title
        // can end below the total, for example 2/3.
        onItemDone();
    }

    private void dismissBannerIfPaid() {
        if (Billing.isVip()) {
            dismissBanner();
        }
    }

    @Override
    public void onRetry(BatchItemViewModel itemVM) {
        // Clearing isRunning restarts the spinner through rotationCallback and lets onItemDone
        // mark the batch done again later.
        viewModel.isRunning.set(false);
        viewModel.isCompleted.set(false);
    }

    @Override
    protected void initView(LayoutInflater inflater, Bundle savedState) {
        super.initView(inflater, savedState);
        // initData must run first because startConvert reads the convertParams that createItems
        // builds.
        this.initData();
        this.startConvert();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.k_pdf_converter_activity_batch_conversion;
    }

    private void registerCallbacks() {
        for (BatchItemViewModel itemVM : adapter.getItems()) {
            itemVM.addListener(this);
        }
        // rotationCallback is kept in a field so that unregisterCallbacks can remove the same
        // instance.
        viewModel.isRunning.addOnPropertyChangedCallback(rotationCallback);
    }

    private void updateNotifications() {
        // A false keepInBackground means the user chose to stop, so every notification and every
        // row's conversion is cancelled; otherwise each notification is shown.
        if (!viewModel.keepInBackground.get()) {
            for (ConvertNotificationWrapper conversionNotification : notifications) {
                conversionNotification.cancel();
            }
            for (BatchItemViewModel itemVM : adapter.getItems()) {
                itemVM.cancel();
            }
        } else {
            if (DEBUG) {
                Logger.debug("ConvertFragment", "[showNotify] mNotifications = " + notifications.size());
            }
            for (ConvertNotificationWrapper conversionNotification : notifications) {
                conversionNotification.show(getContext());
            }
        }
        // The list is emptied in both cases so that no notification is shown or cancelled twice.
        notifications.clear();
    }

    private void startConvert() {
        if (DEBUG) {
            Logger.debug("ConvertFragment", "startConvert");
        }
        // The 300 ms delay puts the work on the main handler after initView has returned.
        long delayTime = 300;
        MainHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Notifications are rebuilt right before conversion starts, so files that
                // ConvertManager is already running are skipped.
                rebuildNotifications();
                PDFConverterProcedure.converterFile(getActivity(), false, convertParams);
            }
        }, delayTime);
    }

    private void startRotate() {
        // Start and stop are both posted to the main handler, so they run in the order they were
        // requested.
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (rotateAnimator == null) {
                    // Rotates loadingIcon from 0 to 360 degrees over 3000 ms and repeats without
                    // end; an existing animator is reused.
                    rotateAnimator = ObjectAnimator.ofFloat(binding.loadingIcon, "rotation", 0f, 360f);
                    rotateAnimator.setDuration(3000);
                    rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
                }
                rotateAnimator.start();
            }
        });
    }

    private void stopRotate() {
        MainHandler.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (rotateAnimator != null) {
                    // end() jumps to the final value and the animator is dropped, so the next
                    // startRotate creates a new one.
                    rotateAnimator.end();
                    rotateAnimator = null;
                }
            }
        });
    }

    private void unregisterCallbacks() {
        for (BatchItemViewModel itemVM : adapter.getItems()) {
            itemVM.removeListener(this);
        }
        viewModel.isRunning.removeOnPropertyChangedCallback(rotationCallback);
    }

    @Override
    public boolean needsTitleBar() {
        // Runs the view model's back-press flow, which either shows the exit dialog or goes to the
        // main screen, and then returns true.
        this.viewModel.onBackPressed();
        return true;
    }


    @Override
    public void onShared(BatchItemViewModel itemVM) {
        // Remembered only until the next activity result.
        pendingItem = itemVM;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request and result code pair removes the shared row from the adapter's list;
        // any other result just forgets the row. The change becomes visible when onResume calls
        // notifyDataSetChanged.
        if (requestCode == 16 && resultCode == 18) {
            if (pendingItem != null) {
                adapter.getItems().remove(pendingItem);
            }
        }
        pendingItem = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismissBanner runs before releaseResources because it reads viewModel.showLoading, and
        // releaseResources nulls viewModel.
        dismissBanner();
        releaseResources();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Billing.isVip()) {
            // Paid users never see the banner area, and dismissBannerIfPaid below also removes any
            // loaded flow ad.
            viewModel.showBanner.set(false);
        }
        for (BatchItemViewModel item : adapter.getItems()) {
            item.onResume();
        }
        // Rebinding every row after each row's onResume also shows any removal made in
        // onActivityResult.
        adapter.notifyDataSetChanged();
        dismissBannerIfPaid();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        StatusBarUtil.setStatusBar(false, getActivity());

        initViews();
        loadBanner();
        // The placeholder view is sized to the status bar height so that the content starts below
        // the status bar.
        ViewGroup.LayoutParams lp = binding.statusBarView.getLayoutParams();
        lp.height = DensityUtil.getStatusBarHeight(view.getContext());
        binding.statusBarView.setLayoutParams(lp);
    }
}

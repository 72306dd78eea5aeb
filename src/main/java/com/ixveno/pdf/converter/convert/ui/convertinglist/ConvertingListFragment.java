/*
 * Runs a batch conversion for the files passed in the hosting activity's intent and shows their
 * progress. setBinding first sets up the flow ad, exit ad and toolbar. It then builds one
 * BatchItemViewModel and one ConvertParam per file, and registers the view model and then the
 * adapter as callbacks on each param. After a 300 ms delay, startConvert adds a notification
 * wrapper for every param not already in ConvertManager's task list and hands all params to
 * PDFConverterProcedure. Back navigation checks whether any row is still busy; if so it starts the
 * pending notifications before leaving for the main activity.
 */
package com.ixveno.pdf.converter.convert.ui.convertinglist;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.business.ads.AdScene;
import cn.norvavio.business.ads.NativeAdManager;
import cn.norvavio.business.editor.SceneExitAd;
import cn.norvavio.business.editor.SceneFlowAd;
import cn.norvavio.pdf.converter.library.manager.ConvertManager;
import cn.norvavio.pdf.share.analytics.ConvertEvents;
import cn.norvavio.pdf.share.analytics.ConvertReporter;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar;
import cn.norvavio.pdf.share.util.MainHandler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.binding.ToolbarListBinding;
import com.ixveno.pdf.converter.convert.PDFConverterProcedure;
import com.ixveno.pdf.converter.convert.ui.ConvertNotificationWrapper;
import com.ixveno.pdf.converter.convert.ui.batchconversion.BatchItemViewModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Route(path = "/converter/convert/ConvertingListFragment")
public class ConvertingListFragment extends DataBindingFragment<ToolbarListBinding> {

    private ConvertingAdapter convertAdapter;
    /**
     * Filled by loadConvertItems and emptied by reportBackground once their notifications have
     * been started.
     */
    private List<ConvertNotificationWrapper> convertingItems = new ArrayList<>();
    /**
     * Stays null until createConvertTasks runs in setBinding; setBinding's callback loop and
     * loadConvertItems both iterate it, so neither may run first.
     */
    private List<PDFConverterProcedure.ConvertParam> convertProcedures = null;
    /**
     * Non-null means an ad was already created for this view, which makes showFlowAd return early;
     * hideFlowAd resets it.
     */
    private SceneFlowAd flowAd;


    private void addConvertItem(PDFConverterProcedure.ConvertParam convertParam) {
        // Each wrapper is built from a single-source ConverterItem, so multi-file params are not
        // expected here.
        LogUtil.assertTrue(convertParam.getItem().getSrcFilePaths().size() == 1);
        ConvertNotificationWrapper wrapper = new ConvertNotificationWrapper(getActivity(), convertParam.getItem());
        convertingItems.add(wrapper);
        // The wrapper also joins the param's callbacks, after the view model and adapter that
        // setBinding added.
        convertParam.getCallbacks().add(wrapper);
    }

    /**
     * Nulling flowAd lets a later showFlowAd create a fresh one.
     */
    private void hideFlowAd() {
        // The list layout and container views are cleared even when no ad object exists.
        getBinding().listLayout.setVisibility(View.GONE);
        getBinding().container.removeAllViews();
        NativeAdManager manager = flowAd;
        if (manager != null) {
            manager.clearAds();
            flowAd = null;
        }
    }

    /**
     * loadConvertItems after that ,  convertingItems has task content,
     */
    private void loadConvertItems() {
        // Clearing first stops repeated calls from creating duplicate wrappers.
        convertingItems.clear();
        List<ConverterItem> runningTask = ConvertManager.getInstance().getTasks();
        if (runningTask == null || runningTask.isEmpty()) {
            for (PDFConverterProcedure.ConvertParam convertParam : convertProcedures) {
                addConvertItem(convertParam);
            }
        } else {
            for (PDFConverterProcedure.ConvertParam convertParam : convertProcedures) {
                // Params whose item is already among ConvertManager's tasks (found with contains,
                // which uses equals) get no new wrapper.
                if (runningTask.contains(convertParam.getItem())) {
                    continue;
                }
                addConvertItem(convertParam);
            }
        }
    }

    private List<BatchItemViewModel> createConvertTasks() {
        String convertMethod = getConvertMethod();
        // The selected file paths must be in the intent; an absent or empty list fails the
        // assertions that follow.
        ArrayList<String> batchFilePaths = requireActivity().getIntent().getStringArrayListExtra("_convert_select_files");
        LogUtil.assertNotNull(batchFilePaths);
        LogUtil.assertFalse(batchFilePaths.isEmpty());
        List<BatchItemViewModel> result = new ArrayList<>(batchFilePaths.size());
        convertProcedures = new ArrayList<>(batchFilePaths.size());
        for (String fp : batchFilePaths) {
            File file = new File(fp);
            // Each ConvertParam carries the convert method and the referrer values read from the
            // activity intent.
            PDFConverterProcedure.ConvertParam convertParam = PDFConverterProcedure.generateConvertParam(convertMethod,
                    file.getPath(), getReferFrom(), getReferDetail());
            BatchItemViewModel item = new BatchItemViewModel(file, (BaseFragmentActivity) getActivity(), convertParam);
            // The view model listens on its own param, so conversion progress reaches that row
            // directly.
            convertParam.getCallbacks().add(item);
            convertProcedures.add(convertParam);
            result.add(item);
        }
        return result;
    }

    private String getConvertMethod() {
        return requireActivity().getIntent().getStringExtra("_converter_method");
    }

    private String getReferFrom() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity.getIntent().getStringExtra("pdf_refer");
        }
        // When the fragment is detached, this falls back to an empty value instead of reading an
        // intent.
        return "";
    }

    private String getReferDetail() {
        Activity activity = getActivity();
        if (activity != null) {
            return activity.getIntent().getStringExtra("pdf_refer_detail");
        }
        return "";
    }

    private void showFlowAd() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (flowAd != null) {
            return;
        }
        // flowAd stays set even when canShow is false, so later calls return early until
        // hideFlowAd clears it.
        flowAd = new SceneFlowAd();
        // When canShow is false the created instance is kept, and this method stays a no-op until
        // hideFlowAd runs.
        if (!flowAd.canShow()) {
            return;
        }
        // The list layout stays hidden until onLoad manages to show the ad in the container.
        getBinding().listLayout.setVisibility(View.GONE);
        flowAd.requestAd(activity, new AdScene.AdSceneListener() {
            @Override
            public void onShow(@NonNull String position) {
            }

            @Override
            public void onClick(@NonNull String position) {
            }

            @Override
            public void onLoad(@NonNull String position) {
                // showAd decides visibility: the layout is shown only if the ad was placed in the
                // container for this position.
                if (flowAd.showAd(getBinding().container, position)) {
                    getBinding().listLayout.setVisibility(View.VISIBLE);
                } else {
                    getBinding().listLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClose(@NonNull String position) {
                // Closing or failing both go through hideFlowAd, which also nulls flowAd so a
                // later showFlowAd can request again.
                hideFlowAd();
            }

            @Override
            public void onError(@NonNull String position, @Nullable String error) {
                hideFlowAd();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_converting_layout;
    }

    @Override
    protected void setBinding(ToolbarListBinding binding) {
        showFlowAd();
        SceneExitAd.showExitAd(requireActivity());
        binding.toolbar.setOnLeftButtonClickListener(this::onBackClick);
        String title = getResources().getString(R.string.converter_reconvert_title);
        binding.toolbar.setTitle(title);
        // The ConstantState copy plus mutate gives this toolbar its own drawable instance, so the
        // tint does not spread to other users of the same resource.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.converter_select_title_bar_history);
        Drawable.ConstantState constantState = drawable.getConstantState();
        if (constantState != null) {
            drawable = constantState.newDrawable();
        }
        drawable = DrawableCompat.wrap(drawable).mutate();
        DrawableCompat.setTint(drawable, Color.parseColor("#cc000000"));
        binding.toolbar.setRightButtonIconOne(drawable);
        binding.toolbar.setOnRightButtonOneClickListener(new KSToolbar.OnRightButtonOneClickListener() {
            @Override
            public void onClick(View view) {
                ConvertEvents.logConvertEvent("convert_history_btn", "click", "", "history", getReferFrom(), getReferDetail());
                // The history button opens the main activity with _v_p_index 2, while back
                // navigation uses 0.
                openMainActivity(2);
            }
        });
        // The tasks must be built before the adapter, since the adapter copies this list and the
        // callback loop below needs convertProcedures set.
        List<BatchItemViewModel> converterItems = createConvertTasks();
        convertAdapter = new ConvertingAdapter(getContext(), converterItems, getConvertMethod());
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.recyclerView.setAdapter(convertAdapter);
        for (PDFConverterProcedure.ConvertParam convertParam : convertProcedures) {
            convertParam.getCallbacks().add(convertAdapter);
        }
        ConvertEvents.logConvertEvent("convert_list_page", "show", "", "history", getReferFrom(), getReferDetail());
        // The conversion itself is deferred to startConvert rather than started during binding.
        scheduleConvert();
    }

    private void openMainActivity(int index) {
        ARouter.getInstance().build("/converter/main/mainActivity")
                .withTransition(R.anim.slide_in_bottom, R.anim.slide_out_bottom)
                .withInt("_v_p_index", index)
                .navigation(getActivity());
    }

    private void postBackgroundEvent(String value) {
        Bundle bundle = new Bundle();
        bundle.putString("value", value);
        ConvertReporter.getInstance().reportHomeConvert(4, bundle);
    }

    private void onBackClick(View view) {
        // The toolbar's back button runs the same busy check, background handling and exit flow as
        // system back navigation.
        needsTitleBar();
    }

    private void reportBackground() {
        ConvertEvents.logConvertEvent("background_process_btn", "click", "", "history",
                getReferFrom(),
                getReferDetail());
        // Notifications start only for wrappers collected by loadConvertItems, and clearing the
        // list afterwards keeps a second back press from starting them again.
        for (ConvertNotificationWrapper wrapper : convertingItems) {
            wrapper.startNotification(getContext());
        }
        convertingItems.clear();
    }

    @Override
    public boolean needsTitleBar() {
        boolean isBusy = false;
        // Only view-model rows are checked, and the first busy one decides the result; failed or
        // finished rows do not count.
        for (Object item : convertAdapter.getItems()) {
            if (item instanceof BatchItemViewModel) {
                BatchItemViewModel viewModel = (BatchItemViewModel) item;
                if (viewModel.busy.get()) {
                    isBusy = true;
                    break;
                }
            }
        }
        ConvertEvents.logConvertEvent("back", "click", "", "history",
                getReferFrom(), getReferDetail());
        if (isBusy) {
            // When a conversion is still running, the flag is stored, notifications are started
            // and a background report is sent before leaving.
            TempPreferences.setConverterTaskRunning(getContext(), isBusy);
            reportBackground();
            postBackgroundEvent("background");
        }
        Runnable exitRunnable = new Runnable() {
            @Override
            public void run() {
                openMainActivity(0);
            }
        };
        // If the exit ad is not shown, the main activity opens immediately; otherwise the ad is
        // given the runnable to call later.
        if (!SceneExitAd.tryShowExitAd(requireActivity(), exitRunnable)) {
            exitRunnable.run();
        }
        return true;
    }

    private void scheduleConvert() {
        // Posted with a 300 ms delay; startConvert returns without converting if the fragment has
        // lost its activity by then.
        MainHandler.getInstance().postDelayed(this::startConvert, 300);
    }

    /**
     * loadConvertItems runs before the files are handed to the converter.
     */
    private void startConvert() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        loadConvertItems();
        // Passes false together with every param, including those skipped for notifications in
        // loadConvertItems.
        PDFConverterProcedure.converterFile(activity, false, convertProcedures);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 16 with a non-null result is handled, and action and paths must both
        // be non-empty before the adapter is updated.
        if (requestCode == 16 && data != null) {
            String action = data.getStringExtra("convert_action_method_key");
            ArrayList<String> paths = data.getStringArrayListExtra("convert_action_path_key");
            if (!TextUtils.isEmpty(action) && paths != null && !paths.isEmpty()) {
                convertAdapter.updateFilePaths(action, paths);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the flow ad and empties the container when the view goes away, so a recreated
        // view starts with flowAd null.
        hideFlowAd();
    }
}

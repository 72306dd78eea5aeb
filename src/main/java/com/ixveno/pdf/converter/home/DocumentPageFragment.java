/*
 * Shows the document page. When its view is ready, it registers for three loading broadcasts,
 * rearranges the grid items and fills four of them with the label and icon of resolved
 * cloud-storage apps. Each time the page is shown, it posts a flow-ad request to the UI thread
 * with a delay of 100. adSession keeps this to at most one request until releaseAd clears it,
 * which onDestroy also does before unregistering the receiver. Results of the cloud-app launch
 * from DocumentListViewModel arrive in onActivityResult. That method checks the returned type and
 * path, then sends images to image-to-PDF conversion and other files to the converter type
 * chooser.
 */
package com.ixveno.pdf.converter.home;

import com.alibaba.android.arouter.launcher.ARouter;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import java.io.File;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.business.ads.AdScene;
import cn.norvavio.business.editor.SceneFlowAd;
import cn.norvavio.pdf.document.tooldocument.new_document.ThirdPartAppResolver;
import cn.norvavio.pdf.document.tooldocument.new_document.ThirdPartEntity;
import cn.norvavio.pdf.share.converter.ConverterLauncher;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.BroadcastHelper;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.binding.DocumentListBinding;
import com.ixveno.pdf.converter.convert.PDFConverterProcedure;
import com.ixveno.pdf.converter.fragment.BaseBindingPage;
import com.norvavio.overseaad.s2s.util.KThreadUtil;

public final class DocumentPageFragment extends BaseBindingPage<DocumentListBinding>
        implements BroadcastHelper.OnBroadcastListener  {
    /**
     * Set in onViewReady and unregistered in onDestroy. It stays null when onViewReady returns
     * early, and onDestroy then skips unregistering.
     */
    private BroadcastReceiver receiver = null;

    @Override
    public int getTitleRes() {
        return R.string.pdf_converter_page_document_page_title;
    }


    /**
     * Hides and empties the ad views and drops the session. With adSession null, the next
     * showAd may request again. A second call only hides the views again.
     */
    private void releaseAd() {

        getBinding().container.setVisibility(View.GONE);
        getBinding().frame.removeAllViews();

        if (adSession != null) {
            adSession.clearAds();

        }
        adSession = null;
    }

    /**
     * Returns early without an activity or while a session is stored, so repeated shows do not
     * stack requests. A session that canShow rejects stays stored, so later calls stop at that
     * check until releaseAd clears it.
     */
    private void showAd() {
        final FragmentActivity context = getActivity();
        if (context == null) {
            return;
        }
        if (adSession != null) {
            return ;
        }
        adSession = new SceneFlowAd();
        if (!adSession.canShow()) {
            return ;
        }
        // The container stays hidden until a callback places an ad in frame.
        getBinding().container.setVisibility(View.GONE);
        adSession.requestAd(context, new AdScene.AdSceneListener() {

            @Override
            public void onLoad(@NonNull String adPosition) {
                releaseAd();
            }

            @Override
            public void onShow(@NonNull String adPosition) {

            }

            @Override
            public void onClick(@NonNull String adPosition) {
                // Container visibility follows whether adSession.showAd placed the ad into frame.
                if (adSession.showAd(getBinding().frame, adPosition)) {
                    getBinding().container.setVisibility(View.VISIBLE);

                } else {
                    getBinding().container.setVisibility(View.GONE);
                }
            }

            @Override
            public void onClose(@NonNull String adPosition) {
            }

            @Override
            public void onError(@NonNull String adPosition, @Nullable String errMsg) {
                // A failed request discards the session, so a later showAd can request again.
                releaseAd();
            }
        });
    }

    private SceneFlowAd adSession;

    /**
     * Acts only while the activity is alive and the binding holds its view model. It calls the
     * view model's onCleared, then posts showAd to the UI thread with a delay of 100.
     */
    @Override
    public void onFragmentShown() {
        super.onFragmentShown();
        if (getActivity() != null && !getActivity().isFinishing()) {
            if (getBinding() != null
                    && getBinding().getViewModel() != null) {
                getBinding().getViewModel().onCleared();
                KThreadUtil.runInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showAd();
                    }
                }, 100);

            }
        }
    }



    private long lastTime = 0;

    /**
     * Of the three actions registered in onViewReady, only loading start does anything: it routes
     * through ARouter to the loading screen without a context. Progress and end fall to default.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        switch (action) {
            case "askw_broadcast_action_loading_start":
                ARouter.getInstance().build("/loading/activity/new/loading").navigation();
                break;
            default:
                break;
        }
    }

    /**
     * Tags forwarded with each conversion; every accepted result replaces referDetail with the
     * view model's clickSource.
     */
    public String referPage = "docoment_page";
    public String referDetail = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Needs result data and a bound view model, because the request code and click source come
        // from it.
        if (data == null || getBinding() == null || getBinding().getViewModel() == null) {
            return;
        }
        DocumentListViewModel viewModel = getBinding().getViewModel();
        if (viewModel.getRequestCode() != requestCode) {
            return;
        }
        // Continues only on RESULT_OK with a live activity; cancelled results end here without a
        // toast.
        if (resultCode == Activity.RESULT_OK && getActivity() != null && !requireActivity().isFinishing()) {
            FragmentActivity activity = requireActivity();
            // A missing MIME type shows the unsupported-file toast; below, a missing or unreadable
            // path shows the not-exist toast.
            String mineType = data.getStringExtra("rbkm_dkef");
            if (TextUtils.isEmpty(mineType)) {
                ToastUtil.show(AppContextHolder.getContext2(), ResourceUtils.getString4(R.string.public_unsupport_file_tips));
                return;
            }
            String filePath = data.getStringExtra("rbktp_dfdf");
            if (TextUtils.isEmpty(filePath)) {
                ToastUtil.show(AppContextHolder.getContext2(), ResourceUtils.getString4(R.string.public_doc_not_exist_tip));
                return;
            }
            final File file = new File(filePath);
            if (!file.exists() || !file.canRead()) {
                ToastUtil.show(AppContextHolder.getContext2(), ResourceUtils.getString4(R.string.public_doc_not_exist_tip));
                return;
            }
            // If getClickSource throws, referDetail keeps the value from the previous result.
            try {
                referDetail = viewModel.getClickSource();
            } catch (Exception e) {

            }
            // For example, "image/jpeg" goes to image-to-PDF conversion and "application/pdf" goes
            // to the converter type chooser.
            if (mineType.startsWith("image")) {
                //图片转成pdf
                PDFConverterProcedure.convertImage2Pdf((BaseActivity) activity, referPage, referDetail, filePath);
            } else {
                ConverterLauncher.showConverterTypeChooser(activity, filePath, referPage, referDetail);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Unregistering needs the activity, so it runs only when both the receiver and the activity
     * are present.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        releaseAd();
        FragmentActivity activity = getActivity();
        if (receiver != null && activity != null) {
            BroadcastHelper.unregister(activity, receiver);
        }
    }

    @Override
    public void onViewReady(@NonNull LayoutInflater inflater, @NonNull View rootView,
            @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Without an activity, nothing is registered or rearranged, and the grid stays as the
        // layout defines it.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // 注册广播监听
        String[] intentActions = {
                "askw_broadcast_action_loading_start",
                "askw_broadcast_action_loading_progress",
                "askw_broadcast_action_loading_end"
        };
        // Passing this as the listener makes matching broadcasts reach onReceive.
        receiver = BroadcastHelper.register(activity, intentActions, this);

        // Shows the second row, hides items six and eight, and turns item one into the browse-more
        // entry.
        getBinding().rowTwo.setVisibility(View.VISIBLE);
        getBinding().itemSix.itemContainer.setVisibility(View.GONE);
        getBinding().itemEight.itemContainer.setVisibility(View.GONE);
        getBinding().itemOne.itemIcon.setImageResource(R.mipmap.home_browse_more_icon);
        getBinding().itemOne.itemTitle.setText(R.string.pdf_converter_scan_browse_more);

        // Items four, five, three and two take the label and icon resolved for the
        // getGoogleDrivePackage, getOneDrivePackage, getDropboxPackage and getBoxPackage packages,
        // in that order.
        kotlin.Pair<ThirdPartEntity, Boolean> resolveResult = getBinding().getViewModel().resolveFileItem(activity, ThirdPartAppResolver.Companion.getGoogleDrivePackage());
        getBinding().itemFour.itemTitle.setText(resolveResult.component1().getLabelString());
        getBinding().itemFour.itemIcon.setImageDrawable(resolveResult.component1().getIconDrawable());

        resolveResult = getBinding().getViewModel().resolveFileItem(activity, ThirdPartAppResolver.Companion.getOneDrivePackage());
        getBinding().itemFive.itemTitle.setText(resolveResult.component1().getLabelString());
        getBinding().itemFive.itemIcon.setImageDrawable(resolveResult.component1().getIconDrawable());

        resolveResult = getBinding().getViewModel().resolveFileItem(activity, ThirdPartAppResolver.Companion.getDropboxPackage());
        getBinding().itemThree.itemTitle.setText(resolveResult.component1().getLabelString());
        getBinding().itemThree.itemIcon.setImageDrawable(resolveResult.component1().getIconDrawable());

        resolveResult = getBinding().getViewModel().resolveFileItem(activity, ThirdPartAppResolver.Companion.getBoxPackage());
        getBinding().itemTwo.itemTitle.setText(resolveResult.component1().getLabelString());
        getBinding().itemTwo.itemIcon.setImageDrawable(resolveResult.component1().getIconDrawable());

        // Item seven is shown as the QR-code scan entry.
        getBinding().itemSeven.itemContainer.setVisibility(View.VISIBLE);
        getBinding().itemSeven.itemIcon.setImageResource(R.mipmap.home_qr_code_scan_icon);
        getBinding().itemSeven.itemTitle.setText(R.string.pdf_converter_scan_qr_code);
    }

    /**
     * BaseBindingPage casts this layout's binding to DocumentListBinding, the class's type
     * argument.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.pdf_converter_fragment_document_page;
    }
}

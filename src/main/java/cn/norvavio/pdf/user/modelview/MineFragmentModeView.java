/*
 * Backs the personal "mine" screen of the editor build as an AndroidViewModel. Observable fields
 * drive the VIP, member-time and free-trial sections, while skuLiveData and loginRequest carry SKU
 * lists and login requests out to the screen. Membership is decided either from locally stored
 * start and expiry times (refreshMemberInfo) or from a server lookup by charge number
 * (refreshMemberState, then queryMemberExpiry). When membership is not active, checkTrialInfo and
 * showTrialInfo switch the section to the trial display. Non-pro refresh paths finish with
 * updateFreeTrialBanner, which reads vipActive and so has to run after it is set; pro versions
 * skip the lookups.
 */
package cn.norvavio.pdf.user.modelview;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.k;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import base.common.core.BuildConfig;
import base.common.core.util.Logger;
import base.common.core.util.thread.BackgroundExecutor;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.pay.api.MemberStatusChecker;
import cn.norvavio.pdf.pay.data.PayPermissionInfo;
import cn.norvavio.pdf.pay.data.sku.GpSkuInfo;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseActivity;
import cn.norvavio.pdf.pay.view.editor.EditorSubscribeActivity;
import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.analytics.ActionDispatcher;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;
import cn.norvavio.pdf.share.cloudcontrol.model.CloudPayConfig;
import cn.norvavio.pdf.share.cloudcontrol.model.MeFreeTrialConfig;
import cn.norvavio.pdf.share.debug.DebugActivity;
import cn.norvavio.pdf.share.network.request.callback.HttpCallback;
import cn.norvavio.pdf.share.network.request.callback.handler.DefaultRequestHandler;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.sku.SkuLoader;
import cn.norvavio.pdf.share.ui.widgets.dialog.item.SkuInfo;
import cn.norvavio.pdf.share.util.AppUtils;
import cn.norvavio.pdf.share.util.DateUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.util.JsonUtil;
import cn.norvavio.pdf.share.util.ThreadHelper;
import cn.norvavio.pdf.share.util.CloudFileLauncher;

import java.util.Date;
import java.util.List;

public class MineFragmentModeView extends AndroidViewModel {

    private CloseListener closeListener;

    public interface CloseListener {
        void onClose();
    }

    public ObservableField<Integer> trialDays = new ObservableField<>();
    public ObservableField<String> expiryText = new ObservableField<>();
    public ObservableField<String> statusText = new ObservableField<>();
    public ObservableField<String> maturityText = new ObservableField<>();
    public ObservableBoolean vipActive = new ObservableBoolean();//决定开启VIP还是续费VIP的按钮

    public ObservableBoolean showMemberInfo = new ObservableBoolean();//VIP名下信息:开通时间/剩余时间体验
    public ObservableBoolean showFreeTrial = new ObservableBoolean();//是否显示免费试用信息
    /**
     * Set to true only by the pro-version branch of refreshMemberInfo and never reset in this
     * class.
     */
    public ObservableBoolean loggedOut = new ObservableBoolean();
    public ObservableField<String> memberTimeText = new ObservableField<>();

    private List<SkuInfo> skuList;
    public ObservableField<Boolean> showUpgrade = new ObservableField<>(false);
    /**
     * Starts from whether free trial is supported and is recomputed by updateFreeTrialBanner after
     * each membership decision.
     */
    public ObservableField<Boolean> showFreeTrialBanner;
    public android.arch.lifecycle.k<List<SkuInfo>> skuLiveData = new k<>();
    /**
     * Carries true from onMemberCenterClick when logged out, and false from onRecommendClick and
     * onShareAppClick, so the observer tells the cases apart by value.
     */
    public android.arch.lifecycle.k<Boolean> loginRequest = new k<>();
    /**
     * Reads skuList when it runs, so it forwards whatever the most recent finished load wrote.
     */
    private Runnable refreshRunnable = () -> skuLiveData.a(skuList);

    public MineFragmentModeView(@NonNull Application application) {
        super(application);
        // Non-release builds show the upgrade entry from the start.
        showUpgrade.set(!BuildConfig.RELEASE);
        showFreeTrialBanner = new ObservableField<>(AppUtils.supportsFreeTrial(getApplication()));
    }

    /**
     * Does nothing unless free trial is supported. If the stored pay-permission JSON yields info
     * with more than zero free VIP days, the trial display is tried at once. Otherwise (null info
     * or zero days) the server is asked, and the display is tried on any result.
     */
    private void checkTrialInfo() {
        if (AppUtils.supportsFreeTrial(BaseApplication.getInstance())) {
            PayPermissionInfo permissionInfo = JsonUtil.fromJson(AccountManager.getInstance().getPayPermissionJson(), PayPermissionInfo.class);
            if ((permissionInfo != null && permissionInfo.getVipFreeDays() > 0)) {
                showTrialInfo();
            } else {
                //检查试用数据
                MemberStatusChecker.queryTrialInfo(new MemberStatusChecker.TrialCallback() {
                    // The returned info is not read; showTrialInfo relies on the trial expiry that
                    // AccountManager holds.
                    @Override
                    public void onResult(PayPermissionInfo trialInfo) {
                        showTrialInfo();
                    }

                    @Override
                    public void onNoNetwork() {
                        ToastUtil.show(getApplication(), getApplication().getResources().getString(R.string.public_upload_no_net));
                    }

                    // Errors leave the trial display unchanged.
                    @Override
                    public void onError() {

                    }
                });
            }
        }

    }

    /**
     * Only a trial expiry still in the future changes anything. Then VIP is marked inactive, the
     * member and trial sections are shown, and maturityText becomes the try-out label followed
     * directly by the date. An expired trial leaves the fields as the caller set them.
     */
    private void showTrialInfo() {
        if (AccountManager.getInstance().getTrialExpiryTime() > System.currentTimeMillis()) {
            String date = DateUtil.format(new Date(Long.valueOf(AccountManager.getInstance().getTrialExpiryTime())));

            vipActive.set(false);
            showMemberInfo.set(true);
            showFreeTrial.set(true);
            maturityText.set(String.format("%s%s", getApplication().getResources().getString(cn.norvavio.pdf.user.R.string.pdf_user_member_permission_try_out_time), date));
        }
    }

    /**
     * The banner shows only when all five hold: trials are supported, the account is not VIP,
     * vipActive is false, the cloud pay config enables SKU free trial, and the cached free-trial
     * config for this screen allows it. Because vipActive is read here, callers set it first.
     */
    private void updateFreeTrialBanner() {
        boolean userPermissionInfo = AccountManager.getInstance().isVip();
        showFreeTrialBanner.set(AppUtils.supportsFreeTrial(BaseApplication.getInstance()) &&
                !userPermissionInfo &&
                !vipActive.get() &&
                CloudControlManager.getInstance().getConfig(CloudPayConfig.class).ismSkuFreeTrial() &&
                CloudControlManager.getInstance().getCachedConfig(MeFreeTrialConfig.class).isShowMeFreeTrial());
    }

    public void onFeedbackClick(View view) {
        ARouter.getInstance().build("/user/AboutFeedBackProblemActivity").navigation(view.getContext());
    }

    public void onSettingsClick(View view) {
        ActionDispatcher.getInstance().trackClick(19);
        ARouter.getInstance().build("/document/setting/activity").navigation(view.getContext());
    }

    public void onDebugClick(View view) {
        DebugActivity.launch(view.getContext());
    }

    /**
     * Logged-in users go to the member center with argument 2; others go to the font purchase
     * screen with source "me_font".
     */
    public void onFontClick(View view) {
        ActionDispatcher.getInstance().trackClick(24);
        if (CloudFileLauncher.isLoggedIn()) {
            MemberCenterActivity.launch(2);
        } else {
            FontPurchaseActivity.launch("me_font");
        }
    }

    /**
     * Passes false to loginRequest, the same value onShareAppClick sends, unlike the true sent
     * when the member center needs a login.
     */
    public void onRecommendClick(View view) {
        ActionDispatcher.getInstance().trackClick(91);
        loginRequest.a(false);
    }

    /**
     * An expiry after now shows the VIP details. Otherwise all three member flags are cleared
     * before checkTrialInfo, so a live trial can turn the trial section back on, and the banner is
     * then recomputed. Network loss only toasts, and errors change nothing.
     */
    public void queryMemberExpiry(final String chargeNum) {
        MemberStatusChecker.queryMemberExpiry(chargeNum, new MemberStatusChecker.MembershipStatusListener() {
            @Override
            public void onResult(long expiryTime) {
                if (expiryTime > System.currentTimeMillis()) {
                    showVipExpiry(expiryTime);
                } else {
                    vipActive.set(false);
                    showMemberInfo.set(false);
                    showFreeTrial.set(false);

                    checkTrialInfo();
                    updateFreeTrialBanner();
                }

            }

            @Override
            public void onNoNetwork() {
                ToastUtil.show(getApplication(), getApplication().getResources().getString(R.string.public_upload_no_net));
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Logged-out users are not navigated anywhere here; true is passed to loginRequest for the
     * screen to handle.
     */
    public void onMemberCenterClick(View view) {
        if (CloudFileLauncher.isLoggedIn()) {
            ActionDispatcher.getInstance().trackPaySource(153);
            MemberCenterActivity.launch(1);
        } else {
            loginRequest.a(true);
        }
    }

    public void onCloseClick(View view) {
        if (closeListener != null) {
            closeListener.onClose();
        }
    }


    public void setOnCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * Cancels a posted refreshRunnable that has not yet run.
     */
    @Override
    public void onCleared() {
        ThreadHelper.getInstance().cancel(refreshRunnable);
        super.onCleared();
    }

    /**
     * Skipped entirely for pro versions. A null response is ignored; otherwise the SKU JSON is
     * stored under "editor_gp_sku_info_key" and logged.
     */
    public void querySkuInfo() {
        if (AppUtils.isProVersion(BaseApplication.getInstance())) {
            return;
        }

        MemberStatusChecker.querySkuInfo(new HttpCallback<GpSkuInfo>(new DefaultRequestHandler()) {
            @Override
            public void onSuccess(GpSkuInfo sku) {
                if (sku != null) {
                    Analytics.putString("editor_gp_sku_info_key", JsonUtil.getInstance().toJson(sku));
                    Logger.log("click", JsonUtil.getInstance().toJson(sku));
                }
            }

            @Override
            public void onFailure(error.ErrorInfo errorInfo, int status) {
            }
        });
    }

    /**
     * Pro versions return without touching any field. updateFreeTrialBanner runs right after the
     * lookup starts and before its callback, so it uses the current vipActive. The callback
     * recomputes the banner once membership is known, through showVipExpiry or the else branch.
     */
    public void refreshMemberState() {
        if (AppUtils.isProVersion(BaseApplication.getInstance())) {
            return;
        }

        String chargeNum = AccountManager.getInstance().getChargeNumber();
        if (!TextUtils.isEmpty(chargeNum)) {
            queryMemberExpiry(chargeNum);
        } else {
            vipActive.set(false);
        }
        updateFreeTrialBanner();
    }

    /**
     * Unlike refreshMemberState, this uses only the start and expiry times already stored in
     * AccountManager, with no network call for membership. Pro versions show as active, with the
     * trial and member sections hidden.
     */
    public void refreshMemberInfo() {

        //更新会员状态
        if (AppUtils.isProVersion(BaseApplication.getInstance())) {
            loggedOut.set(true);
            vipActive.set(true);
            showFreeTrial.set(false);
            showMemberInfo.set(false);
            return;
        }


        AccountManager account = AccountManager.getInstance();
        // Active means now is after the start time and before the expiry: start 1000, now 2000 and
        // expiry 5000 is active. Expiry 1500 falls to the else branch, which resets the flags and
        // lets checkTrialInfo turn on the trial display.
        if (System.currentTimeMillis() > account.getMemberStartTime() && account.getMemberExpiryTime() > System.currentTimeMillis()) {//激活VIP状态
            showMemberInfo.set(true);
            vipActive.set(true);
            showFreeTrial.set(true);
            String maturity = DateUtil.format(new Date(Long.valueOf(account.getMemberExpiryTime())));

            maturityText.set(String.format("%s %s", maturity, getApplication().getResources().getString(cn.norvavio.pdf.user.R.string.pdf_user_member_permission_vip_maturity)));
            memberTimeText.set(String.format("%s %s", getApplication().getResources().getString(cn.norvavio.pdf.user.R.string.pdf_user_member_permission_member_time), maturity));

        } else {//失效VIP状态

            vipActive.set(false);
            showFreeTrial.set(false);
            showMemberInfo.set(false);
            checkTrialInfo();
        }
        updateFreeTrialBanner();
    }

    /**
     * maturityText here is the date followed directly by the maturity suffix, and memberTimeText
     * is the label, a space, then the date. The banner is recomputed last because vipActive was
     * just set to true.
     */
    private void showVipExpiry(long expiryTime) {

        String maturity = DateUtil.format(new Date(Long.valueOf(expiryTime)));

        vipActive.set(true);

        showMemberInfo.set(true);
        showFreeTrial.set(true);
        maturityText.set(String.format("%s%s", maturity, getApplication().getResources().getString(cn.norvavio.pdf.user.R.string.pdf_user_member_permission_vip_maturity)));
        memberTimeText.set(String.format("%s %s", getApplication().getResources().getString(cn.norvavio.pdf.user.R.string.pdf_user_member_permission_member_time), maturity));
        updateFreeTrialBanner();
    }

    public void onAboutClick(View view) {
        ActionDispatcher.getInstance().trackClick(22);
        ARouter.getInstance().build("/main/about/EditorAboutActivity").navigation(view.getContext());
    }

    /**
     * Loads on the background executor with the application context, then posts refreshRunnable,
     * which forwards skuList to skuLiveData.
     */
    public void onSkuListClick(View view) {

        final Context context = view.getContext().getApplicationContext();
        BackgroundExecutor.execute(() -> {
            skuList = SkuLoader.load(context);
            ThreadHelper.getInstance().post(refreshRunnable);
        });
    }

    /**
     * The pay source is reset before the click and pay source 153 are recorded; then the editor
     * subscription screen opens.
     */
    public void onSubscribeClick(View view) {
        ActionDispatcher.getInstance().resetPaySource();
        ActionDispatcher.getInstance().trackClick(23);
        ActionDispatcher.getInstance().trackPaySource(153);
        EditorSubscribeActivity.launch(view.getContext());
    }

    public void onShareAppClick(View view) {
        ActionDispatcher.getInstance().trackClick(92);
        loginRequest.a(false);
    }
}

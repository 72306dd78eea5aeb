/*
 * Backs the personal "mine" screen of the converter build. Its observable fields feed data
 * binding, and each click handler records an analytics event before it navigates by an ARouter
 * route or launches an activity. For the SKU list, a background executor loads the SKUs into
 * skuList, then refreshRunnable is posted through ThreadHelper to open a SkuDialog. onCleared sets
 * cleared and removes that runnable, so no dialog opens for a torn-down model. refreshMemberState
 * looks up the membership expiry for the stored charge number and fills the VIP fields from the
 * callback, and the host registers a CloseListener that onCloseClick forwards to.
 */
package cn.norvavio.pdf.user.modelview;

import android.arch.lifecycle.k;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.text.TextUtils;
import android.view.View;

import base.common.core.BuildConfig;
import base.common.core.util.Logger;
import base.common.core.util.thread.BackgroundExecutor;

import com.alibaba.android.arouter.launcher.ARouter;

import cn.norvavio.pdf.pay.api.MemberStatusChecker;
import cn.norvavio.pdf.pay.data.sku.GpSkuInfo;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.pay.view.converter.ConverterSubscriptionActivity;
import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.ActionDispatcher;
import cn.norvavio.pdf.share.analytics.AnalyticsManager;
import cn.norvavio.pdf.share.debug.DebugActivity;
import cn.norvavio.pdf.share.network.request.callback.HttpCallback;
import cn.norvavio.pdf.share.network.request.callback.handler.DefaultRequestHandler;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.sku.SkuDialog;
import cn.norvavio.pdf.share.sku.SkuLoader;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.viewmodel.BaseViewModel;
import cn.norvavio.pdf.share.ui.widgets.dialog.item.SkuInfo;
import cn.norvavio.pdf.share.util.ShareUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.share.util.JsonUtil;
import cn.norvavio.pdf.share.util.ThreadHelper;
import cn.norvavio.pdf.share.util.CloudFileLauncher;
import cn.norvavio.pdf.share.util.DateUtil;
import cn.norvavio.pdf.user.R;

import java.util.Date;
import java.util.List;

public class ConverterMineFragmentModelView extends BaseViewModel<BaseActivity> {

    public static interface CloseListener {
        void onClose();
    }

    /**
     * memberTimeText and maturityText are set only by refreshMemberState while membership is
     * active. They keep their last text when membership lapses, because only showVipInfo is turned
     * off then.
     */
    public ObservableField<String> memberTimeText = new ObservableField<>();
    public ObservableField<String> statusText = new ObservableField<>();
    public ObservableField<String> maturityText = new ObservableField<>();
    public ObservableBoolean showFreeTrial = new ObservableBoolean();//是否显示免费试用信息
    public ObservableBoolean showVipInfo = new ObservableBoolean();
    public ObservableField<Boolean> isMember = new ObservableField<>(false);

    /**
     * Written on the background thread by onSkuListClick and read by refreshRunnable after the
     * post, so the dialog sees the list from the latest finished load.
     */
    private List<SkuInfo> skuList;
    /**
     * Needed besides the removal in onCleared: a load still running on the background thread can
     * post refreshRunnable after onCleared has removed it, and this flag makes that late run
     * return without opening a dialog.
     */
    private boolean cleared;
    /**
     * Opens a SkuDialog over skuList. Picking an item records event 21 with the SKU name and
     * starts the intent built by SkuLoader.createIntent for a result, so the activity's
     * onActivityResult receives it under request code 1999.
     */
    private Runnable refreshRunnable = () -> {
        if (cleared || getActivity() == null) {
            return;
        }
        SkuDialog dialog = new SkuDialog(getActivity(), skuList);
        dialog.show();
        // The listener calls getActivity() again at selection time rather than reusing the value
        // checked above.
        dialog.setOnItemSelectedListener(skuInfo -> {
            ActionDispatcher.getInstance().trackEvent(21, skuInfo.getName());
            getActivity().startActivityForResult(SkuLoader.createIntent(skuInfo), 1999);
        });
    };

    public ConverterMineFragmentModelView(BaseActivity context) {
        super(context);
        // Non-release builds start with isMember true; release builds keep the false it was
        // created with.
        isMember.set(!BuildConfig.RELEASE);
        k liveData = new k();
    }

    /**
     * Differs from onTopUpClick only in the analytics call; both open the subscription screen with
     * the same "me_topup" source.
     */
    public void onSubscribeClick(View view) {
        AnalyticsManager.getInstance().trackBuyClick();
        ConverterSubscriptionActivity.launch(getActivity(), "me_topup");
    }

    public void onTopUpClick(View view) {
        AnalyticsManager.getInstance().trackTopUpClick();
        ConverterSubscriptionActivity.launch(getActivity(), "me_topup");
    }

    public void onShareAppClick(View view) {
        ActionDispatcher.getInstance().trackClick(92);
        ShareUtil.share(getActivity());
    }

    public void onAboutClick(View view) {
        ActionDispatcher.getInstance().trackClick(22);
        ARouter.getInstance().build("/main/about/EditorAboutActivity").navigation(view.getContext());
    }

    /**
     * The route depends on the running package name. The converter package gets the converter
     * feedback route plus event 74, and any other package gets the generic user feedback route;
     * the item click is recorded first in both cases.
     */
    public void onFeedbackClick(View view) {
        AnalyticsManager.getInstance().trackMeItemClick(22, "feedback");
        if (TextUtils.equals("com.ixveno.pdf.converter", BaseApplication.getInstance().getPackageName())) {
            AnalyticsManager.getInstance().trackEvent(74);
            ARouter.getInstance().build("/converter/feedback/ConverterFeedbackActivity").navigation(view.getContext());
        } else {
            ARouter.getInstance().build("/user/AboutFeedBackProblemActivity").navigation(view.getContext());
        }
    }

    public void onSettingsClick(View view) {
        AnalyticsManager.getInstance().trackMeItemClick(21, "settings");
        ARouter.getInstance().build("/document/setting/activity").navigation(view.getContext());
    }

    /**
     * Returns before launching in release builds, so only non-release builds open the debug screen
     * from here.
     */
    public void onDebugClick(View view) {
        if (BuildConfig.RELEASE) {
            return;
        }
        DebugActivity.launch(view.getContext());
    }

    public void onRecommendClick(View view) {
        ActionDispatcher.getInstance().trackClick(91);
        ShareUtil.share(getActivity());
    }

    private CloseListener onCloseListener;

    /**
     * Takes the application context before going to the background, so the loader does not hold
     * the view's activity. Each tap starts its own load and posts refreshRunnable once that load
     * finishes.
     */
    public void onSkuListClick(View view) {
        final Context context = view.getContext().getApplicationContext();
        BackgroundExecutor.execute(() -> {
            skuList = SkuLoader.load(context);
            ThreadHelper.getInstance().post(refreshRunnable);
        });
    }


    /**
     * Logged-in users open the member center with argument 1 after pay source 153 is recorded;
     * others are sent to login with request code 10002.
     */
    public void onMemberCenterClick(View view) {
        if (CloudFileLauncher.isLoggedIn()) {
            ActionDispatcher.getInstance().trackPaySource(153);
            MemberCenterActivity.launch(1);
        } else {
            CloudFileLauncher.login(getActivity(), 10002);
        }
    }

    public void refresh() {

    }

    /**
     * A tap before setOnCloseListener, or after it was set to null, is ignored.
     */
    public void onCloseClick(View view) {
        if (onCloseListener != null) {
            onCloseListener.onClose();
        }
    }

    /**
     * cleared is set before the runnable is removed, so any run that can still happen returns
     * early; super is called last.
     */
    @Override
    public void onCleared() {
        cleared = true;
        ThreadHelper.getInstance().remove(refreshRunnable);
        super.onCleared();
    }

    public void setOnCloseListener(CloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    /**
     * On success the response is serialized to JSON once for storage under
     * "editor_gp_sku_info_key" and again for the log. A failure writes nothing, so any value
     * stored earlier stays.
     */
    public void querySkuInfo() {
        MemberStatusChecker.querySkuInfo(new HttpCallback<GpSkuInfo>(new DefaultRequestHandler()) {
            @Override
            public void onSuccess(GpSkuInfo sku) {
                Analytics.putString("editor_gp_sku_info_key", JsonUtil.getInstance().toJson(sku));
                Logger.log("click", JsonUtil.getInstance().toJson(sku));
            }

            @Override
            public void onFailure(error.ErrorInfo errorInfo, int status) {

            }
        });
    }

    /**
     * A null or empty charge number skips the lookup and hides the VIP section at once.
     */
    public void refreshMemberState() {

        String chargeNum = AccountManager.getInstance().getChargeNumber();

        if (!TextUtils.isEmpty(chargeNum)) {
            MemberStatusChecker.queryMemberExpiry(chargeNum, new MemberStatusChecker.MembershipStatusListener() {
                @Override
                public void onResult(long expiryTime) {
                    // VIP counts as active only when now is after the locally stored member start
                    // time and the server expiry is still ahead. With start 1000, now 2000 and
                    // expiry 5000 it is shown; expiry 1500 or start 3000 hides it.
                    if (System.currentTimeMillis() > AccountManager.getInstance().getMemberStartTime() && expiryTime > System.currentTimeMillis()) {//激活VIP状态
                        String maturity = DateUtil.format(new Date(Long.valueOf(expiryTime)));
                        showVipInfo.set(true);
                        maturityText.set(String.format("%s%s", maturity, BaseApplication.getInstance().getResources().getString(R.string.pdf_user_member_permission_vip_maturity)));
                        memberTimeText.set(String.format("%s %s", BaseApplication.getInstance().getResources().getString(R.string.pdf_user_member_permission_member_time), maturity));
                    } else {//失效VIP状态
                        showVipInfo.set(false);
                    }
                }

                // Errors change nothing, so the fields keep whatever the previous refresh set.
                @Override
                public void onError() {

                }

                // Without network only a toast is shown, and the VIP fields stay as they were.
                @Override
                public void onNoNetwork() {

                    ToastUtil.show(BaseApplication.getInstance(), BaseApplication.getInstance().getResources().getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));

                }
            });
        } else {//没有会员
            showVipInfo.set(false);
        }

    }
}

/*
 * Backs the "mine" page layout: observable fields carry the nickname, sign-in and membership
 * state, and click handlers report analytics, then open billing, settings, feedback, about,
 * rating, login or the member centre. refreshMemberInfo asks the member service for an expiry time
 * and derives the member flag and its texts from it. The recommend action queries share targets on
 * a background thread and posts the share dialog to the main handler; onCleared cancels that post.
 * Profile clicks are forwarded to the ProfileListener set by the fragment.
 */
package cn.norvavio.pdf.user.mine;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.utils.MemberUtils;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.analytics.ConvertReporter;
import cn.norvavio.pdf.share.lifecycle.ActivityViewModel;
import cn.norvavio.pdf.share.dialog.ShareDialog;
import cn.norvavio.pdf.share.dialog.ShareIntents;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.ui.widgets.sharemenu.model.MenuItemData;
import cn.norvavio.pdf.share.util.AppInfo;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.PageLauncher;
import cn.norvavio.pdf.share.util.TimeUtil;
import cn.norvavio.pdf.share.util.ToastUtil;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.feedbackproblem.AboutFeedBackProblemActivity;

import java.util.Date;
import java.util.List;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * see MineFragmentBinding, MineFragment
 */
final public class MineViewModel extends ActivityViewModel<BaseActivity> {
    /**
     * Written on the background thread by loadRecommendation and read by showShareDialog after the
     * post to the main handler.
     */
    private List<MenuItemData> dialogItems;
    /**
     * Kept as one instance so the same Runnable that is posted can be removed in onCleared.
     */
    private Runnable showShareDialogTask = () -> showShareDialog();

    public ObservableField<Integer> badgeCount = new ObservableField<>();
    public ObservableField<String> memberTimeText = new ObservableField<>();
    public ObservableField<Boolean> isProduction = new ObservableField<>(false);
    public ObservableField<String> nickname = new ObservableField<>();
    public ObservableField<String> statusText = new ObservableField<>();
    public ObservableField<String> vipMaturityText = new ObservableField<>();

    public ObservableBoolean isLoggedIn = new ObservableBoolean();
    public ObservableBoolean isSubscribed = new ObservableBoolean();
    public ObservableBoolean isMember = new ObservableBoolean();
    public ObservableBoolean isPurchaseEnabled = new ObservableBoolean();

    public MutableLiveData<Boolean> isLoading ;
    private ProfileListener profileListener;


    public MineViewModel(BaseActivity activity) {
        super(activity);
        isProduction.set(!BaseConfig.DEBUG);
        isLoading = new MutableLiveData<>();
    }

    /**
     * Runs from a main-handler post, possibly after the activity has ended, so it returns early
     * when getActivity() is null.
     */
    private void showShareDialog() {
        if (getActivity() == null) {
            return;
        }
        ShareDialog dialog = new ShareDialog(getActivity(), dialogItems);
        dialog.show();
        dialog.setItemListener(this::onShareItemSelected);
    }

    private void onShareItemSelected(MenuItemData item) {
        // Request code 1999 is the one MineFragment.onActivityResult treats as a finished share.
        getActivity().startActivityForResult(ShareIntents.buildShareIntent(item), 1999);
    }

    /**
     * Runs on a background thread from onRecommendClick. Share targets are queried there, and the
     * dialog is then shown by posting showShareDialogTask to the main handler.
     */
    private void loadRecommendation(Context context) {
       ConvertReporter.getInstance().reportCenterMe(23, "recommend");
        dialogItems = ShareIntents.queryShareTargets(context);
        MainHandler.getInstance().post(showShareDialogTask);
    }

    public void onMySubscriptionClick(View view) {
        ConvertReporter.getInstance().reportPremiumMyClick();
        // Both billing entries differ only in the origin tag and the reported event; navigation
        // uses the application-wide context from AppContextHolder.
        new Billing.BillingRouteBuilder().withOrigin("me_mysubscription_btn").navigateTo(AppContextHolder.getContext());
    }

    public void onLoginClick(View view) {
        ConvertReporter.getInstance().reportPremiumTopClick();
        new Billing.BillingRouteBuilder().withOrigin("me_login_btn").navigateTo(AppContextHolder.getContext());
    }

    public void onRateClick(View view) {
        AnalyticsReporter.getInstance()
                .reportClick(92);
        // Rate and help both open the same PageLauncher target; only the reported click id, 92 or
        // 91, differs.
        PageLauncher.open(getActivity());
    }

    public void onHelpClick(View view) {
        AnalyticsReporter.getInstance()
                .reportClick(91);
        PageLauncher.open(getActivity());
    }

    public void onSettingsClick(View view) {
        ConvertReporter.getInstance().reportCenterMe(21, "settings");
        ARouter.getInstance().build("/document/setting/activity").navigation(view.getContext());
    }

    public void onFeedbackClick(View view) {
        // The view's context is cast to Activity, so the view must be attached directly to an
        // activity context.
        AboutFeedBackProblemActivity.start((Activity) view.getContext(), null, "center");
    }

    public void onAboutClick(View view) {
        AnalyticsReporter.getInstance()
                .reportClick(22);
        ARouter.getInstance().build("/main/about/EditorAboutActivity").navigation(view.getContext());
    }

    public void onVipClick(View view) {
        if (AppInfo.isLoggedIn()) {
            AnalyticsReporter.getInstance().reportAction(153);
            MemberCenterActivity.launch(1);
        } else {
            // Uses the same sign-in request code, 10002, as MineFragment.
            AppInfo.startLogin(getActivity(), 10002);
        }
    }

    /**
     * Membership is shown only when the current time is past AccountPrefs' saved time and the
     * returned expiry is still in the future. For example, with saved time 1000, now 2000 and
     * expiry 5000, isMember becomes true and both texts show the formatted expiry; with expiry
     * 1500 it becomes false.
     */
    public void refreshMemberInfo() {
        String userId = AccountPrefs.getInstance().getUserId();
        // Purchase availability is refreshed even when no user is signed in.
        isPurchaseEnabled.set(Billing.isBillingAvailable());

        if (!TextUtils.isEmpty(userId)) {
            MemberUtils.checkPermitWithCallback(userId, new MemberUtils.DeprecatedMemberCallback() {
                @Override
                public void onSuccess(long timestamp) {
                    if (System.currentTimeMillis() > AccountPrefs.getInstance().getSavedTime() && timestamp > System.currentTimeMillis()) {
                        String vipDeadline = TimeUtil.format(new Date(Long.valueOf(timestamp)));
                        isMember.set(true);
                        // The maturity text puts the resource string straight after the date,
                        // while the member time text puts its label first, then a space, then the
                        // date.
                        vipMaturityText.set(String.format("%s%s", vipDeadline, BaseApplication.getInstance().getResources().getString(R.string.pdf_user_member_permission_vip_maturity)));
                        memberTimeText.set(String.format("%s %s", BaseApplication.getInstance().getResources().getString(R.string.pdf_user_member_permission_member_time), vipDeadline));
                    } else {
                        isMember.set(false);
                    }
                }

                // A failed check only shows the no-network toast; isMember and the texts keep
                // their previous values.
                @Override
                public void onFailed() {
                    ToastUtil.showMessage(BaseApplication.getInstance(), BaseApplication.getInstance().getResources().getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));
                }
            });
        } else {
            isMember.set(false);
        }
    }

    public void setProfileListener(ProfileListener listener) {
        this.profileListener = listener;
    }

    /**
     * Both are no-ops; MineFragment.bindData calls them after wiring the listener and receiver.
     */
    public void loadData() { }

    public void bindEvents() { }

    public void onRecommendClick(View view) {
        // The background task keeps the application context, not the view's activity context.
        Context context = view.getContext().getApplicationContext();
        BackgroundExecutor.execute(() -> {
            loadRecommendation(context);
        });
    }

    public void onUserInfoClick(View view) {
        // Nothing happens until setProfileListener has been called.
        if (null != profileListener) {
            profileListener.onProfileClick();
        }
    }

    public interface ProfileListener {
        void onProfileClick();
    }

    @Override
    public void onCleared() {
        // Removed before super.onCleared so a still-queued showShareDialogTask can't open the share dialog
        // after the model is cleared.
        MainHandler.getInstance().removeCallbacks(showShareDialogTask);
        super.onCleared();
    }
}

/*
 * Shared base for the member center's top pages. It inflates one common layout, shows the user's
 * avatar and nickname or a sign-in prompt, wires the order, privilege and restore links, and
 * listens to a PayController's state. onViewCreated loads user info, binds clicks, and then
 * creates the controller with this fragment as its listener. onStart calls the subclass's
 * updateVipStatus, and a successful payment calls refreshStatus, so subclasses supply how status
 * is read and shown. Progress calls cast getActivity() to MemberCenterActivity, so these fragments
 * must be hosted by that activity.
 */
package cn.norvavio.pdf.pay.view.common.center.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.billing.callback.PayStateListener;
import cn.norvavio.pdf.pay.purchase.PayController;
import cn.norvavio.pdf.pay.binding.BillingStyle2BaseBinding;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterCallback;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;
import cn.norvavio.pdf.share.database.items.userItems.UserInfoItem;
import cn.norvavio.pdf.share.user.UserInfoManager;
import cn.norvavio.pdf.share.util.AppInfo;
import cn.norvavio.pdf.share.util.FileShareUtil;
import cn.norvavio.pdf.share.util.NetworkUtils;

public abstract class AbstractMemberFragment extends DataBindingFragment<BillingStyle2BaseBinding>
        implements PayStateListener {

    /**
     * Null until onViewCreated creates it; onManageClick uses it, and onDestroy releases it only
     * if it was created.
     */
    private PayController orderManager;
    /**
     * Set by the host through setCallback; click handlers do nothing when it is null.
     */
    protected MemberCenterCallback callback;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pdf_order_main_layout;
    }

    /**
     * Public so subclasses can add their own listeners after calling super; FillBusinessFragment
     * does so.
     */
    public void bindClickListeners() {
        binding.tvPriceTag.setOnClickListener(this::onMineOrderClick);
        binding.tvNote.setOnClickListener(this::onPrivilegeClick);
        binding.tvDesc.setOnClickListener(this::onManageClick);
    }

    private void onMineOrderClick(View v) {
        // The network check runs before anything else and is called with true; on failure the
        // click does nothing.
        if (!NetworkUtils.checkNetwork(AppContextHolder.getContext(), true)) {
            return;
        }
        if (callback != null) {
            callback.showSubscriptionOrder(getSourceName());
        }
    }

    private void onPrivilegeClick(View v) {
        if (callback != null) {
            callback.showPrivilegeDescription();
        }
    }

    /**
     * A purchase restore needs both a session id and an account email. If either is empty, login
     * is requested instead and the controller is not called.
     */
    private void onManageClick(View v) {
        if (!NetworkUtils.checkNetwork(AppContextHolder.getContext(), true)) {
            return;
        }
        String email = AccountPrefs.getInstance().getAccountEmail();
        if (TextUtils.isEmpty(AccountPrefs.getInstance().getWpsSid()) || TextUtils.isEmpty(email)) {
            AppInfo.requestLogin(getActivity(), 10002);
        } else {
            orderManager.restorePurchases(getActivity(), email);
        }
    }

    public void loadUserInfo() {
        // When logged in, the nickname and avatar arrive asynchronously through showUserInfo.
        // Otherwise the sign-in prompt and a circle-cropped default avatar are shown at once, with
        // no disk caching.
        if (AppInfo.isLoggedIn()) {
            String accountId = AccountPrefs.getInstance().getAccountEmail();
            UserInfoManager.getInstance().queryUserInfo(
                    this::showUserInfo,
                    accountId
            );
        } else {
            binding.tvBuyTitle.setText(R.string.pdf_pay_account_user_sign_status);
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                    .circleCrop()
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);

            FileShareUtil.loadResource(
                    getActivity(),
                    R.drawable.default_header,
                    binding.ivLight,
                    options);
        }
    }

    /**
     * A null result leaves the title and avatar as they were.
     */
    private void showUserInfo(UserInfoItem userInfoItem) {
        if (userInfoItem != null) {
            binding.tvBuyTitle.setText(userInfoItem.getNickName());
            FileShareUtil.loadUrl(
                    getActivity(),
                    userInfoItem.getPic(),
                    binding.ivLight,
                    FileShareUtil.avatarOptions()
            );
        }
    }

    /**
     * Called after a successful payment so the subclass can fetch and redraw membership state.
     */
    public abstract void refreshStatus();

    // Identifies the calling page; passed on as "from" to the order list
    public abstract String getSourceName();

    @Override
    public void onQueryStart() {
        // getActivity() is null once the fragment is detached; the progress call is then skipped.
        if (getActivity() == null) {
            return;
        }
        ((MemberCenterActivity) getActivity()).showProgress(true);
    }

    @Override
    public void onPurchaseStart() {
    }

    /**
     * Only the progress indicator is dismissed here; code and message are not shown to the user.
     */
    @Override
    public void onPayError(int code, final String message) {
        if (getActivity() == null) {
            return;
        }
        ((MemberCenterActivity) getActivity()).dismissProgress();
    }

    @Override
    public void onPaySuccess() {
        // Dismissal needs an attached activity, but refreshStatus runs either way, so a subclass's
        // refreshStatus must cope with a detached fragment.
        if (getActivity() != null) {
            ((MemberCenterActivity) getActivity()).dismissProgress();
        }
        refreshStatus();
    }

    @Override
    public void onQueryEnd() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards against onDestroy arriving before onViewCreated created the controller.
        if (orderManager != null) {
            orderManager.release();
        }
    }

    private void reportPageView() {
        // Called from onResume, so every return to the page reports another page entry under event
        // id 22371.
        AnalyticsReporter.getInstance().reportPageEntry(getActivity(), 22371);
    }

    @Override
    public void onResume() {
        super.onResume();
        reportPageView();
    }

    /**
     * true gives the colored member background and false the gray one; nothing happens while
     * detached because the drawables are read through the activity.
     */
    protected void updateBackground(boolean isValid) {
        if (getActivity() == null) {
            return;
        }
        if (isValid) {
            binding.llTop.setBackground(getActivity().getResources().getDrawable(R.drawable.fill_sign_subscription_bg));
        } else {
            binding.llTop.setBackground(getActivity().getResources().getDrawable(R.drawable.fill_sign_subscription_gray_bg));
        }
    }

    public void setCallback(MemberCenterCallback callback) {
        this.callback = callback;
    }

    /**
     * Runs on every onStart to redraw membership state for the page.
     */
    public abstract void updateVipStatus();

    @Override
    public void onStart() {
        super.onStart();
        if (getActivity() == null) {
            return;
        }

        // Subclasses read binding here, so this is skipped when no activity is attached.
        updateVipStatus();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Subclasses override loadUserInfo to toggle their own views, so those toggles take effect
        // here. The controller is created after the listeners are bound and is in place before any
        // click can use it.
        loadUserInfo();
        bindClickListeners();

        orderManager = new PayController(false);
        orderManager.setStateListener(this);
    }
}

/*
 * Membership subscription tab. It shows the VIP state from the start and expiry times cached in
 * AccountManager, and after a restore it checks remotely with MemberStatusChecker only when the
 * cached expiry has passed. Each remote result then sets the background, the status text and any
 * toast.
 */
package cn.norvavio.pdf.pay.view.common.center.fragment;

import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.manager.MemberStatusChecker;
import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.util.AppUtils;
import cn.norvavio.pdf.share.util.DateUtil;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.Date;

/**
 * Registered with ARouter under this path so it can be created by path lookup.
 */
@Route(path = "/payPay/pay/view/order/fragment/SubscriptionMainFragment")
public class CenterFragment extends BaseOrderFragment {
    @Override
    public String getFragmentTag() {
        return CenterFragment.class.getSimpleName();
    }

    @Override
    public void refreshOrderStatus() {
        // Active only when now is strictly after the start time and strictly before the expiry;
        // e.g. start 1000, end 5000, now 3000 gives the active background and the formatted end
        // date, while now 5000 gives the gray background and the no-VIP text.
        AccountManager c = AccountManager.getInstance();
        long endTime = c.getVipExpireTime();
        if (System.currentTimeMillis() > c.getVipStartTime() && endTime > System.currentTimeMillis()) {
            mBinding.subscriptionLayout.setBackground(R().getDrawable(R.drawable.fill_sign_subscription_bg));
            String timeStr = DateUtil.formatDate(new Date(Long.valueOf(endTime)));
            // The format puts a space only between the label and the date, so the maturity text
            // follows the date directly.
            mBinding.subscriptionStatus.setText(String.format("%s %s%s", R().getString(R.string.pdf_pay_member_permission_vip_time),
                    timeStr, R().getString(R.string.pdf_pay_member_permission_vip_maturity)));
        } else {
            mBinding.subscriptionLayout.setBackground(R().getDrawable(R.drawable.fill_sign_subscription_gray_bg));
            mBinding.subscriptionStatus.setText(R().getString(R.string.pdf_pay_member_permission_no_vip_subscription));
        }
    }

    @Override
    public void refreshUserInfo() {
        super.refreshUserInfo();
        // Hidden after the base refresh, so the font row never shows on this tab.
        mBinding.fontEntry.setVisibility(View.GONE);
    }

    @Override
    public void reloadOrders() {
        // Without network the restore success ends here and no remote check starts.
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getInstance(), true)) {
            return;
        }
        startLogin();
    }

    private void startLogin() {
        //根据下次可恢复时间，不调用Rpc
        if ((AccountManager.getInstance().getVipExpireTime() < System.currentTimeMillis())) {
            showLoading(false);
            MemberStatusChecker.checkVipStatus(AccountManager.getInstance().getUserId(), new MemberStatusChecker.MembershipStatusListener() {
                @Override
                public void onVipResult(long endTime) {
                    // Every result path calls loadData() first, pairing with the
                    // showLoading(false) above. A fragment detached meanwhile stops there.
                    loadData();
                    if (x() == null) {
                        return;
                    }
                    // Only the expiry from the server is compared here; no start time is checked.
                    if (endTime > System.currentTimeMillis()) {
                        mBinding.subscriptionLayout.setBackground(R().getDrawable(R.drawable.fill_sign_subscription_bg));
                        String timeStr = DateUtil.formatDate(new Date(Long.valueOf(endTime)));

                        // Editor builds use their own VIP-time label, chosen by AppUtils.isEditor.
                        String timeVip = AppUtils.isEditor(BaseApplication.getInstance())
                                ? R().getString(R.string.pdf_pay_editor_member_permission_vip_time)
                                : R().getString(R.string.pdf_pay_member_permission_vip_time);
                        mBinding.subscriptionStatus.setText(String.format("%s %s%s", timeVip,
                                timeStr, R().getString(R.string.pdf_pay_member_permission_vip_maturity)));
                    } else {
                        mBinding.subscriptionLayout.setBackground(R().getDrawable(R.drawable.fill_sign_subscription_gray_bg));
                        mBinding.subscriptionStatus.setText(R().getString(R.string.pdf_pay_member_permission_no_vip_subscription));
                        // A non-future expiry also tells the user that nothing can be recovered.
                        ToastUtil.showMessage(E(), R().getString(R.string.pdf_pay_member_permission_no_recoverable));
                    }
                }

                @Override
                public void onFailed() {
                    loadData();
                    if (x() == null) {
                        return;
                    }
                    // Failure gives the same not-recoverable toast as an expired result, but the
                    // status views are left unchanged.
                    ToastUtil.showMessage(E(), R().getString(R.string.pdf_pay_member_permission_no_recoverable));
                }

                @Override
                public void onNetworkError() {
                    loadData();
                    if (x() == null) {
                        return;
                    }
                    // A network error keeps the status views as they are and shows the shared
                    // no-network error.
                    ToastUtil.showErrorMessage(E(), R().getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));
                }
            });
        }
    }
}

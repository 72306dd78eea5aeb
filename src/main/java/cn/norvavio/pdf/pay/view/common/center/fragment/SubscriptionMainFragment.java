/*
 * Subscription variant of the member page, showing either the VIP expiry date or a no-VIP message,
 * and hiding the font purchase entry. updateVipStatus, run on each start, draws from local state
 * through Billing and the stored member time without a request. refreshStatus, run after a
 * successful payment, checks the network and then calls queryVipExpiry. queryVipExpiry asks the
 * server only when the stored member time has already passed, and then draws the colored or gray
 * header from the answer.
 */
package cn.norvavio.pdf.pay.view.common.center.fragment;

import android.view.View;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.utils.MemberUtils;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.NetworkUtils;
import cn.norvavio.pdf.share.util.TimeUtil;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.Date;

@Route(path = "/payPay/pay/view/order/fragment/SubscriptionMainFragment")
public class SubscriptionMainFragment extends AbstractMemberFragment {

    /**
     * When the stored member time is still ahead of now, nothing happens: no request, and the
     * header is left alone. Example: a stored time of yesterday triggers the query, and an answer
     * a month ahead gives the colored header with that date.
     */
    private void queryVipExpiry() {
        long diffTime = AccountPrefs.getInstance().getMemberTime();
        if (diffTime < System.currentTimeMillis()) {
            // Both callbacks call dismissDialog, so the loading indicator never outlives the
            // request.
            showLoading(false);
            MemberUtils.checkPermitWithCallback(AccountPrefs.getInstance().getAccountEmail(),
                    new MemberUtils.DeprecatedMemberCallback() {
                        @Override
                        public void onSuccess(long wpsVipDate) {
                            dismissDialog();
                            // The server value is compared with the clock in milliseconds; an
                            // expired or zero value takes the gray branch and shows the
                            // not-recoverable toast.
                            if (wpsVipDate > System.currentTimeMillis()) {
                                binding.llTop.setBackground(getResources().getDrawable(R.drawable.fill_sign_subscription_bg));
                                String expireDateTime = TimeUtil.formatDate(new Date(Long.valueOf(wpsVipDate)));

                                // On a tablet the prefix comes from the editor string resource;
                                // updateVipStatus always uses the phone prefix.
                                String prefix = DeviceUtil.isPad(AppContextHolder.getContext()) ?
                                        getResources().getString(R.string.pdf_pay_editor_member_permission_vip_time) :
                                        getResources().getString(R.string.pdf_pay_member_permission_vip_time);

                                // The result is the prefix, a space, the date, and then the
                                // maturity suffix with no separator.
                                binding.tvHeader.setText(String.format("%s %s%s",
                                        prefix,
                                        expireDateTime,
                                        getResources().getString(R.string.pdf_pay_member_permission_vip_maturity)));
                            } else {
                                binding.llTop.setBackground(getResources().getDrawable(R.drawable.fill_sign_subscription_gray_bg));
                                binding.tvHeader.setText(getResources().getString(R.string.pdf_pay_member_permission_no_vip_subscription));
                                ToastUtil.showToast(getContext(), getResources().getString(R.string.pdf_pay_member_permission_no_recoverable));
                            }
                        }

                        @Override
                        public void onFailed() {
                            dismissDialog();
                            // Any failure is reported with the share module's no-network message.
                            ToastUtil.showError(getContext(), getResources().getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));
                        }
                    });
        }
    }

    @Override
    public void refreshStatus() {
        // Without a network the refresh ends here and the header keeps its current state.
        if (!NetworkUtils.checkNetwork(AppContextHolder.getContext(), true)) {
            return;
        }

        queryVipExpiry();
    }

    @Override
    public String getSourceName() {
        // This name is not FillBusinessFragment's, so the order list opened from here uses
        // queryOrderByUser.
        return SubscriptionMainFragment.class.getSimpleName();
    }

    @Override
    public void updateVipStatus() {
        AccountPrefs accountPrefs = AccountPrefs.getInstance();
        // A member (Billing.isBillingEnabled(): the stored member time lies ahead) sees its expiry.
        if (Billing.isBillingEnabled()) {
            binding.llTop.setBackground(getResources().getDrawable(R.drawable.fill_sign_subscription_bg));

            // The stored member time is formatted as the expiry date; no server call is made on
            // this path.
            String expireDateTime = TimeUtil.formatDate(new Date(Long.valueOf(accountPrefs.getMemberTime())));
            binding.tvHeader.setText(String.format("%s %s%s",
                    getResources().getString(R.string.pdf_pay_member_permission_vip_time),
                    expireDateTime,
                    getResources().getString(R.string.pdf_pay_member_permission_vip_maturity)));
        } else {
            binding.llTop.setBackground(getResources().getDrawable(R.drawable.fill_sign_subscription_gray_bg));
            binding.tvHeader.setText(getResources().getString(R.string.pdf_pay_member_permission_no_vip_subscription));
        }
    }

    @Override
    public void loadUserInfo() {
        super.loadUserInfo();
        // This is the view FillBusinessFragment uses as its font purchase entry; it has no role on
        // this page.
        binding.tvOriginalPrice.setVisibility(View.GONE);
    }
}

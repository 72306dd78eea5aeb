/*
 * Shows the privilege description page that MemberCenterActivity opens by this route. The only
 * logic fills the title from a format string, with the app name from DeviceUtil as its single
 * argument.
 */
package cn.norvavio.pdf.pay.view.common.center.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.binding.TitleBaseBinding;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;
import cn.norvavio.pdf.share.util.DeviceUtil;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/payPay/pay/view/order/fragment/PrivilegeDescriptionFragment")
public class PrivilegeDescriptionFragment extends DataBindingFragment<TitleBaseBinding> {
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The string resource must hold a format specifier for one argument, the app name.
        binding.tvTitle.setText(String.format(getString(R.string.pdf_pay_member_wps_subscription_cancel_privilege_description_title), DeviceUtil.getAppName(getContext())));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pay_privilege_description_layout;
    }
}

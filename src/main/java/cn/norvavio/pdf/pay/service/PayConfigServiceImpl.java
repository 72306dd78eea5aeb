/*
 * Registers a pay configuration service under a fixed route path. Its init does nothing, and the
 * pay channel it returns is a constant route string.
 */
package cn.norvavio.pdf.pay.service;

import android.content.Context;

import cn.norvavio.pdf.share.arouter.service.IPayConfigService;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.jetbrains.annotations.NotNull;

@Route(path = "/pay/global/config/service")
public class PayConfigServiceImpl implements IPayConfigService {
    @Override
    public void init(Context context) {

    }

    @NotNull
    @Override
    public String getPayChannel() {
        return "/payPay/pay/view/editor/BillingSubscribeActivity";
    }

}

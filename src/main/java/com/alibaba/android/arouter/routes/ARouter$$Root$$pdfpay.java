package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The route groups of the pay module: "pay" (the retain page, the pay config service) and "payPay"
 * (paywall, its style fragments, member center, Paytm page, order fragments).
 */
public class ARouter$$Root$$pdfpay implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("pay", ARouter$$Group$$pay.class);
    routes.put("payPay", ARouter$$Group$$payPay.class);
  }
}

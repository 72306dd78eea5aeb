/*
 * Registers PayConfigServiceImpl under the qualified name of IPayConfigService, with path
 * "/pay/global/config/service" in group "pay".
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.pay.service.PayConfigServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$pdfpay implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is the interface name, not the path, so a lookup by the interface type finds this
    // provider entry.
    providers.put("cn.norvavio.pdf.share.arouter.service.IPayConfigService", RouteMeta.build(RouteType.PROVIDER, PayConfigServiceImpl.class, "/pay/global/config/service", "pay", null, -1, -2147483648));
  }
}

/*
 * Registers one service under the fully qualified name of ISAFConfigService, pointing to
 * SAFConfigServiceImpl at path "/mofficeasf/saf/service" in group "mofficeasf".
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.moffice.service.SAFConfigServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$mofficeasf implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is the interface name rather than the path, so a lookup by that interface type
    // resolves to this implementation.
    providers.put("cn.norvavio.pdf.share.arouter.service.ISAFConfigService", RouteMeta.build(RouteType.PROVIDER, SAFConfigServiceImpl.class, "/mofficeasf/saf/service", "mofficeasf", null, -1, -2147483648));
  }
}

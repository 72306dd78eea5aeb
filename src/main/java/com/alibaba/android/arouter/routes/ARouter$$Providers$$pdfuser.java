/*
 * Registers UserConfigServiceImpl under the qualified name of IUserConfigService, at the same
 * path, "/user/global/config/service", that ARouter$$Group$$user uses for it.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.user.service.UserConfigServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;

import java.util.Map;

public class ARouter$$Providers$$pdfuser implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // This entry is keyed by interface name. Both this entry and the "user" group entry name the
    // same class, so both must be updated together if that class moves.
    providers.put("cn.norvavio.pdf.share.arouter.service.IUserConfigService", RouteMeta.build(RouteType.PROVIDER, UserConfigServiceImpl.class, "/user/global/config/service", "user", null, -1, -2147483648));
  }
}

/*
 * Registers one route of the "edit" group: the path "/edit/global/config/service" resolves to
 * EditConfigServiceImpl as a provider, so asking the router for that path yields that service.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.share.service.EditConfigServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

/**
 * The "edit" group: the edit configuration provider.
 */
public class ARouter$$Group$$edit implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A provider takes no parameter map, hence null; the other two arguments are priority -1 and
    // Integer.MIN_VALUE as the extra.
    atlas.put("/edit/global/config/service", RouteMeta.build(RouteType.PROVIDER, EditConfigServiceImpl.class, "/edit/global/config/service", "edit", null, -1, Integer.MIN_VALUE));
  }
}

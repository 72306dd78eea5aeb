/*
 * Maps the single group name "mofficeasf" to ARouter$$Group$$mofficeasf, whose routes are filled
 * in only when that class's loadInto runs.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$mofficeasf implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("mofficeasf", ARouter$$Group$$mofficeasf.class);
  }
}

/*
 * Maps the group names "converter" and "main" to their group classes. The map stores only classes,
 * so no group's routes load until that class's loadInto runs.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$converter implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("converter", ARouter$$Group$$converter.class);
    routes.put("main", ARouter$$Group$$main.class);
  }
}

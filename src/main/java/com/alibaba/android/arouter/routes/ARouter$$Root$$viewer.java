package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Root table of the viewer module: its route groups "reader" and "viewer".
 */
public class ARouter$$Root$$viewer implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("reader", ARouter$$Group$$reader.class);
    routes.put("viewer", ARouter$$Group$$viewer.class);
  }
}

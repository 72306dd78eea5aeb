package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$mopdfshare implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // This table contributes the "loading", "permission" and "edit" groups. The permission group
    // resolves to ARouter$$Group$$permission.
    routes.put("loading", ARouter$$Group$$loading.class);
    routes.put("permission", ARouter$$Group$$permission.class);
    routes.put("edit", ARouter$$Group$$edit.class);
  }
}

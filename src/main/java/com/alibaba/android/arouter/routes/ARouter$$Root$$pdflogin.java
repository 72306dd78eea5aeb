package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The route group of the login module: "pdfLogin" (sign-in screens and their fragments).
 */
public class ARouter$$Root$$pdflogin implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("pdfLogin", ARouter$$Group$$pdfLogin.class);
  }
}

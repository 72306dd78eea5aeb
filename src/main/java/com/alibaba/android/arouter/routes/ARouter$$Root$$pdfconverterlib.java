/*
 * Maps two group names, "convert2pic" and "converterLibrary", to their group classes, so each
 * group's routes load only when its class's loadInto runs.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$pdfconverterlib implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("convert2pic", ARouter$$Group$$convert2pic.class);
    // The key is stored with its case as written, so lookups must use "converterLibrary" with its
    // capital L.
    routes.put("converterLibrary", ARouter$$Group$$converterLibrary.class);
  }
}

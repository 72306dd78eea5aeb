/*
 * Registers one route of the "reader" group: the key "/reader/PDFReader" resolves to the PDFReader
 * activity, whose single declared parameter is FILEPATH.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.viewer.PDFReader;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

/**
 * The "reader" group: the PDF reader activity.
 */
public class ARouter$$Group$$reader implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps its capitals while the stored path is lowercase. The parameter map gives
    // FILEPATH a type code that autowiring reads.
    atlas.put("/reader/PDFReader", RouteMeta.build(RouteType.ACTIVITY, PDFReader.class, "/reader/pdfreader", "reader", new HashMap<String, Integer>() {{put("FILEPATH", 8); }}, -1, -2147483648));
  }
}

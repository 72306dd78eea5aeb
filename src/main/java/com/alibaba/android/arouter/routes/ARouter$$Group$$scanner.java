/*
 * Registers one activity route, "/scanner/edit/EditActivity", for the "scanner" group, declaring
 * the extras pdf_refer_detail and pdf_refer with type code 8. Map lookup uses the mixed-case key,
 * while the RouteMeta holds the lowercase path.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.scanner.edit.EditActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$scanner implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/scanner/edit/EditActivity", RouteMeta.build(RouteType.ACTIVITY, EditActivity.class, "/scanner/edit/editactivity", "scanner", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
  }
}

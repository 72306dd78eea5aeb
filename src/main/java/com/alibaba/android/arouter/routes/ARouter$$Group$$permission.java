/*
 * Adds a single activity route, "/permission/activity/notification", to the table passed in,
 * declaring two extras, permission_type and pdf_refer, each tagged with type code 8.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.share.permission.NotifyPermissionActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$permission implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The double-brace HashMap is an anonymous subclass built afresh on each call, so every
    // loadInto yields its own parameter map.
    atlas.put("/permission/activity/notification", RouteMeta.build(RouteType.ACTIVITY, NotifyPermissionActivity.class, "/permission/activity/notification", "permission", new HashMap<String, Integer>() {{put("permission_type", 8); put("pdf_refer", 8); }}, -1, -2147483648));
  }
}

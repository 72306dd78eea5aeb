/*
 * Registers four fragment routes of the "viewer" group into the table passed to loadInto, with
 * keys either directly under "/viewer/" or under "/viewer/fragment/".
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.viewer.annotation.fragment.AnnotationListFragment;
import cn.norvavio.pdf.viewer.reader.password.SetPasswordFragment;
import cn.norvavio.pdf.viewer.shell.annotation.AnnotationFragment;
import cn.norvavio.pdf.viewer.shell.outline.OutlineFragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$viewer implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // AnnotationListFragment and SetPasswordFragment declare no extras, so each passes a null
    // parameter map.
    atlas.put("/viewer/AnnotationListFragment", RouteMeta.build(RouteType.FRAGMENT, AnnotationListFragment.class, "/viewer/annotationlistfragment", "viewer", null, -1, -2147483648));
    atlas.put("/viewer/SetPasswordFragment", RouteMeta.build(RouteType.FRAGMENT, SetPasswordFragment.class, "/viewer/setpasswordfragment", "viewer", null, -1, -2147483648));
    // Declares pdf_refer_detail and pdf_refer, both with type code 8. The stored path is a
    // lowercase copy of the key.
    atlas.put("/viewer/fragment/AnnotationFragment", RouteMeta.build(RouteType.FRAGMENT, AnnotationFragment.class, "/viewer/fragment/annotationfragment", "viewer", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
    // OutlineFragment declares only pdf_refer, without pdf_refer_detail.
    atlas.put("/viewer/fragment/OutlineFragment", RouteMeta.build(RouteType.FRAGMENT, OutlineFragment.class, "/viewer/fragment/outlinefragment", "viewer", new HashMap<String, Integer>() {{put("pdf_refer", 8); }}, -1, -2147483648));
  }
}

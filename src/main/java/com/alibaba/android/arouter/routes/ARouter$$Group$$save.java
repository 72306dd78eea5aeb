/*
 * Registers the two activities of the "save" group, FillDirDocumentActivity and
 * FillSaveAsActivity, into the route table passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.document.fileBrowse.savePathDocument.FillDirDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.savePathDocument.FillSaveAsActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$save implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Declares pdf_refer_detail and pdf_refer, both with type code 8. The key keeps its mixed case
    // while the stored path is lowercase.
    atlas.put("/save/FillDirDocumentActivity", RouteMeta.build(RouteType.ACTIVITY, FillDirDocumentActivity.class, "/save/filldirdocumentactivity", "save", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
    // This route declares no extras, so the parameter map is null.
    atlas.put("/save/FillSaveAsActivity", RouteMeta.build(RouteType.ACTIVITY, FillSaveAsActivity.class, "/save/fillsaveasactivity", "save", null, -1, -2147483648));
  }
}

/*
 * Registers three activity routes of the "tool" group into the table passed to loadInto, two of
 * them with declared extras and one with none.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.document.tooldocument.SearchCloudDocumentActivity;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolDocumentActivity;
import cn.norvavio.pdf.document.tooldocument.new_document.ToolNewDocumentActivity;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$tool implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key reads NewToolDocumentActivity while the class is ToolNewDocumentActivity. This is
    // the only route here that declares tool_document alongside pdf_refer_detail and pdf_refer.
    atlas.put("/tool/NewToolDocumentActivity", RouteMeta.build(RouteType.ACTIVITY, ToolNewDocumentActivity.class, "/tool/newtooldocumentactivity", "tool", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); put("tool_document", 8); }}, -1, -2147483648));
    // The parameter map is null because this route declares no extras.
    atlas.put("/tool/SearchCloudDocumentActivity", RouteMeta.build(RouteType.ACTIVITY, SearchCloudDocumentActivity.class, "/tool/searchclouddocumentactivity", "tool", null, -1, -2147483648));
    // Declares the shared pair pdf_refer_detail and pdf_refer, each with type code 8.
    atlas.put("/tool/ToolDocumentActivity", RouteMeta.build(RouteType.ACTIVITY, ToolDocumentActivity.class, "/tool/tooldocumentactivity", "tool", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
  }
}

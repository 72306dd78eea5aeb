/*
 * Fills the route table for the "picture" group with twelve entries: seven fragments directly
 * under "/picture/" and five activities under "/picture/preview/" or "/picture/scaner/". Each key
 * keeps its mixed case, while the RouteMeta stores a lowercase path and the group "picture". Most
 * entries declare the extras pdf_refer_detail and pdf_refer, each tagged with code 8. Three
 * entries pass null instead, and two differ in their extras. Lookup uses the exact key string, so
 * a path with different casing is a different key.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.picture.AdjustPictureActivity;
import cn.norvavio.pdf.picture.AllPictureActivity;
import cn.norvavio.pdf.picture.ChoosePictureActivity;
import cn.norvavio.pdf.picture.PicturePreviewActivity;
import cn.norvavio.pdf.picture.SaveMiddlePictureActivity;
import cn.norvavio.pdf.picture.fragment.AdjustFragment;
import cn.norvavio.pdf.picture.fragment.AllPictureFragment;
import cn.norvavio.pdf.picture.fragment.CameraFragment;
import cn.norvavio.pdf.picture.fragment.EditPictureFragment;
import cn.norvavio.pdf.picture.fragment.PreviewFragment;
import cn.norvavio.pdf.picture.fragment.PreviewPageFragment;
import cn.norvavio.pdf.picture.fragment.SavePictureFragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$picture implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The parameter map lists the extra names a caller may pass, and every extra here carries the
    // same type code, 8.
    atlas.put("/picture/AdjustFragment", RouteMeta.build(RouteType.FRAGMENT, AdjustFragment.class, "/picture/adjustfragment", "picture", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
    // AllPictureFragment and CameraFragment declare no extras, so null is passed rather than an
    // empty map.
    atlas.put("/picture/AllPictureFragment", RouteMeta.build(RouteType.FRAGMENT, AllPictureFragment.class, "/picture/allpicturefragment", "picture", null, -1, -2147483648));
    atlas.put("/picture/CameraFragment", RouteMeta.build(RouteType.FRAGMENT, CameraFragment.class, "/picture/camerafragment", "picture", null, -1, -2147483648));
    atlas.put("/picture/EditPictureFragment", RouteMeta.build(RouteType.FRAGMENT, EditPictureFragment.class, "/picture/editpicturefragment", "picture", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
    atlas.put("/picture/PreviewFragment", RouteMeta.build(RouteType.FRAGMENT, PreviewFragment.class, "/picture/previewfragment", "picture", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
    atlas.put("/picture/PreviewPageFragment", RouteMeta.build(RouteType.FRAGMENT, PreviewPageFragment.class, "/picture/previewpagefragment", "picture", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
    // SavePictureFragment is the only entry here with a third extra, fragment_from.
    atlas.put("/picture/SavePictureFragment", RouteMeta.build(RouteType.FRAGMENT, SavePictureFragment.class, "/picture/savepicturefragment", "picture", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("fragment_from", 8); put("pdf_refer", 8); }}, -1, -2147483648));
    // This is the only route under "/picture/preview/" and the only activity in this group with a
    // null parameter map.
    atlas.put("/picture/preview/PicturePreviewActivity", RouteMeta.build(RouteType.ACTIVITY, PicturePreviewActivity.class, "/picture/preview/picturepreviewactivity", "picture", null, -1, -2147483648));
    // The "scaner" spelling is part of the key, so navigation must use it exactly.
    atlas.put("/picture/scaner/AdjustPictureActivity", RouteMeta.build(RouteType.ACTIVITY, AdjustPictureActivity.class, "/picture/scaner/adjustpictureactivity", "picture", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
    atlas.put("/picture/scaner/AllPictureActivity", RouteMeta.build(RouteType.ACTIVITY, AllPictureActivity.class, "/picture/scaner/allpictureactivity", "picture", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
    // ChoosePictureActivity declares only pdf_refer, without pdf_refer_detail.
    atlas.put("/picture/scaner/ChoosePictureActivity", RouteMeta.build(RouteType.ACTIVITY, ChoosePictureActivity.class, "/picture/scaner/choosepictureactivity", "picture", new HashMap<String, Integer>() {{put("pdf_refer", 8); }}, -1, -2147483648));
    atlas.put("/picture/scaner/SaveMiddlePictureActivity", RouteMeta.build(RouteType.ACTIVITY, SaveMiddlePictureActivity.class, "/picture/scaner/savemiddlepictureactivity", "picture", new HashMap<String, Integer>() {{put("pdf_refer_detail", 8); put("pdf_refer", 8); }}, -1, -2147483648));
  }
}

/*
 * Registers the "user" group, two activities and one provider, into the table passed to loadInto.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.user.feedbackproblem.AboutFeedBackProblemActivity;
import cn.norvavio.pdf.user.login.UserInfoActivity;
import cn.norvavio.pdf.user.service.UserConfigServiceImpl;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$user implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Declares only the pdf_refer extra, with type code 8.
    atlas.put("/user/AboutFeedBackProblemActivity", RouteMeta.build(RouteType.ACTIVITY, AboutFeedBackProblemActivity.class, "/user/aboutfeedbackproblemactivity", "user", new HashMap<String, Integer>() {{put("pdf_refer", 8); }}, -1, -2147483648));
    // This entry is a provider rather than a screen. ARouter$$Providers$$pdfuser also registers
    // UserConfigServiceImpl at this same path under its interface name, so the class can be
    // reached by this path or by that interface.
    atlas.put("/user/global/config/service", RouteMeta.build(RouteType.PROVIDER, UserConfigServiceImpl.class, "/user/global/config/service", "user", null, -1, -2147483648));
    // This route declares no extras.
    atlas.put("/user/login/UserInfoActivity", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/user/login/userinfoactivity", "user", null, -1, -2147483648));
  }
}

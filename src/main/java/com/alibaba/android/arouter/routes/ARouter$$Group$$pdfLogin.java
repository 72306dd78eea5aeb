/*
 * Registers five login-related screens, three activities and two fragments, into the route table
 * passed to loadInto, with mixed-case paths as keys. Each entry records the target class, the
 * route type, a lowercase copy of the path, the group name "pdflogin", no parameter map, and the
 * same last two values, -1 and Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import cn.norvavio.pdf.login.view.LoginActivity;
import cn.norvavio.pdf.login.view.RegisterActivity;
import cn.norvavio.pdf.login.view.SingleLoginActivity;
import cn.norvavio.pdf.login.view.fragment.EmailLoginFragment;
import cn.norvavio.pdf.login.view.fragment.MainLoginFragment;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$pdfLogin implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Lookup uses the map key, which keeps "pdfLogin" capitalised, while the path stored inside
    // the RouteMeta is all lowercase.
    atlas.put("/pdfLogin/account/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/pdflogin/account/loginactivity", "pdflogin", null, -1, -2147483648));
    atlas.put("/pdfLogin/account/SingleLoginActivity", RouteMeta.build(RouteType.ACTIVITY, SingleLoginActivity.class, "/pdflogin/account/singleloginactivity", "pdflogin", null, -1, -2147483648));
    atlas.put("/pdfLogin/account/fragment/EmailLoginFragment", RouteMeta.build(RouteType.FRAGMENT, EmailLoginFragment.class, "/pdflogin/account/fragment/emailloginfragment", "pdflogin", null, -1, -2147483648));
    atlas.put("/pdfLogin/account/fragment/MainLoginFragment", RouteMeta.build(RouteType.FRAGMENT, MainLoginFragment.class, "/pdflogin/account/fragment/mainloginfragment", "pdflogin", null, -1, -2147483648));
    // The key names RegisterAndThirdActivity but the entry opens RegisterActivity, so callers must
    // use this exact key.
    atlas.put("/pdfLogin/account/register/RegisterAndThirdActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/pdflogin/account/register/registerandthirdactivity", "pdflogin", null, -1, -2147483648));
  }
}

/*
 * Exposes the EULA and privacy-policy URLs as an ARouter service registered under the route path,
 * reading both from the AppConfigHolder singleton on every call; init does nothing, so callers
 * need no set-up call first.
 */
package cn.norvavio.pdf.user.service;

import android.content.Context;

import cn.norvavio.pdf.share.arouter.service.IUserConfigService;
import cn.norvavio.pdf.user.policy.AppConfigHolder;

import com.alibaba.android.arouter.facade.annotation.Route;

import org.jetbrains.annotations.NotNull;

@Route(path = "/user/global/config/service")
public class UserConfigServiceImpl implements IUserConfigService {
    @Override
    public void init(Context context) {

    }

    @NotNull
    @Override
    public String getEulaUrl() {
        return AppConfigHolder.INSTANCE.getEulaUrl();
    }

    @NotNull
    @Override
    public String getPrivacyPolicyUrl() {
        return AppConfigHolder.INSTANCE.getPrivacyPolicyUrl();
    }
}

package com.norvavio.overseaad.s2s.util;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.mopub.common.util.AppGlobal;

/**
 * Checks on S2S ads' tap actions.
 */
public final class AdActionUtil {
    private AdActionUtil() {
    }

    /**
     * A deeplink ad can be shown only when an installed app takes its deeplink (the advertiser's
     * package, when one is named); other ads need a deeplink or a click url.
     */
    public static boolean isCanShowDepplinkAd(String browserType, String pkg, String deeplink, String clickUrl) {
        if (!"deeplink".equals(browserType)) {
            return !TextUtils.isEmpty(deeplink) || !TextUtils.isEmpty(clickUrl);
        }
        if (TextUtils.isEmpty(deeplink)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink));
        if (!TextUtils.isEmpty(pkg)) {
            intent.setPackage(pkg);
        }
        return intent.resolveActivity(AppGlobal.getContext().getPackageManager()) != null;
    }
}

package com.mopub.nativeads;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Int ids for ad kinds, compared as plain numbers. Ids 0 to 34 run in order, and a new id must not
 * reuse a number already taken.
 */
public class NativeAdType {
    public static final int TYPE_MOPUB = 0;
    // admob
    public static final int TYPE_ADMOB_CONTENT = 1;
    // admob
    public static final int TYPE_ADMOB_APP_INSTALL = 2;
    // Facebook
    public static final int TYPE_FACEBOOK = 3;
    // S2S
    public static final int TYPE_KSO_S2S = 4;
    // GDT
    public static final int TYPE_GDT = 5;
    // 自用优惠券
    public static final int TYPE_S2S_COUPON = 6;
    // mobvista
    public static final int TYPE_MOBVISTA = 7;
    // yahoo
    public static final int TYPE_YAHOO = 8;
    // mobpower
    public static final int TYPE_MOBPOWER = 9;
    // koala
    public static final int TYPE_KOALA = 10;
    // gdt splash
    public static final int TYPE_GDT_SPLASH = 11;
    // service source native ad
    public static final int TYPE_KSO_S2S_NATIVE = 12;
    // gdt app ad
    public static final int TYPE_GDT_APP = 13;
    // service source native ad app ad
    public static final int TYPE_KSO_S2S_NATIVE_APP = 14;
    // OPPO native ad
    public static final int TYPE_OPPO_NATIVE = 15;
    // OPPO SPLASH ad
    public static final int TYPE_OPPO_SPLASH = 16;
    // Vast video ad
    public static final int TYPE_S2S_VAST_VIDEO = 17;
    // appnext ad
    public static final int TYPE_APPNEXT = 18;
    // facebook native banner ad
    public static final int TYPE_FB_NATIVE_BANNER = 19;
    // vivo splash ad
    public static final int TYPE_VIVO_SPLASH = 20;
    // vivo native ad
    public static final int TYPE_VIVO_NATIVE = 21;
    // wangmeng native ad
    public static final int TYPE_WANGMENG_NATIVE = 22;
    // wangmeng splash ad
    public static final int TYPE_WANGMENG_SPLASH = 23;
    // miidi ad
    public static final int TYPE_MIIDI = 24;
    // miidi app ad
    public static final int TYPE_MIIDI_APP = 25;
    // gdt video ad
    public static final int TYPE_GDT_VIDEO = 26;
    // leyou splash ad
    public static final int TYPE_LEYOU_SPLASH = 27;
    // leyou ad
    public static final int TYPE_LEYOU = 28;
    // baice splash ad
    public static final int TYPE_BAICE_SPLASH = 29;
    // zhaocai ad
    public static final int TYPE_ZHAOCAI = 30;
    // xiaomi splash ad
    public static final int TYPE_XIAOMI_SPLASH = 31;
    // google app open ad
    public static final int TYPE_GOOGLE_APP_OPEN = 32;
    // huawei
     public static final int TYPE_HUAWEI = 33;
    // huawei splash ad
     public static final int TYPE_HUAWEI_SPLAH = 34;

    /**
     * These sit far outside the 0 to 34 run, so new sequential ids will not collide with them.
     */
    public static final int TYPE_ADMOB_EVENT = 1001;// admob native ad by custom event
    public static final int TYPE_ADMOB_MEDIATION = 1002;// admob native ad by mediation

    public static String getNativeAdTitle(@NonNull BaseNativeAd nativeAd) {
        String adTitle = "";
        if (nativeAd == null) {
            return adTitle;
        }

        if (nativeAd instanceof StaticNativeAd) {
            StaticNativeAd staticNativeAd = (StaticNativeAd) nativeAd;
            adTitle = staticNativeAd.getTitle();
        }

        return adTitle;
    }

    /**
     * Returns TYPE_MOPUB for every argument, null included.
     */
    public static int getNativeAdType(@NonNull BaseNativeAd nativeAd) {
        int adType = TYPE_MOPUB;
        if (nativeAd == null) {
            return adType;
        }

        return adType;
    }

    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_MOPUB,
            TYPE_ADMOB_EVENT,
            TYPE_ADMOB_MEDIATION,
            TYPE_ADMOB_CONTENT,
            TYPE_ADMOB_APP_INSTALL,
            TYPE_FACEBOOK,
            TYPE_S2S_COUPON,
            TYPE_KSO_S2S,
            TYPE_GDT,
            TYPE_KOALA,
            TYPE_MOBPOWER,
            TYPE_MOBVISTA,
            TYPE_YAHOO,
            TYPE_GDT_SPLASH,
            TYPE_KSO_S2S_NATIVE,
            TYPE_GDT_APP,
            TYPE_KSO_S2S_NATIVE_APP,
            TYPE_OPPO_NATIVE,
            TYPE_OPPO_SPLASH,
            TYPE_S2S_VAST_VIDEO,
            TYPE_APPNEXT,
            TYPE_FB_NATIVE_BANNER,
            TYPE_VIVO_SPLASH,
            TYPE_VIVO_NATIVE,
            TYPE_WANGMENG_SPLASH,
            TYPE_WANGMENG_NATIVE,
            TYPE_MIIDI,
            TYPE_MIIDI_APP,
            TYPE_GDT_VIDEO,
            TYPE_LEYOU_SPLASH,
            TYPE_LEYOU,
            TYPE_ZHAOCAI,
            TYPE_BAICE_SPLASH,
            TYPE_XIAOMI_SPLASH,
            TYPE_GOOGLE_APP_OPEN,
            TYPE_HUAWEI,
            TYPE_HUAWEI_SPLAH,
    })
    public @interface NadType {

    }
}

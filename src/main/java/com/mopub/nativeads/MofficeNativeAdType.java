/*
 * Lists integer codes for ad types and maps each code to a name string through name. The codes are
 * all distinct but are not declared in numeric order. Several codes share one name, so a name
 * cannot be turned back into a code.
 */
package com.mopub.nativeads;

public class MofficeNativeAdType {
    /**
     * Every constant here has its own case in name. A new constant without a case falls to the
     * default and is named like TYPE_MOPUB. Reusing an existing value would make the switch fail
     * to compile.
     */
    public static final int TYPE_ADMOB_EVENT = 1001;
    public static final int TYPE_ADMOB_MEDIATION = 1002;
    public static final int TYPE_ADMOB_CONTENT = 1;
    public static final int TYPE_ADMOB_APP_INSTALL = 2;
    public static final int TYPE_FACEBOOK = 3;
    public static final int TYPE_KSO_S2S = 4;
    public static final int TYPE_KSO_S2S_NATIVE = 12;
    public static final int TYPE_KSO_S2S_NATIVE_APP = 14;
    public static final int TYPE_GDT = 5;
    public static final int TYPE_S2S_COUPON = 6;
    public static final int TYPE_MOBVISTA = 7;
    public static final int TYPE_GDT_APP = 13;
    public static final int TYPE_MOPUB = 0;

    public static final int TYPE_YAHOO = 8;
    public static final int TYPE_MOBPOWER = 9;
    public static final int TYPE_KOALA = 10;
    public static final int TYPE_GDT_SPLASH = 11;
    public static final int TYPE_OPPO_NATIVE = 15;
    public static final int TYPE_OPPO_SPLASH = 16;
    public static final int TYPE_S2S_VAST_VIDEO = 17;
    public static final int TYPE_FB_NATIVE_BANNER = 19;

    public static final int TYPE_VIVO_SPLASH = 20;
    public static final int TYPE_VIVO_NATIVE = 21;
    public static final int TYPE_WANGMENG_NATIVE = 22;
    public static final int TYPE_WANGMENG_SPLASH = 23;
    /**
     * Declared out of numeric order: 18 sits after 23, and 19 appears earlier, so scan the whole
     * list when choosing a value.
     */
    public static final int TYPE_APPNEXT = 18;
    public static final int TYPE_MIIDI = 24;
    public static final int TYPE_MIIDI_APP = 25;
    public static final int TYPE_GDT_VIDEO = 26;

    public static final int TYPE_LEYOU_SPLASH = 27;
    public static final int TYPE_LEYOU = 28;

    public static final int TYPE_BAICE_SPLASH = 29;
    public static final int TYPE_ZHAOCAI = 30;
    public static final int TYPE_XIAOMI_SPLASH = 31;
    public static final int TYPE_GOOGLE_APP_OPEN = 32;
    public static final int TYPE_HUAWEI = 33;
    /**
     * The small codes fill 0 to 34 without a gap, so the next free small value is 35; 1001 and
     * 1002 stand apart.
     */
    public static final int TYPE_HUAWEI_SPLASH = 34;

    /**
     * The case order differs from the declaration order, and grouped case labels share one return.
     */
    public static String name(int type) {
        switch (type) {
            case TYPE_MIIDI_APP:
                return "miidi_app";
            case TYPE_MIIDI:
                return "miidi";
            case TYPE_APPNEXT:
                return "appnext";
            case TYPE_S2S_VAST_VIDEO:
                return "s2s_vast_video";
            case TYPE_OPPO_NATIVE:
                return "oppo";
            case TYPE_OPPO_SPLASH:
                return "oppo_splash";
            case TYPE_GDT_SPLASH:
                return "guangdiantong_fullscreen";
            // Returns the same name as TYPE_GDT further down.
            case TYPE_GDT_APP:
                return "guangdiantong";
            case TYPE_ADMOB_APP_INSTALL:
            case TYPE_ADMOB_CONTENT:
                return "admob";
            case TYPE_MOPUB:
                return "mopub";
            case TYPE_FACEBOOK:
                return "facebook";
            // The three KSO S2S codes, 14, 12 and 4, all return "s2s".
            case TYPE_KSO_S2S_NATIVE_APP:
            case TYPE_KSO_S2S_NATIVE:
            case TYPE_KSO_S2S:
                return "s2s";
            case TYPE_GDT:
                return "guangdiantong";
            case TYPE_S2S_COUPON:
                return "s2s-coupon";
            case TYPE_MOBVISTA:
                return "mobvista";
            case TYPE_YAHOO:
                return "yahoo";
            case TYPE_MOBPOWER:
                return "mobpower";
            case TYPE_KOALA:
                return "koala";
            case TYPE_VIVO_NATIVE:
                return "vivo";
            case TYPE_VIVO_SPLASH:
                return "vivo_splash";
            case TYPE_WANGMENG_NATIVE:
                return "wangmeng";
            case TYPE_WANGMENG_SPLASH:
                return "wangmeng_splash";
            // Gets its own name, unlike TYPE_ADMOB_EVENT, which shares one with TYPE_ADMOB_CONTENT
            // and TYPE_ADMOB_APP_INSTALL.
            case TYPE_ADMOB_MEDIATION:
                return "admob_mediation";
            case TYPE_ADMOB_EVENT:
                return "admob";
            case TYPE_FB_NATIVE_BANNER:
                return "facebook_native_banner";
            case TYPE_GDT_VIDEO:
                return "guangdiantong_video";
            case TYPE_LEYOU_SPLASH:
                return "leyou_splash";
            case TYPE_LEYOU:
                return "leyou";
            case TYPE_BAICE_SPLASH:
                return "baice_splash";
            case TYPE_ZHAOCAI:
                return "zhaocai";
            case TYPE_XIAOMI_SPLASH:
                return "xiaomi_splash";
            case TYPE_GOOGLE_APP_OPEN:
                return "admob_open";
            case TYPE_HUAWEI:
                return "huawei";
            case TYPE_HUAWEI_SPLASH:
                return "huawei_splash";
            // Reached only by values with no constant in this class. For example, name(99) returns
            // "mopub", the same as name(0).
            default:
                return "mopub";
        }
    }

}

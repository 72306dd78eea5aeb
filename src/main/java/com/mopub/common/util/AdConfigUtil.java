package com.mopub.common.util;

import android.content.Context;
import android.provider.Settings;

import java.util.Collections;
import java.util.List;

/**
 * Settings of the ad SDK. The app sets its key, channel, GAID and per-network GDPR flags at start
 * (BusinessAdSdk.initialize); the rest are the SDK's fixed settings for this app.
 */
public final class AdConfigUtil {
    private static String appKey = "";
    private static String channel = "";
    private static String gaid = "";
    private static boolean admobGdprOpen;
    private static boolean fbGdprOpen;

    private AdConfigUtil() {
    }

    public static void setAppKey(String key) {
        appKey = key == null ? "" : key;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static void setChannel(String value) {
        channel = value == null ? "" : value;
    }

    public static String getChannel() {
        return channel;
    }

    public static void setGaid(String value) {
        gaid = value == null ? "" : value;
    }

    public static String getGaid() {
        return gaid;
    }

    public static void setAdmobGdprOpen(boolean open) {
        admobGdprOpen = open;
    }

    public static boolean isAdmobGdprOpen() {
        return admobGdprOpen;
    }

    public static void setFbGdprOpen(boolean open) {
        fbGdprOpen = open;
    }

    public static boolean isFbGdprOpen() {
        return fbGdprOpen;
    }

    /**
     * The S2S request carries "gdpr_consent" 1 when the S2S network may personalize (the app's
     * consent flags), else 0.
     */
    public static int getGdprConsent() {
        return admobGdprOpen && fbGdprOpen ? 1 : 0;
    }

    /**
     * This build of the app is the overseas one, which asks for GDPR consent.
     */
    public static boolean isGdprVersion() {
        return true;
    }

    /**
     * The IAB CMP consent string is not used by this app; its own consent pages decide.
     */
    public static boolean isGdprCmpConsentOpen() {
        return false;
    }

    /**
     * The privacy page is the app's GDPR page: installed-app checks wait for any consent given.
     */
    public static boolean needShowPrivacyPage() {
        return !admobGdprOpen && !fbGdprOpen;
    }

    public static String getDeviceIDForCheck() {
        Context context = AppGlobal.getContext();
        return context == null ? "" : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * S2S requests always go to the ad host; the canned debug answers are not used.
     */
    public static boolean isS2SDebugRequest() {
        return false;
    }

    public static boolean splashCanUseCache() {
        return false;
    }

    public static long getS2SSplashWaitingDuration() {
        return 3000L;
    }

    /**
     * An ad complained about is shielded for a day.
     */
    public static long getAdShieldDuration() {
        return 24 * 60 * 60 * 1000L;
    }

    public static boolean isCloseFileAdComplaintEnable() {
        return true;
    }

    /**
     * No HTTP-DNS server is set, so the SDK's default address is used.
     */
    public static String getHttpDNSServerUrl() {
        return "";
    }

    /**
     * With no HTTP-DNS server set, no host is resolved through it, for any DNS API (1: WebView).
     */
    public static List<String> getInterceptDomains(int dnsApi) {
        return Collections.emptyList();
    }
}

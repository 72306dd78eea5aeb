/*
 * Gathers app, identifier, screen, network, locale and time-zone values into public fields and
 * turns them into a URL-encoded form string. Callers fill the fields through initAll, which runs
 * initAppInfo, initId, initScreenInfo and initOther in that order, or they call those steps one at
 * a time. initOther copies android_id_md5 into uid, so initId must run first for uid to hold a
 * value. setAdSize adds the ad slot size separately. The static USER_AGENT caches the WebView user
 * agent across instances, so a later call with isFirstTime true can skip the lookup.
 */
package com.norvavio.overseaad.s2s.util;

import android.content.Context;
import android.content.res.Configuration;
import android.location.Location;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.webkit.WebSettings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AdConfigUtil;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.DeviceUtils;
import com.mopub.common.util.DisplayUtil;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Device and application parameters sent with ad requests.
 * The declared fields are encoded as form parameters by {@link #getHttpPostString()}
 * and {@link #getHttpPostStringForParams()}.
 */
public class DeviceInfo
{
    // version info
    @Expose
    @SerializedName("app_version") public String app_version;

    // screen info
    @Expose
    @SerializedName("dpi") public int dpi;
    @Expose
    @SerializedName("dip") public float dip;
    @Expose
    @SerializedName("screen_width") public int screen_width;
    @Expose
    @SerializedName("screen_height") public int screen_height;
    @Expose
    @SerializedName("device_type") public String device_type; // phone or tablet
    @Expose
    @SerializedName("device_screen_size") public int device_screen_size;

    // ids(system identifier)
    @Expose
    @SerializedName("device_id") public String device_id;
    @Expose
    @SerializedName("package_name") public String package_name; // The application's package name
    @Expose
    @SerializedName("channel") public String channel;
    @Expose
    @SerializedName("per_channel") public String per_channel;
    @Expose
    @SerializedName("lang") public String lang;
    @Expose
    @SerializedName("language") public String language;
    @Expose
    @SerializedName("country") public String country;
    @Expose
    @SerializedName("platform") public final String platform = "android";
    @Expose
    @SerializedName("osversion") public final String osversion = Build.VERSION.RELEASE;
    @Expose
    @SerializedName("osversion_int") public final int osversion_int = Build.VERSION.SDK_INT;
    @Expose
    @SerializedName("model") public String model = Build.MODEL;
    @Expose
    @SerializedName("brand") public String brand = Build.BRAND;
    @Expose
    @SerializedName("manufacturer") public String manufacturer = Build.MANUFACTURER;
    @Expose
    @SerializedName("oaid") public String oaid;
    @Expose
    @SerializedName("android_id") public String android_id = "";
    @Expose
    @SerializedName("android_id_md5") public String android_id_md5 = "";
    @Expose
    @SerializedName("android_id_sha1") public String android_id_sha1 = "";
    @Expose
    @SerializedName("gaid") public String gaid = "";
    @Expose
    @SerializedName("mac") public String mac = "";
    @Expose
    @SerializedName("imei") public String imei = "";

    // location
    @Expose
    @SerializedName("ll") public String ll;

    // network info
    @Expose
    @SerializedName("network_type") public String network_type = "2g"; // 2g, 3g, 4g or wifi
    @Expose
    @SerializedName("tzone") public String tzone = "+0800";
    @Expose
    @SerializedName("tzone_offset") public int tzone_offset = 28800000;
    @Expose
    @SerializedName("mnc") public String mnc = ""; // sim卡所在网络mnc
    @Expose
    @SerializedName("mcc") public String mcc = ""; // sim卡所在网络mcc
    @Expose
    @SerializedName("ip") public String ip = "";
    @Expose
    @SerializedName("uid") public String uid = "";
    @Expose
    @SerializedName("carrier_country_code") public String carrier_country_code = ""; // 运营商所在国家码
    @Expose
    @SerializedName("user_agent") public String user_agent = "";

    @Expose
    @SerializedName("ad_height") public int ad_height;
    @Expose
    @SerializedName("ad_width") public int ad_width;

    // 获取系统网络信息类型
    private int resolveNetworkType(Context context, TelephonyManager telephonyManager) {
        try {
            int networkType = 0;
            // From Android 11 (R) this call needs READ_PHONE_STATE; without it the type stays 0
            // (unknown), which getNetworkGeneration maps to "2g".
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (DeviceUtils.isPermissionGranted(context, "android.permission.READ_PHONE_STATE")) {
                    networkType = telephonyManager.getNetworkType();
                }
            } else {
                networkType = telephonyManager.getNetworkType();
            }
            return networkType;
        } catch (Exception error) {
            // Any failure from the telephony call is treated the same as an unknown type.
            return 0;
        }
    }

    /**
     * Walks every declared field by reflection, including the final constants and the static
     * USER_AGENT. It joins URL-encoded name=value pairs with '&', using UTF-8 for both parts. The
     * pairs follow getDeclaredFields order, which the platform does not guarantee.
     */
    public String getHttpPostString()
    {
        String result = "";
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields)
        {
            try
            {
                String name = field.getName();
                // USER_AGENT is static and shared, so it is skipped here; the per-instance
                // user_agent field carries the same value instead.
                if (name.equals("serialVersionUID") || name.equals("USER_AGENT")|| name.equals("sImei")){
                    continue;
                }
                // A null field throws on toString, and the empty catch drops only that pair, so
                // unset fields such as oaid or ll are omitted rather than sent empty.
                String value = field.get(this).toString();
                // mac is sent as MacUtil's value rather than the one read from WifiManager in
                // initOther.
                if (name.equals("mac")) value = MacUtil.getMac();

                MoPubLog.i("DeviceInfo" + name + ":" + value);
                result = result + URLEncoder.encode(name, "utf-8") + "="
                        + URLEncoder.encode(value, "utf-8") + "&";
            }
            catch (Exception e)
            {

            }
        }
        // Removes the final separator, so "a=1&b=2&" becomes "a=1&b=2"; if every field was
        // skipped, the result stays "".
        if (result.endsWith("&")) return result.substring(0, result.length() - 1);
        return result;
    }

    /**
     * Uses the same encoding as getHttpPostString, but also leaves out channel, imei, gaid, lang
     * and the ad size. It sends mac exactly as stored in the field.
     */
    public String getHttpPostStringForParams()
    {
        String result = "";
        Field[] fields = this.getClass().getDeclaredFields();
        for (Field field : fields)
        {
            try
            {
                String name = field.getName();
                if (name.equals("serialVersionUID") || name.equals("channel") || name.equals("imei") || name.equals("USER_AGENT") || name.equals("sImei")
                        || name.equals("ad_height") || name.equals("ad_width") || name.equals("gaid") || name.equals("lang")){
                    continue;
                }
                String value = field.get(this).toString();


                MoPubLog.i("DeviceInfo: " + name + ":" + value);
                result = result + URLEncoder.encode(name, "utf-8") + "="
                        + URLEncoder.encode(value, "utf-8") + "&";
            }
            catch (Exception e)
            {

            }
        }
        if (result.endsWith("&")) return result.substring(0, result.length() - 1);
        return result;
    }

    public void initAll(Context context) {
        // isFirstTime false means the user agent is always fetched again from WebSettings.
        this.initAll(context, false);
    }

    public void initAppInfo(Context context){
        try {
            // If the version lookup fails, app_version keeps its previous value, which is null on
            // a new instance.
            app_version = context.getPackageManager().getPackageInfo(context.getPackageName(),0).versionName;
        } catch (Exception e) {
        }

        package_name =  context.getPackageName();
        // Language and country come from the resource configuration; lang is not filled by any
        // method here.
        Locale systemLocale = context.getResources().getConfiguration().locale;
        language = systemLocale.getLanguage();
        country = systemLocale.getCountry();
        channel = DeviceUtils.getChannelFromPackage();
    }
    public void initId(Context context){
        device_id = AdConfigUtil.getDeviceIDForCheck();
        // The hashes below are taken from whatever this returns, before the GDPR clearing.
        android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Both hashes are taken before the GDPR check, which clears them with android_id.
        android_id_md5 = MD5Util.getMD5(android_id);
        android_id_sha1 = SHA1Util.sha1(android_id);
        gaid = AdConfigUtil.getGaid();
        boolean isGdprVersion = AdConfigUtil.isGdprVersion();
        // In a GDPR build all three Android ID values are blanked, while device_id and gaid are
        // kept.
        if (isGdprVersion) {
            android_id = "";
            android_id_md5 = "";
            android_id_sha1 = "";
        }
    }
    public void initScreenInfo(Context context){
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        dpi = displayMetrics.densityDpi;
        dip = displayMetrics.density;
        screen_width = displayMetrics.widthPixels;
        screen_height = displayMetrics.heightPixels;
        device_type = DisplayUtil.isPhoneScreen(context) ? "phone" : "tablet";
        // device_type and device_screen_size come from the display helper, not from the metrics
        // read above.
        device_screen_size = DisplayUtil.getScreenSize(context);
    }

    public void setAdSize(int height, int width) {
        ad_height = height;
        ad_width = width;
    }

    public void initAll(Context context, boolean isFirstTime){
        initAppInfo(context);
        initId(context);
        initScreenInfo(context);
        // Runs last because initOther reads android_id_md5, which initId sets.
        initOther(context, isFirstTime);
    }

    public void initOther(Context context) {
        initOther(context, false);
    }

    public void initOther(Context context, boolean isFirstTime){
        Configuration config = context.getResources().getConfiguration();
        // In a GDPR build, mcc, mnc, mac and ip keep their "" defaults.
        if (!AdConfigUtil.isGdprVersion()) {
            Integer mccInt = config.mcc;
            // The configuration reports 0 when the code is undefined, which gives the string "0".
            mcc = String.valueOf(mccInt);
            Integer mncInt = config.mnc;
            mnc = String.valueOf(mncInt);
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            try {
                // If this throws, loadMac and getDeviceIP are skipped and ip keeps its old value.
                mac = wifi.getConnectionInfo().getMacAddress();
                MacUtil.loadMac(context);
                ip = IPUtil.getDeviceIP(context);

            } catch (Exception e) {
            }
        }

        TelephonyManager mTel = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Wi-Fi takes priority; the telephony type is only consulted when Wi-Fi is not connected.
        if (DeviceUtils.isWifiConnected(context)){
            network_type = "wifi";
        } else{
            int type = resolveNetworkType(context, mTel);
            network_type = getNetworkGeneration(type);
        }
        // getRawOffset ignores daylight saving, so summer time does not shift tzone or
        // tzone_offset.
        int timeZoneOffset = tzone_offset = TimeZone.getDefault().getRawOffset();
        int mm = timeZoneOffset / 1000 / 60;
        int hh = Math.abs(mm / 60);
        String sign = mm >= 0 ? "+" : "-";
        // The minutes past the hour are kept. For example, 20700000 ms gives mm=345, hh=5, and
        // 45 stays 45, so "+0545". For -12600000 ms, mm=-210, hh=3, and -30 becomes 30, so
        // "-0330".
        mm = Math.abs(mm % 60);
        tzone = String.format("%s%02d%02d", sign, hh, mm);

        // Reads the hash set in initId. It is "" if initId has not run or in a GDPR build.
        uid = android_id_md5;
        // WebSettings.getDefaultUserAgent exists only from API 17 (JELLY_BEAN_MR1); on older
        // devices user_agent stays "".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                // The cache is reused only when isFirstTime is true and something is already
                // cached; any other call queries WebSettings.
                if (isFirstTime && !TextUtils.isEmpty(USER_AGENT)) {
                    user_agent = USER_AGENT;
                } else {
                    user_agent = WebSettings.getDefaultUserAgent(context);
                    if (!TextUtils.isEmpty(user_agent)) {
                        // Only a non-empty agent replaces the cache, so a failed lookup keeps the
                        // earlier value.
                        USER_AGENT = user_agent;
                    }
                }
            } catch (Exception e) {}
        }

        //只有海外版读取ll
        if (!AdConfigUtil.isGdprVersion() && "cn.norvavio.moffice_i18n".equals(AppGlobal.getContext().getPackageName())) {
            try {
                // A null location makes the next line throw, and the catch stores "" instead.
                Location lastKnownLocation = LocationService.getLastKnownLocation(context);
                double latitude = lastKnownLocation.getLatitude();
                double longitude = lastKnownLocation.getLongitude();
                ll = latitude + "," + longitude;
            } catch (Exception e) {
                ll = "";
            }
        }

    }

    public static volatile String USER_AGENT;

    private static String getNetworkGeneration(int clNetworkType) {
        // LTE is the only type mapped to "4g"; any type not listed here, including 0, gives "2g".
        switch (clNetworkType) {
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "2g";
        }
    }
}

/*
 * Collects a snapshot of the device into Gson-exposed fields: OS build, screen metrics, Android ID
 * and its hashes, Wi-Fi MAC, IP, carrier codes, network type, time zone and last known location.
 * It can also flatten those fields into a URL-encoded form body. Fields start as build constants
 * or placeholder defaults, and init(Context) must run to replace them with live values; it returns
 * this so creating and filling can be chained. getHttpPostStringForParams reads the fields by
 * reflection, so it sends whatever init has stored so far. Most string getters turn null into an
 * empty string or a fixed default.
 */
package cn.norvavio.pdf.share.cloudcontrol.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import cn.norvavio.base.util.HashUtils;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.common.bean.ConfigItem;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.FileHashUtil;
import cn.norvavio.pdf.share.util.IpUtils;
import cn.norvavio.pdf.share.util.LocationUtil;
import cn.norvavio.pdf.share.util.NetworkUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

public class DeviceInfo2 implements ConfigItem {

    @Expose
    @SerializedName("platform")
    private final String platform = "android";

    @Expose
    @SerializedName("osversion")
    private final String osversion = Build.VERSION.RELEASE;

    @Expose
    @SerializedName("osversion_int")
    private final int osversionInt = Build.VERSION.SDK_INT;

    @Expose
    @SerializedName("model")
    private String model = Build.MODEL;

    @Expose
    @SerializedName("brand")
    private String brand = Build.BRAND;

    @Expose
    @SerializedName("manufacturer")
    private String manufacturer = Build.MANUFACTURER;

    /**
     * Starts as "" but init can set it to null when the settings lookup finds nothing;
     * getAndroidId turns that null back into "".
     */
    @Expose
    @SerializedName("android_id")
    private String androidId = "";

    @Expose
    @SerializedName("android_id_md5")
    private String androidIdMd5 = "";

    @Expose
    @SerializedName("android_id_sha1")
    private String androidIdSha1 = "";

    @Expose
    @SerializedName("mac")
    private String mac = "";

    @Expose
    @SerializedName("imei")
    private String imei = "";

    @Expose
    @SerializedName("screen_width")
    private int screenWidth;  // 屏幕宽度(px，如：480px)

    @Expose
    @SerializedName("screen_height")
    private int screenHeight; // 屏幕高度(px，如：800px)

    @Expose
    @SerializedName("dpi")
    private int dpi; // 屏幕密度(120/160/240/320)

    @Expose
    @SerializedName("dip")
    private float dip; // 屏幕dip大小

    /**
     * networkType "2g", tzone "+0800" and tzoneOffset 8 × 3600000 = 28800000 ms are placeholders
     * that hold until init overwrites them; getNetworkType and getTzone return the same strings
     * when the field is null.
     */
    @Expose
    @SerializedName("network_type")
    private String networkType = "2g";

    @Expose
    @SerializedName("tzone")
    private String tzone = "+0800";

    @Expose
    @SerializedName("tzone_offset")
    private int tzoneOffset = 1000 * 60 * 60 * 8;

    @Expose
    @SerializedName("mnc")
    private String mnc = "";

    @Expose
    @SerializedName("mcc")
    private String mcc = "";

    /**
     * Stays null until init picks "phone" or "tablet".
     */
    @Expose
    @SerializedName("device_type")
    private String deviceType; // 手机:phone;平板:tablet

    @Expose
    @SerializedName("device_screen_size")
    private int deviceScreenSize;

    @Expose
    @SerializedName("ip")
    private String ip = "";

    /**
     * Stays null unless init finds a location, then holds "latitude,longitude" as plain decimal
     * text.
     */
    @Expose
    @SerializedName("ll")
    private String lastLocation;// 经纬度

    @Expose
    @SerializedName("uid")
    private String uid = "";

    @Expose
    @SerializedName("carrier_country_code")
    private String carrierCountryCode = "";

    /**
     * Public and not set anywhere in this class; getHttpPostStringForParams skips both ad sizes.
     */
    @Expose
    @SerializedName("ad_width")
    public int adWidth;

    @Expose
    @SerializedName("ad_height")
    public int adHeight;

    @Expose
    @SerializedName("user_agent")
    public String userAgent = "";

    public int getAdHeight() {
        return adHeight;
    }

    public int getAdWidth() {
        return adWidth;
    }

    public String getAndroidId() {
        return androidId == null ? "" : androidId;
    }

    public String getAndroidIdMd5() {
        return androidIdMd5 == null ? "" : androidIdMd5;
    }

    public String getAndroidIdSha1() {
        return androidIdSha1 == null ? "" : androidIdSha1;
    }

    public String getBrand() {
        return brand;
    }

    public String getCarrierCountryCode() {
        return carrierCountryCode == null ? "" : carrierCountryCode;
    }

    public int getDeviceScreenSize() {
        return deviceScreenSize;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public float getDip() {
        return dip;
    }

    public int getDpi() {
        return dpi;
    }

    /**
     * Builds "name=value&name=value" from the declared fields of this class, using each field's
     * current value on this instance.
     */
    public String getHttpPostStringForParams() {
        Field[] fields = DeviceInfo2.class.getDeclaredFields();

        String encodeData = "";

        // Java does not fix the order that getDeclaredFields returns, so the parameter order in
        // the body can vary.
        for (Field field : fields) {
            String itemName = "";
            try {
                itemName = field.getName();

                // Fields with these names are left out of the body, including imei and the two ad
                // sizes.
                if (itemName.equals("serialVersionUID")
                        || itemName.equals("channel")
                        || itemName.equals("imei")
                        || itemName.equals("adHeight")
                        || itemName.equals("adWidth")
                        || itemName.equals("gaid") || itemName.equals("lang")) {
                    continue;
                }

                // A null field value throws NullPointerException here and the catch swallows it,
                // so null fields drop out of the body rather than appearing as "null". Examples
                // are lastLocation when no location was found, or deviceType before init.
                String itemValue = field.get(this).toString();
                Logger.log("DeviceInfo", itemName + ":" + itemValue);

                // Names and values are both UTF-8 form-encoded, so "+0800" becomes "%2B0800" and
                // "31.2,121.4" becomes "31.2%2C121.4".
                encodeData += URLEncoder.encode(itemName, "utf-8") + "="
                        + URLEncoder.encode(itemValue, "utf-8") + "&";

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Strips the separator left by the last appended pair; if every field was skipped or
        // failed, the result stays "".
        if (encodeData.endsWith("&")) {

            encodeData = encodeData.substring(0, encodeData.length() - 1);
        }
        return encodeData;
    }

    public String getImei() {
        return imei == null ? "" : imei;
    }

    public String getIp() {
        return ip == null ? "" : ip;
    }

    public String getLastLocation() {
        return lastLocation == null ? "" : lastLocation;
    }

    public String getMac() {
        return mac == null ? "" : mac;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public String getMcc() {
        return mcc == null ? "" : mcc;
    }

    public String getMnc() {
        return mnc == null ? "" : mnc;
    }

    public String getModel() {
        return model;
    }

    public String getNetworkType() {
        return networkType == null ? "2g" : networkType;
    }

    public String getOsversion() {
        return osversion;
    }

    public int getOsversionInt() {
        return osversionInt;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public String getTzone() {
        return tzone == null ? "+0800" : tzone;
    }

    public int getTzoneOffset() {
        return tzoneOffset;
    }

    public String getUid() {
        return uid == null ? "" : uid;
    }

    public String getUserAgent() {
        return userAgent;
    }

    /**
     * Fills the live fields from the application context and returns this. Call it before reading
     * the screen, ID, network, time zone or location values, which otherwise hold their defaults.
     */
    public final DeviceInfo2 init(Context context) {
        context = context.getApplicationContext();

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        dpi = dm.densityDpi;
        dip = dm.density;
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        deviceType = DensityUtil.isPhone(context) ? "phone" : "tablet";
        deviceScreenSize = DensityUtil.getScreenSize(context);
        // Reads the "android_id" key through Settings.System; the result can be null.
        androidId = Settings.System.getString(context.getContentResolver(), "android_id");

        // The MD5 and SHA-1 hashes are computed only for a non-null ID; otherwise they keep "".
        if (androidId != null) {
            androidIdMd5 = FileHashUtil.md5(androidId);
            androidIdSha1 = HashUtils.sha1(androidId);
        }

        Configuration configuration = context.getResources().getConfiguration();
        // Configuration stores mcc and mnc as ints, so leading zeros are lost: an mnc of 01
        // becomes "1", and an unset value becomes "0". These strings stand unless the operator
        // string below replaces them.
        mcc = String.valueOf(configuration.mcc);
        mnc = String.valueOf(configuration.mnc);
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wifi.getConnectionInfo();
        mac = wifiInfo.getMacAddress();
        ip = IpUtils.getIpAddress(context);

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Only with READ_PHONE_STATE granted; without it, imei and carrierCountryCode keep "" and
        // mcc/mnc keep the Configuration values.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            // Reads the device ID only below Android 10 (Q); from Q on it is "".
            imei = Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ? telephonyManager.getDeviceId() : "";

            String imsi = telephonyManager.getNetworkOperator();
            // The first three characters become mcc and the rest become mnc, so "12345" gives
            // "123" and "45", and a three-character string gives mnc "".
            if (imsi != null && imsi.length() >= 3) {
                mcc = imsi.substring(0, 3);
                mnc = imsi.substring(3);
            }

            carrierCountryCode = telephonyManager.getNetworkOperatorName();
        }

        // 判断当前的网络
        networkType = NetworkUtils.getNetworkType(context);

        // Always reset to "" here, whatever it held before.
        uid = "";

        // getRawOffset leaves out daylight saving, so tzone shows standard time all year.
        tzoneOffset = TimeZone.getDefault().getRawOffset();
        int tmp = tzoneOffset / 1000 / 60;
        int hour = Math.abs(tmp / 60);
        // Minutes are rounded down to 00 or 30. +5:30 gives 330 minutes and "+0530"; +5:45 gives
        // 345 minutes, still min 30, so "+0530"; −3:30 gives −210, hour 3, |−30| = 30, so "-0330".
        int min = Math.abs(tmp % 60) >= 30 ? 30 : 0;
        tzone = String.format(Locale.US, "%s%02d%02d",
                (tmp >= 0) ? "+" : "-", hour, min);

        Location location = LocationUtil.getLastLocation(context);
        // With no last location, lastLocation keeps its old value, null on a new object.
        if (location != null) {
            lastLocation = location.getLatitude() + "," + location.getLongitude();
        }

        return this;
    }

    /**
     * Returns the literal instead of the field; both are "android".
     */
    public String getPlatform() {
        return "android";
    }
}

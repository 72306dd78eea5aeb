package cn.norvavio.pdf.share.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * What product this is and what the device is. This app is the PDF converter (the editor and the
 * other variants of the family are other apps), run in its full mode.
 */
public final class DeviceUtil {

    /** The products of the family; this app is CONVERTER. */
    public enum AppType {
        CONVERTER, EDITOR, READER
    }

    /** Countries where data collection needs the user's consent first (EEA, UK, Switzerland). */
    private static final List<String> PRIVACY_COUNTRIES = Arrays.asList("AT", "BE", "BG", "HR", "CY", "CZ",
            "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE", "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT",
            "RO", "SK", "SI", "ES", "SE", "IS", "LI", "NO", "GB", "CH");

    private DeviceUtil() {
    }

    public static AppType getAppType(Context context) {
        return AppUtils.isEditor(context) ? AppType.EDITOR : AppType.CONVERTER;
    }

    public static boolean isConverterApp(Context context) {
        return getAppType(context) == AppType.CONVERTER;
    }

    public static boolean isConvertMode(Context context) {
        return isConverterApp(context);
    }

    public static boolean isTransformVersion(Context context) {
        return isConverterApp(context);
    }

    public static boolean isEditVersion(Context context) {
        return getAppType(context) == AppType.EDITOR;
    }

    public static boolean isPdfApp(Context context) {
        return isEditVersion(context);
    }

    public static boolean isWpsPdf(Context context) {
        return isEditVersion(context);
    }

    /** Variants of the family that this app is not. */
    public static boolean isFillDocumentVariant(Context context) {
        return AppUtils.isFillSign(context);
    }

    public static boolean isDirectShareVariant(Context context) {
        return false;
    }

    public static boolean isQuickShareVariant(Context context) {
        return false;
    }

    public static boolean isSecondarySceneApp(Context context) {
        return false;
    }

    /** The app runs with all its features: no limited or restricted mode. */
    public static boolean isFullMode(Context context) {
        return !isLimitedMode(context);
    }

    public static boolean isLimitedMode(Context context) {
        return false;
    }

    public static boolean isLimited(Context context) {
        return isLimitedMode(context);
    }

    public static boolean isRestrictedMode(Context context) {
        return isLimitedMode(context);
    }

    public static boolean isSupported(Context context) {
        return true;
    }

    public static boolean supportsMemberShow(Context context) {
        return true;
    }

    /** Whether picking files may be skipped; never in this app. */
    public static boolean shouldSkipSelection(Context context) {
        return false;
    }

    public static String getAppName(Context context) {
        return AppUtils.getAppName(context);
    }

    public static boolean isAndroidR() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isTablet(Context context) {
        return DensityUtil.isTablet(context);
    }

    public static boolean isPad(Context context) {
        return DensityUtil.isPad(context);
    }

    public static boolean isDevicePhone(Context context) {
        return DensityUtil.isPhone(context);
    }

    public static boolean isLowEndDevice(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return manager != null && manager.isLowRamDevice();
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetworkUtils.isNetworkAvailable(context, false);
    }

    /** The SIM's or network's country is one where data collection needs consent. */
    public static boolean isPrivacyRegion(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony == null ? null : telephony.getSimCountryIso();
        if (country == null || country.isEmpty()) {
            country = telephony == null ? null : telephony.getNetworkCountryIso();
        }
        return country != null && PRIVACY_COUNTRIES.contains(country.toUpperCase(Locale.ROOT));
    }

    /** The device's language region is one where data collection needs consent. */
    public static boolean isPrivacyLocale(Context context) {
        return PRIVACY_COUNTRIES.contains(Locale.getDefault().getCountry().toUpperCase(Locale.ROOT));
    }

    private static String metaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            return data == null || data.get(key) == null ? "" : String.valueOf(data.get(key));
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The Google sign-in server client id, from the manifest's meta-data. */
    public static String getServerClientId(Context context) {
        return metaData(context, "google_server_client_id");
    }

    /** The OneDrive app's client id, from the manifest's meta-data. */
    public static String getOneDriveClientId(Context context) {
        return metaData(context, "onedrive_client_id");
    }
}

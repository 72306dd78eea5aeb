package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import cn.norvavio.base.AppContextHolder;

import java.util.Locale;

/**
 * What kind of app and device this is. This app is the PDF converter: the editor, fill-and-sign
 * and pro products are other apps of the family.
 */
public final class AppUtils {

    private AppUtils() {
    }

    public static boolean isConverter(Context context) {
        return !isEditor(context) && !isFillSign(context);
    }

    public static boolean isEditor(Context context) {
        return packageOf(context).contains(".editor");
    }

    public static boolean isPdfEditor(Context context) {
        return isEditor(context);
    }

    public static boolean isFillSign(Context context) {
        return packageOf(context).contains(".fillsign");
    }

    public static boolean isProVersion(Context context) {
        return packageOf(context).endsWith(".pro");
    }

    /** The pro product is paid up front, so only the others offer a free trial. */
    public static boolean supportsFreeTrial(Context context) {
        return !isProVersion(context);
    }

    public static boolean isCloudEnabled(Context context) {
        return true;
    }

    public static boolean isCloudAvailable(Context context) {
        return isCloudEnabled(context);
    }

    public static boolean isMethodInfoEnabled(Context context) {
        return AppContextHolder.isDebuggable();
    }

    public static boolean isTablet(Context context) {
        return DensityUtil.isTablet(context);
    }

    private static String packageOf(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static String getAppName(Context context) {
        return DensityUtil.getAppLabel(context);
    }

    /** The device's Android id, "" when the system has none. */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /** The activity a context belongs to, or null. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** WhatsApp is offered for sharing only when it is installed. */
    public static boolean shouldHideWhatsApp(Context context) {
        try {
            context.getPackageManager().getPackageInfo("com.whatsapp", 0);
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return true;
        }
    }

    public static boolean hasNavigationBar() {
        return DensityUtil.hasNavigationBar(null);
    }

    public static boolean isMultiWindowSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    /** Drawing under a display cutout is supported from Android 9. */
    public static boolean isBorderlessSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }

    private static boolean manufacturerIs(String... names) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        for (String name : names) {
            if (manufacturer.contains(name)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMiDevice() {
        return manufacturerIs("xiaomi");
    }

    public static boolean isOppoDevice() {
        return manufacturerIs("oppo");
    }

    public static boolean isSamsungDevice() {
        return manufacturerIs("samsung");
    }

    public static boolean isSmartisanDevice() {
        return manufacturerIs("smartisan");
    }

    /** Vendor systems that change the status and navigation bars. */
    public static boolean isSpecialRom() {
        return manufacturerIs("xiaomi", "huawei", "honor", "oppo", "vivo", "meizu", "smartisan");
    }

}

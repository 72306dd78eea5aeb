/*
 * Converts dp to pixels and reads screen, bar, orientation and app facts, always from a context's
 * resources or from the system's when the context is null. Most dp converters are aliases
 * funnelled into toPxInt, and toPxInt into toPxFloat. The tablet answer is cached in a static
 * field, set on the first isTablet call and cleared only by reset. Bar and notch lookups return 0
 * or false instead of throwing when the framework lacks the resource or API level.
 */
package cn.norvavio.pdf.share.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.TextUtilsCompat;
import androidx.core.view.ViewCompat;

import java.util.Locale;

/**
 * Screen sizes and dp conversions. A null context reads the system's display metrics.
 */
public final class DensityUtil {

    /**
     * Null means not computed yet; otherwise the cached tablet answer shared by every caller.
     */
    private static Boolean tablet;

    private DensityUtil() {
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        // Without a context, the system's metrics are used, which do not carry the app's own
        // resource configuration.
        return context == null ? Resources.getSystem().getDisplayMetrics() : context.getResources().getDisplayMetrics();
    }

    public static float toPxFloat(Context context, float dp) {
        // Multiplies dp by metrics.density; for example, 16 dp at density 2.75 gives 44.0 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getDisplayMetrics(context));
    }

    public static int toPxInt(Context context, float dp) {
        // Rounds to the nearest pixel: 10 dp at density 2.75 is 27.5, which Math.round makes 28.
        return Math.round(toPxFloat(context, dp));
    }

    /**
     * This and the next three converters all call toPxInt, so they always return the same value.
     */
    public static int dp2px(Context context, float dp) {
        return toPxInt(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return toPxInt(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return toPxInt(context, dp);
    }

    public static int dp(Context context, float dp) {
        return toPxInt(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    /** The screen's size class (Configuration.SCREENLAYOUT_SIZE_*). */
    public static int getScreenSize(Context context) {
        Configuration config = context == null ? Resources.getSystem().getConfiguration() : context.getResources().getConfiguration();
        // The mask keeps only the size-class bits of screenLayout, dropping the
        // long/layout-direction bits packed beside them.
        return config.screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    public static boolean isRtl() {
        return TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == ViewCompat.LAYOUT_DIRECTION_RTL;
    }

    private static int dimenByName(Context context, String name) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        // getIdentifier returns 0 when the framework has no such dimension, so callers get 0 px
        // rather than an exception.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return dimenByName(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        // Reports 0 when the framework says no navigation bar is shown, even if a height dimension
        // exists.
        return hasNavigationBar(context) ? dimenByName(context, "navigation_bar_height") : 0;
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        // Reads the framework's config_showNavigationBar flag; a device without that resource
        // reports false.
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** A screen of the large size class or more counts as a tablet; the answer is kept. */
    public static boolean isTablet(Context context) {
        if (tablet == null) {
            // Decided by the first caller's context; later calls ignore their context until reset
            // clears the field.
            tablet = getScreenSize(context) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        }
        return tablet;
    }

    public static boolean isTablet(View view, Context context) {
        // The view's context is used only when no context is given.
        return isTablet(context != null ? context : view.getContext());
    }

    public static boolean isPad(Context context) {
        return isTablet(context);
    }

    public static boolean isPhone(Context context) {
        return !isTablet(context);
    }

    /** Forgets the kept tablet answer, after the display changes. */
    public static void reset() {
        tablet = null;
    }

    public static boolean isLandscape(Context context) {
        // A null context reads as not landscape.
        return context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static boolean isInMultiWindowMode(Activity activity) {
        // The version check comes first because isInMultiWindowMode exists only from Android 7.
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && activity.isInMultiWindowMode();
    }

    public static boolean hasNotch(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        // Root insets are null until the decor view is attached, so a detached window reports no
        // notch.
        return decor.getRootWindowInsets() != null && decor.getRootWindowInsets().getDisplayCutout() != null;
    }

    /** "brand model, Android release, widthxheight". */
    public static String getDeviceInfo(Context context) {
        DisplayMetrics metrics = getDisplayMetrics(context);
        // The size comes from the same metrics as getScreenWidth/Height, so a null context reports
        // the system's.
        return Build.BRAND + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ", "
                + metrics.widthPixels + "x" + metrics.heightPixels;
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Looking up the app's own package; the failure branch yields an empty version.
            return "";
        }
    }

    public static String getAppLabel(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(info.loadLabel(context.getPackageManager()));
    }

    /** In night mode, draws the text view's icons in its text colour. */
    public static void applyNightTint(TextView view) {
        // Keeps only the night bits, so an undefined night mode leaves the icons untouched like
        // day mode.
        int mode = view.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        if (mode != Configuration.UI_MODE_NIGHT_YES) {
            return;
        }
        for (android.graphics.drawable.Drawable drawable : view.getCompoundDrawables()) {
            if (drawable != null) {
                // mutate stops the tint spreading to other views that share the drawable's state;
                // SRC_IN fills the icon's shape with the text colour.
                drawable.mutate().setColorFilter(view.getCurrentTextColor(), PorterDuff.Mode.SRC_IN);
            }
        }
    }

    public static void tintImage(ImageView view, int colorRes) {
        // colorRes is a colour resource id, resolved through the view's context so themed or night
        // variants apply.
        view.setColorFilter(ContextCompat.getColor(view.getContext(), colorRes), PorterDuff.Mode.SRC_IN);
    }
}

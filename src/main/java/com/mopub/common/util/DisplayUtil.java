package com.mopub.common.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.view.View;

import java.util.Locale;

/**
 * Screen facts that the ad SDK sizes its requests and views by.
 */
public final class DisplayUtil {
    private DisplayUtil() {
    }

    /**
     * Whether the user's language is written right to left.
     */
    public static boolean isRTL() {
        return android.text.TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getDisplayHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The whole screen's width in pixels, bars included.
     */
    public static int getDeviceWidth(Context context) {
        return getRealMetrics(context).widthPixels;
    }

    /**
     * The whole screen's height in pixels, bars included.
     */
    public static int getDeviceHeight(Context context) {
        return getRealMetrics(context).heightPixels;
    }

    private static DisplayMetrics getRealMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(metrics);
        return metrics;
    }

    /**
     * The GIF file's first frame; null where the file does not decode.
     */
    public static Bitmap getGifBitmap(String path) {
        return path == null ? null : BitmapFactory.decodeFile(path);
    }

    /**
     * A phone is a screen below the large size class.
     */
    public static boolean isPhoneScreen(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size < Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isLargeScreenSize(Context context) {
        int size = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        return size == Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * The screen's size class: 1 small, 2 normal, 3 large, 4 extra large.
     */
    public static int getScreenSize(Context context) {
        return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
    }

    /**
     * Blurs the bitmap with a box of the given radius, across then down; a radius below 1 leaves it
     * as it is. canReuseInBitmap blurs the given (mutable) bitmap itself, else a copy.
     */
    public static Bitmap doBlur(Bitmap sentBitmap, int radius, boolean canReuseInBitmap) {
        Bitmap bitmap = canReuseInBitmap ? sentBitmap : sentBitmap.copy(sentBitmap.getConfig(), true);
        if (radius < 1 || bitmap == null) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pix = new int[w * h];
        bitmap.getPixels(pix, 0, w, 0, 0, w, h);
        boxBlur(pix, w, h, radius, 1, w);
        boxBlur(pix, h, w, radius, w, 1);
        bitmap.setPixels(pix, 0, w, 0, 0, w, h);
        return bitmap;
    }

    // Averages each pixel with its neighbours within radius along one direction (step), line by line.
    private static void boxBlur(int[] pix, int length, int lines, int radius, int step, int lineStep) {
        int[] line = new int[length];
        for (int l = 0; l < lines; l++) {
            int base = l * lineStep;
            for (int i = 0; i < length; i++) {
                line[i] = pix[base + i * step];
            }
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int c = line[k];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                pix[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}

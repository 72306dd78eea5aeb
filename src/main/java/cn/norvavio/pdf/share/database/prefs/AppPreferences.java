package cn.norvavio.pdf.share.database.prefs;

import android.content.Context;

import cn.norvavio.pdf.share.database.PropertyStore;

/**
 * App-wide flags kept in the settings store.
 */
public final class AppPreferences {

    private AppPreferences() {
    }

    /** Records that the user has finished a conversion (PDF to images). */
    public static void setHasConverted(Context context, boolean converted) {
        PropertyStore.putBoolean(context, "app_has_converted", converted);
    }
}

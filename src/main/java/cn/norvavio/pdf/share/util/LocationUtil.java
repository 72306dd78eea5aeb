package cn.norvavio.pdf.share.util;

import android.content.Context;
import android.location.Location;

import com.norvavio.overseaad.s2s.util.LocationService;

/**
 * The last location the device knows, read without asking for a new fix.
 */
public final class LocationUtil {

    private LocationUtil() {
    }

    /** The newest last-known location of the enabled providers; null without location permission. */
    public static Location getLastLocation(Context context) {
        return LocationService.getLastKnownLocation(context);
    }
}

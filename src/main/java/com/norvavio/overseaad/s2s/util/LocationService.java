/*
 * Returns the newest cached fix among the enabled location providers, without requesting a new
 * one; null when the coarse location permission is not granted or no provider holds a fix.
 */
package com.norvavio.overseaad.s2s.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

/**
 * The device's last known location, when the app may read it; null otherwise.
 */
public final class LocationService {
    private LocationService() {
    }

    public static Location getLastKnownLocation(Context context) {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location location = manager.getLastKnownLocation(provider);
            // A strictly later getTime wins, so on equal timestamps the fix of the provider listed
            // first is kept.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}

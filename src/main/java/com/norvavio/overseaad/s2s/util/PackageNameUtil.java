/*
 * Reports whether a package is installed by asking the PackageManager for its info.
 */
package com.norvavio.overseaad.s2s.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * Whether an app is installed.
 */
public final class PackageNameUtil {
    private PackageNameUtil() {
    }

    public static boolean checkPackage(Context context, String packageName) {
        // Null or empty names return false without a lookup.
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // Flags 0 fetch only basic info; success alone matters.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}

/*
 * Reads the version code and version name from PackageManager. The package looked up is always
 * AppContextHolder's, not the given context's. Any failure gives 0 or an empty string.
 */
package cn.norvavio.base.util

import android.content.Context
import cn.norvavio.base.AppContextHolder

object PackageVersion {
    @JvmStatic
    fun getVersionCode(context: Context): Int {
        return kotlin
            .runCatching {
                // An exception from getPackageInfo is caught by runCatching and becomes null, so
                // the result falls back to 0.
                context.packageManager.getPackageInfo(AppContextHolder.getPackageName(), 0)?.versionCode
            }
            .getOrNull() ?: 0
    }

    @JvmStatic
    fun getVersionName(context: Context): String {
        return kotlin
            .runCatching {
                context.packageManager.getPackageInfo(AppContextHolder.getPackageName(), 0)?.versionName
            }
            .getOrNull() ?: ""
    }
}

/*
 * Picks the radar config key by app variant and reports whether that config is currently switched
 * on.
 */
package cn.norvavio.pdf.document.radar;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.share.BaseApplication;

public class FileRadarSwitch {
    public static String getRadarConfigKey() {
        BaseApplication appContext = (BaseApplication) AppContextHolder.getContext2();
        // The application context must be a BaseApplication, or the cast throws.
        return appContext.isCNVersionFromPackage() ? "file_radar" : "foreign_file_radar";
    }

    private static boolean isRadarEnabled() {
        ServerConfig.ConfigResponse response = ServerConfig.fetchConfig(getRadarConfigKey());
        // On means a valid stored config with status on and a non-null extras list.
        if (response == null || !"on".equals(response.status) || response.extras == null) {
            return false;
        }
        return true;
    }

    public static boolean isFileRadarEnabled() {
        return isRadarEnabled();
    }
}

/*
 * Reads the user profile from a JSON file named user_config in the app's config directory,
 * creating the directory and an empty file when they are missing. getInstance builds one shared
 * holder with double-checked locking on the volatile INSTANCE, so the file is read only when that
 * holder is first created. getConfig then returns the parsed UserInfo, or null when parsing gave
 * nothing.
 */
package cn.norvavio.pdf.share.user;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.JsonUtil;
import cn.norvavio.pdf.share.common.context.AppContext;

import java.io.File;
import java.io.IOException;

public class UserConfigHolder {

    /**
     * Appended directly to the folder's absolute path, so the leading slash serves as the path
     * separator.
     */
    private final String configPath = "/user_config";
    private static volatile UserConfigHolder INSTANCE;

    private UserInfo config = null;

    public static UserConfigHolder getInstance() {
        if (INSTANCE == null) {
            synchronized (UserConfigHolder.class) {
                if (UserConfigHolder.INSTANCE == null) {
                    UserConfigHolder.INSTANCE = new UserConfigHolder();
                }
            }
        }
        return UserConfigHolder.INSTANCE;
    }

    private UserConfigHolder() {
        if (config == null) {
            synchronized (UserConfigHolder.class) {
                UserInfo userConfig = JsonUtil.fromFile(ensureConfigFile(), UserInfo.class);
                // A null parse result leaves config null, so callers of getConfig must handle
                // null.
                if (userConfig != null) {
                    config = userConfig;
                }
            }
        }
    }

    private String ensureConfigFile() {
        File confFolder = new File(AppContext.getInstance().getPathConfig().getConfigDir());
        if (!confFolder.exists()) {
            confFolder.mkdirs();
        }
        File configFile = new File(confFolder.getAbsolutePath() + configPath);
        if (!configFile.exists()) {
            try {
                FileUtil2.createFile(configFile.getAbsolutePath(), false);
                return configFile.getAbsolutePath();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            return configFile.getAbsolutePath();
        }

        // Reached only when creating a missing file throws IOException; the constructor then hands
        // this empty path to JsonUtil.fromFile.
        return "";
    }

    public UserInfo getConfig() {
        return config;
    }
}

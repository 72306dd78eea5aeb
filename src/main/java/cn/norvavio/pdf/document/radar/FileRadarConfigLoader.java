/*
 * Loads the file radar config from stored server config and turns its paths value into FileRule
 * objects. The key comes from FileRadarSwitch, which picks it by app variant.
 * ServerConfig.fetchConfig has already dropped expired or not-yet-effective configs. A rule is
 * kept only when its folder exists on external storage at call time, so the result depends on the
 * current contents of the device.
 */
package cn.norvavio.pdf.document.radar;

import android.os.Environment;
import android.text.TextUtils;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.document.entites.FileRule;

import java.util.ArrayList;
import java.util.List;

public class FileRadarConfigLoader {

    /**
     * Holds the parsed rules and the raw tipsType string; paths is never null or empty in a config
     * returned by getRadarConfig.
     */
    public static class RadarConfig {
        public FileRule[] paths;
        public String tipsType;
    }

    public static RadarConfig getRadarConfig() {
        ServerConfig.ConfigResponse response = ServerConfig.fetchConfig(FileRadarSwitch.getRadarConfigKey());
        if (response != null && "on".equals(response.status)) {
            List<ServerConfig.ConfigExtra> list = response.extras;
            if (list != null) {
                RadarConfig config = new RadarConfig();
                for (int i = 0; i < list.size(); i++) {
                    ServerConfig.ConfigExtra conf = list.get(i);
                    if ("paths".equalsIgnoreCase(conf.key)) {
                        config.paths = parsePaths(conf.value);
                    } else if ("tipsType".equalsIgnoreCase(conf.key)) {
                        config.tipsType = conf.value;
                    }
                }
                // No usable rule means no config at all, even if tipsType was set.
                if (config.paths == null) {
                    return null;
                }
                return config;
            }
        }
        return null;
    }

    private static FileRule[] parsePaths(String paths) {
        if (TextUtils.isEmpty(paths)) {
            return null;
        }
        // ASCII semicolons are rewritten to fullwidth ones, so either separator splits rules.
        if (paths.contains(";")) {
            paths = paths.replace(";", "；");
        }
        String[] vs = paths.split("；");
        if (vs == null || vs.length < 1) {
            return null;
        }
        List<FileRule> list = new ArrayList<>();
        for (int i = 0; i < vs.length; i++) {
            // Each rule is name#description#relativePath; entries with another number of parts or
            // any empty part are skipped.
            String[] ruleStr = vs[i].split("#");
            if (ruleStr != null && ruleStr.length == 3) {
                String validName = ruleStr[0];
                String description = ruleStr[1];
                String relativePath = ruleStr[2];
                if (!(TextUtils.isEmpty(validName) || TextUtils.isEmpty(description) || TextUtils.isEmpty(relativePath))) {
                    // relativePath is appended to the external storage directory as is, so it
                    // needs its own leading separator. For example, A#B#/Download checks <external
                    // root>/Download, and the rule is dropped if that path does not exist.
                    String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath() + relativePath;
                    if (FileUtil2.exists(absolutePath)) {
                        list.add(new FileRule(validName, description, relativePath));
                    }
                }
            }
        }
        // Null rather than an empty array, so callers test only for null.
        if (list.isEmpty()) {
            return null;
        }
        FileRule[] rules = new FileRule[list.size()];
        list.toArray(rules);
        return rules;
    }
}

/*
 * Reads, validates and saves server-delivered config entries kept in CloudConfigStore under a
 * fixed store name. Each entry is a ConfigResponse keyed by a feature string and holds a status, a
 * result code and key/value extras that other classes parse. fetchConfig returns a stored entry
 * only while its expireTime and effectiveDate extras allow it. It turns every read failure into
 * null, so callers check only for null.
 */
package cn.norvavio.pdf.document.radar;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.document.data.storage.CloudConfigStore;
import cn.norvavio.pdf.share.common.config.ConfigItem;
import cn.norvavio.pdf.share.util.TimeUtil;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class ServerConfig {
    /**
     * Gates the logDebug toast and the expire-time debug message.
     */
    private static boolean debugEnabled = false;

    /**
     * One key/value pair of a config entry; the value is a raw string that each consumer parses
     * itself.
     */
    public static class ConfigExtra implements ConfigItem {
        private static final long serialVersionUID = 2990071590866599544L;
        @SerializedName("key")
        @Expose
        public String key;
        @SerializedName("value")
        @Expose
        public String value;

        public ConfigExtra(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    /**
     * extras must be non-null. isConfigValid throws on a null list, and fetchConfig turns that
     * into null.
     */
    public static class ConfigResponse implements ConfigItem {
        private static final long serialVersionUID = -3931044368022756006L;
        @SerializedName("extras")
        @Expose
        public List<ConfigExtra> extras;
        @SerializedName("funcName")
        @Expose
        public String funcName;
        @SerializedName("result")
        @Expose
        public int result;
        @SerializedName("status")
        @Expose
        public String status;
    }

    /**
     * Parses yyyy-MM-dd HH:mm into epoch milliseconds and returns 0 when the text is missing or
     * does not parse.
     */
    public static long parseExpireTime(String time) {
        long timestamp = 0;
        try {
            timestamp = TimeUtil.parse(time, "yyyy-MM-dd HH:mm").getTime();
            if(debugEnabled){
                logDebug("expireTime:" + TimeUtil.format(new Date(timestamp)));
            }
        } catch (Exception ignore) {
        }
        return timestamp;
    }

    public static ConfigResponse fetchConfig(String key) {
        try {
            // Any failure, including a stored object that is not a ConfigResponse, is printed and
            // reported as null.
            ConfigResponse configResponse = (ConfigResponse) CloudConfigStore.getInstance().read(getConfigName(), key);
            if (!isConfigValid(configResponse)) {
                return null;
            }
            return configResponse;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Valid only before its expireTime and from its effectiveDate on, where those are given
    public static boolean isConfigValid(ConfigResponse configResponse) {
        if (configResponse == null) {
            return false;
        }
        // Both bounds use parseExpireTime, which returns 0 for bad input. An unparsable expireTime
        // therefore always expires the config, since now >= 0, while an unparsable effectiveDate
        // never blocks it.
        long currentTime = System.currentTimeMillis();
        for (ConfigExtra temp : configResponse.extras) {
            if ("expireTime".equals(temp.key) && currentTime >= parseExpireTime(temp.value)) {
                return false;
            }
            if ("effectiveDate".equals(temp.key) && currentTime < parseExpireTime(temp.value)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes under the same store name that fetchConfig reads from; returns false when the write
     * throws.
     */
    public static boolean saveConfig(String key, ConfigResponse configResponse) {
        try {
            return CloudConfigStore.getInstance().write(getConfigName(), key, configResponse);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    private static void logDebug(String msg){
        if(!debugEnabled){
            return;
        }
        ToastUtil.show(AppContextHolder.getContext2(), msg);
    }

    private static String getConfigName() {
        return "ServerData_en";
    }
}

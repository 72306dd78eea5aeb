/*
 * Reads the file_whitelist server config and splits its whitelists value into trimmed path
 * strings.
 */
package cn.norvavio.pdf.document.download.whitelist;

import android.text.TextUtils;

import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.document.radar.ServerConfig;

import java.util.ArrayList;
import java.util.List;

public class WhiteListParamUtil {
    public static List<String> getWhiteListPaths() {
        List<String> list = null;
        ServerConfig.ConfigResponse config = ServerConfig.fetchConfig("file_whitelist");
        // Proceeds only when fetchConfig returned a valid config with result 0 and status on.
        if (config != null && config.result == 0 && "on".equals(config.status)) {
            String str = "";
            for (ServerConfig.ConfigExtra item : config.extras) {
                // If several extras carry the whitelists key, the last one with a non-empty value
                // wins.
                if (!TextUtils.isEmpty(item.key) && !TextUtils.isEmpty(item.value) && "whitelists".equals(item.key)) {
                    str = item.value;
                    Logger.info("BWListParamUtil", "getParamWhiteList () > lists =" + str);
                }
            }
            if (!TextUtils.isEmpty(str)) {
                list = new ArrayList();
                // Pieces are separated by &; blank pieces are dropped and the rest trimmed, so
                // "a/b & &c" gives [a/b, c].
                String[] whiteLists = str.split("&");
                int length = whiteLists != null ? whiteLists.length : 0;
                for (int i = 0; i < length; i++) {
                    if (!(TextUtils.isEmpty(whiteLists[i]) || TextUtils.isEmpty(whiteLists[i].trim()))) {
                        Logger.info("BWListParamUtil", "getParamWhiteList () > whiteLists[i].trim() " + whiteLists[i].trim());
                        list.add(whiteLists[i].trim());
                    }
                }
            }
        }
        // Null when the config is missing, off or has no whitelists value; an empty list when
        // every piece was blank.
        return list;
    }
}

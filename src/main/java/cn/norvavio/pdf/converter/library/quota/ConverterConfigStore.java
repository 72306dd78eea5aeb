/*
 * Keeps the conversion thresholds as JSON in a string preference under one key. loadConfig parses
 * the stored JSON; if the value is empty or missing, it builds defaults, saves them and returns
 * them, so later loads read the saved copy.
 */
package cn.norvavio.pdf.converter.library.quota;

import android.text.TextUtils;

import cn.norvavio.pdf.converter.library.PdfConverterMgr;
import cn.norvavio.pdf.converter.library.quota.model.ConvertThreshold;
import cn.norvavio.pdf.share.analytics.Analytics;

import com.google.gson.Gson;

public class ConverterConfigStore {

    private static ConvertThreshold createDefaultConfig() {
        ConvertThreshold config = new ConvertThreshold();
        config.setMaxFileSize(PdfConverterMgr.getMaxCount());
        config.setVipMaxFileSize(100);
        config.setMaxPageSize(55.87f);

        saveConfig(config);

        return config;
    }

    public static ConvertThreshold loadConfig() {
        String config = Analytics.getString("default_converter_key", "");
        if (TextUtils.isEmpty(config)) {
            return createDefaultConfig();
        }
        // Malformed stored JSON makes Gson throw JsonSyntaxException here.
        return new Gson().fromJson(config, ConvertThreshold.class);
    }

    public static void saveConfig(ConvertThreshold config) {
        String data = new Gson().toJson(config);
        Analytics.putString("default_converter_key", data);
    }
}

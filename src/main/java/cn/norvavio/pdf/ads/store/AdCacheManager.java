package cn.norvavio.pdf.ads.store;

import android.content.Context;

import cn.norvavio.pdf.ads.AdSdkManager;
import cn.norvavio.pdf.ads.bridge.AdItem;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad config kept on the device: each placement's ad sources, stored as a JSON array of source
 * names under "items_" + placement id. While the switch is off the stored config is not used.
 */
public final class AdCacheManager {
    private static final String ENABLED = "ad_config_cache";

    private AdCacheManager() {
    }

    public static void enable(Context context) {
        AdSdkManager.prefs(context).edit().putBoolean(ENABLED, true).apply();
    }

    public static void disable(Context context) {
        AdSdkManager.prefs(context).edit().putBoolean(ENABLED, false).apply();
    }

    public static boolean isEnabled() {
        return AdSdkManager.prefs(AdSdkManager.getContext()).getBoolean(ENABLED, false);
    }

    /**
     * Empty when the switch is off or the placement has no stored sources.
     */
    public static List<AdItem> getAdItems(String placementId) {
        List<AdItem> items = new ArrayList<>();
        if (!isEnabled()) {
            return items;
        }
        try {
            JSONArray names = new JSONArray(AdSdkManager.prefs(AdSdkManager.getContext())
                    .getString("items_" + placementId, "[]"));
            for (int i = 0; i < names.length(); i++) {
                items.add(new AdItem(names.getString(i)));
            }
        } catch (Exception e) {
            items.clear();
        }
        return items;
    }
}

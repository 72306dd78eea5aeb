/*
 * Caches a server-supplied GDPR flag in its own preferences file and refreshes it at most once a
 * day. It also exposes consent values that other code stores. tryUpdate asks isUpdateDue and, when
 * a refresh is due, starts GdprUpdateTask, which fetches JSON and passes its "gdpr" value to
 * saveGdprFlag. getGdprFlag reads the cached flag and returns 1 before anything has been saved.
 * The flag and its timestamp are written together, so the next refresh is due one day after the
 * last successful save.
 */
package com.norvavio.overseaad.s2s.util;

import android.os.AsyncTask;

import com.mopub.common.SharedPreferencesHelper;
import com.mopub.common.util.AdConfigUtil;
import com.mopub.network.KNetUtil;
import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.bean.DefaultConnectionConfigFactory;
import com.mopub.network.response.IHttpResponse;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class GdprS2SParamsUtils {
    public static final String PREF_CMP_GDPR_CONSENT_STRING = "cmpGdprConsentString";
    public static final String PREF_CMP_GDPR_CONSENT_ACCEPT_SET = "cmpGdprConsentAcceptSet";
    public static final String CMP_CONSENT_ID_FACEBOOK = "5ee91b9593fc094b59242e26";
    public static final String CMP_CONSENT_ID_ADMOB = "5f1aada6b8e05c306c0597d7";
    public static final String CMP_CONSENT_ID_UNITY = "5f1b2fbeb8e05c306f2a1ed2";
    public static final String CMP_CONSENT_ID_HUAWEI = "5f6dbc26a22863aa19422302";
    public static final String CMP_CONSENT_ID_MOPUB = "5e7170c669966540e4554efe";
    public static String GDPR_AD_SETTING_AGREE_DIRECT_SOLD_OPEN = "gdpr_ad_setting_agree_direct_open";
    public static String GDPR_AD_SETTING_AGREE_S2S_OPEN = "gdpr_ad_setting_agree_s2s_open";
    public static String GDPR_AD_SETTING_S2S_OPEN = "s2s_open";
    public static String GDPR_TIPS_DIALOG_FILE = "gdpr_tips_dialog_file";

    private static final String KEY_GDPR_FLAG = "key_gdpr_flag";
    private static final String KEY_LAST_UPDATE_TIME = "key_last_update_time";
    private static final String GDPR_PREF_S2S_PARAM_FILE = "com_norvavio_gdpr_for_s2s_params";
    private static final String GDPR_URL = "https://store.example/api/util/geo/gdpr";
    /**
     * Counted in seconds, to match the timestamps stored as currentTimeMillis()/1000.
     */
    private static final long TIME_ONE_DAY_IN_SECONDS = 60 * 60 * 24;

    private static boolean isUpdateDue() {
        long lastUpdateTime = SharedPreferencesHelper.getLong(KEY_LAST_UPDATE_TIME, -1, GDPR_PREF_S2S_PARAM_FILE);
        // The -1 default means no flag has been saved yet, so a fetch is due at once.
        if (lastUpdateTime < 0) {
            return true;
        }

        long currentTime = System.currentTimeMillis() / 1000;
        // For example, a stored 1000 and a current 87401 differ by 86401, which is more than
        // 86400, so an update is due; a gap of exactly 86400 is not.
        return currentTime - lastUpdateTime > TIME_ONE_DAY_IN_SECONDS;
    }

    private static synchronized void saveGdprFlag(int gdpr) {
        // A missing or non-integer "gdpr" key arrives as -1 and saves nothing, which leaves the
        // timestamp unchanged so the next tryUpdate retries.
        if (gdpr >= 0) {
            SharedPreferencesHelper.setInt(KEY_GDPR_FLAG, gdpr, GDPR_PREF_S2S_PARAM_FILE);
            SharedPreferencesHelper.setLong(KEY_LAST_UPDATE_TIME, System.currentTimeMillis() / 1000, GDPR_PREF_S2S_PARAM_FILE);
        }
    }

    public static Set<String> getGdprAcceptSet() {
        // Reads from the default preferences store, not the flag file, and returns null when no
        // set has been stored.
        return SharedPreferencesHelper.getStringSet(PREF_CMP_GDPR_CONSENT_ACCEPT_SET, null);
    }

    public static int getGdprConsent() {
        return AdConfigUtil.getGdprConsent();
    }

    /*
    1、isGdprCmpConsentOpen() 为 true 时，按照cmpGdprConsentString的格式
    2、isGdprCmpConsentOpen() 为 false 时，按照getGdprConsent值
     */
    public static String getGdprConsentStringForEU() {
        // With CMP consent on, the stored consent string is returned, or "" if none is stored;
        // otherwise the numeric consent is returned as text.
        if (AdConfigUtil.isGdprCmpConsentOpen()) {
            return SharedPreferencesHelper.getString(PREF_CMP_GDPR_CONSENT_STRING, "");
        } else {
            return String.valueOf(getGdprConsent());
        }
    }

    public static synchronized int getGdprFlag() {
        return SharedPreferencesHelper.getInt(KEY_GDPR_FLAG, 1, GDPR_PREF_S2S_PARAM_FILE);
    }

    public static void tryUpdate() {
        if (isUpdateDue()) {
            // Nothing is stored until the task succeeds, so several calls made before it finishes
            // can each start a fetch.
            new GdprUpdateTask().execute();
        }
    }

    private static class GdprUpdateTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                ConnectionConfig connectionConfig = new DefaultConnectionConfigFactory().getConnectionConfig();
                // 15 000 ms, that is 15 seconds, for each of the connect, read and write phases.
                connectionConfig.setConnectTimeout(15000);
                connectionConfig.setReadTimeout(15000);
                connectionConfig.setWriteTimeout(15000);

                Map<String, String> params = new HashMap<>();
                IHttpResponse response = KNetUtil.getSync(GDPR_URL, params, null, null, connectionConfig);
                // A null response saves nothing; parse errors are caught below and only printed.
                if (response != null) {
                    String jsonString = KNetUtil.convertStreamToString(response.getInputStream());
                    JSONObject json = new JSONObject(jsonString);
                    int gdpr = json.optInt("gdpr", -1);
                    saveGdprFlag(gdpr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }
}

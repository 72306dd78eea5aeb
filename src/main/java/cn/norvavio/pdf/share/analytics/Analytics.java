/*
 * Static front for event reporting that logs each event in non-release builds, rebroadcasts it as
 * an app intent when enabled, and always passes it to AnalyticsSdk. The helper trackers build a
 * parameter Bundle and funnel into sendEvent. init should run first: it turns the broadcast on or
 * off, configures install reporting and records the channel and account email as user identity. A
 * private SharedPreferences file also keeps string values across runs.
 */
package cn.norvavio.pdf.share.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.analytics3.AnalyticsSdk;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.analytics2.AnalyticsReporter;

public class Analytics {
    /**
     * Set only by init; while false, sendEvent skips the intent broadcast.
     */
    private static boolean broadcastEnabled = false;

    /**
     * Sends the event with a null parameter bundle, so the debug log shows eventId[null].
     */
    public static void trackEvent(@NonNull String eventId) {
        sendEvent(eventId, null);
    }

    public static void sendEvent(@NonNull String eventId, @NonNull Bundle logMessage) {
        if (!BaseConfig.release) {
            Logger.log("Analytics", eventId + "[" + logMessage + "]");
        }

        // The broadcast carries the event name, a fixed id of "_" and the same Bundle as its log
        // extra, so a receiver of this action sees each event reported while enabled.
        if (broadcastEnabled) {
            Intent intent = new Intent("com.norvavio.pdf.report.event");
            intent.putExtra("com.norvavio.pdf.report.bean_type", 1)
                    .putExtra("com.norvavio.pdf.report.bean_name", eventId)
                    .putExtra("com.norvavio.pdf.report.bean_id", "_")
                    .putExtra("com.norvavio.pdf.report.bean_log", logMessage);
            AppContextHolder.getContext2().sendBroadcast(intent);
        }

        AnalyticsSdk.INSTANCE.logEvent(eventId, logMessage);
    }

    public static void trackEventWithResource(@NonNull String eventId, @NonNull String paramKey,
                                              @StringRes int paramResourceId) {
        String param;
        // Any failure to resolve the resource, such as an unknown id, becomes an "error: ..."
        // parameter value so the event is still sent.
        try {
            param = AppContextHolder.getContext2().getString(paramResourceId);
        } catch (Exception e) {
            param = "error: " + e.getMessage();
        }
        trackEventWithParam(eventId, paramKey, param);
    }

    public static void trackEventWithParam(@NonNull String eventId, @NonNull String paramKey,
                                           @Nullable String paramValue) {
        // One-entry bundle; a null paramValue is stored as a null string under paramKey.
        Bundle bundle = new Bundle();
        bundle.putString(paramKey, paramValue);
        sendEvent(eventId, bundle);
    }

    public static void trackLoadTime(String item, long time) {
        Bundle bundle = new Bundle();
        bundle.putString("item", item);
        bundle.putLong("times", time);
        sendEvent("load_time", bundle);
    }

    public static void trackLoadTimeWithState(String item, long time, String state, String error) {
        Bundle bundle = new Bundle();
        bundle.putString("item", item);
        bundle.putLong("times", time);
        bundle.putString("state", state);
        bundle.putString("error", error);
        sendEvent("load_time", bundle);
    }

    /** A page shown, with where it was opened from. */
    public static void reportPage(@NonNull String key, int pageId) {
        // The page id is sent as text under the caller's key, e.g. reportPage("from", 3) sends
        // page_show with {from: "3"}.
        trackEventWithParam("page_show", key, String.valueOf(pageId));
    }

    /**
     * Fetched on every call rather than cached; getString and putString both go through it.
     */
    private static android.content.SharedPreferences store() {
        return AppContextHolder.getContext2().getSharedPreferences("analytics_store", Context.MODE_PRIVATE);
    }

    /** A small persistent store of values that reporting keeps between runs. */
    public static String getString(@NonNull String key, @Nullable String defaultValue) {
        return store().getString(key, defaultValue);
    }

    public static void putString(@NonNull String key, @Nullable String value) {
        // apply() writes to disk in the background, but the new value is visible to getString in
        // this process at once.
        store().edit().putString(key, value).apply();
    }

    public static String formatString(int id,Object...formatArgs){
        // Resolves the string resource and fills its format placeholders with formatArgs.
        return AppContextHolder.getContext2().getString(id,formatArgs);
    }

    public static void init(@NonNull Context context, boolean allowReportInstall,
                            boolean allowBroadcast) {
        boolean isolated = TempPreferences.isTemporaryPriceIsolated(context);
        broadcastEnabled = allowBroadcast;
        // Install reporting is on only if the caller allows it and the temporary price isolation
        // flag is off; debug mode follows whether the app is debuggable.
        AnalyticsSdk.INSTANCE.configure(allowReportInstall && !isolated, AppContextHolder.isDebuggable());
        setUserProperty("channel_apk", ChannelHelper.getChannel("Unknown"));
        setUserId(AccountPrefs.getInstance().getAccountEmail());
    }

    public static void setScreenProperty(@NonNull Activity activity, @Nullable String name) {
        setScreenProperty(activity, name, null);
    }

    public static void setScreenProperty(@NonNull Activity activity, @Nullable String name,
                                         @Nullable String value) {
        if (!BaseConfig.release) {
            Logger.log("Analytics",
                    String.format("set screen property: [%s] %s=%s", activity.getComponentName(),
                            name, value));
        }
        AnalyticsSdk.INSTANCE.logScreen(activity, name, value);
    }

    public static void setUserId(@Nullable String userId) {
        if (!BaseConfig.release) {
            Logger.log("Analytics", "set user id: " + userId);
        }
        AnalyticsSdk.INSTANCE.setUserId(userId);
        // The id reaches both reporting back ends, unlike user and screen properties, which go
        // only to AnalyticsSdk.
        AnalyticsReporter.INSTANCE.setUserId(userId);
    }

    public static void setUserProperty(@NonNull String name, @Nullable String value) {
        if (!BaseConfig.release) {
            Logger.log("Analytics", "set user property: " + name + "=" + value);
        }
        AnalyticsSdk.INSTANCE.setUserProperty(name, value);
    }
}

/*
 * Persists cloud-config values in private shared preferences, and tracks freshness and label maps
 * alongside them. It uses three preference files: one named by the owning control for the values,
 * one for each key's last write time, and one for label maps stored as JSON per type. Simple types
 * are written with the matching typed setter, while byte arrays and other objects are written as
 * Gson JSON. Every write records its time so containsKey can check expiry against getTimestamp.
 * initialize must run first, since every access goes through getContext; non-production builds
 * also register a local broadcast receiver that wipes all three files.
 */
package cn.norvavio.pdf.share.cloudcontrol.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlModel;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlReflector;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.util.Preconditions2;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Caching of cloud control values.
 * <p>
 * This class is not thread-safe!
 */
final class SharedPrefsStore implements CloudControlModel {
    /**
     * Name of the values file, supplied by the owning CloudControl's getName.
     */
    private final String spName;
    /**
     * Application context set by initialize; null until then, which is what isReady reports.
     */
    private Context context;
    private final Gson gson;
    private final String timeSpName;
    private final String versionSpName;
    private final String tag = "PDFCloudControl";

    SharedPrefsStore(@Nonnull String spName) {
        this.timeSpName = "_pdf_c_c_t_sp";
        this.versionSpName = "_pdf_c_c_v_sp";
        this.gson = new Gson();
        this.spName = spName;
    }

    private void clearAll() {
        // Returns at once in production builds, where the clearing receiver is also never
        // registered.
        if (BaseConfig.isProduction) return;
        getContext().getSharedPreferences(spName, Context.MODE_PRIVATE)
                .edit().clear().apply();
        getContext().getSharedPreferences(timeSpName, Context.MODE_PRIVATE)
                .edit().clear().apply();
        getContext().getSharedPreferences(versionSpName, Context.MODE_PRIVATE)
                .edit().clear().apply();
        if (BaseConfig.logEnabled) {
            Logger.info(tag, "Clear all data");
        }
    }

    private long getExpiryTime(@Nullable String key) {
        // Last write time plus the interval from getTimestamp; e.g. a key written at 1,000,000 ms
        // with an interval of 3,600,000 expires at 4,600,000, and a key never written gets the
        // interval alone.
        return getContext().getSharedPreferences(timeSpName, Context.MODE_PRIVATE)
                .getLong(key, 0) + getTimestamp();
    }

    private void recordUpdateTime(@Nullable String key) {
        getContext().getSharedPreferences(timeSpName, Context.MODE_PRIVATE)
                .edit().putLong(key, System.currentTimeMillis()).apply();
    }

    @Override
    public boolean containsKey(@Nonnull String key) {
        // Fresh while the expiry lies ahead of the clock; this checks only the time record, not
        // whether the values file holds the key.
        return getExpiryTime(key) > System.currentTimeMillis();
    }

    @Override
    public boolean isReady() {
        return context != null;
    }

    @Override
    public <T> void putValue(@Nonnull String key, @Nonnull T value) {
        // Guards calls that ignore the annotations; such a call is logged and writes nothing,
        // including no time record.
        if (key == null || value == null) {
            if (BaseConfig.logEnabled) {
                Logger.error(tag, "key or appendObject object is null");
            }
            return;
        }

        SharedPreferences.Editor editor = getContext()
                .getSharedPreferences(spName, Context.MODE_PRIVATE).edit();
        final Class<?> type = value.getClass();
        if (CloudControlReflector.isSupportedType(type)) {
            if (CloudControlReflector.isBoolean(type)) {
                editor.putBoolean(key, (Boolean) value);
            }

            if (CloudControlReflector.isInt(type)) {
                editor.putInt(key, (Integer) value);
            }

            if (CloudControlReflector.isString(type)) {
                editor.putString(key, value.toString());
            }

            if (CloudControlReflector.isByteArray(type)) {
                editor.putString(key, gson.toJson(value));
            }

            if (CloudControlReflector.isDouble(type)) {
                // Double values are narrowed to float, so reads get the float's precision back
                // widened to Double; e.g. 0.1 comes back as 0.10000000149011612.
                editor.putFloat(key, ((Number) value).floatValue());
            }

            if (CloudControlReflector.isLong(type)) {
                editor.putLong(key, (Long) value);
            }

            if (BaseConfig.logEnabled) {
                Logger.debug(tag, "Success to save: " + key + "(" + value.toString() + ")");
            }
        } else {
            // Any other object is stored as Gson JSON, which getValue parses back with
            // gson.fromJson for the requested class.
            String result = gson.toJson(value);
            editor.putString(key, result);
            if (BaseConfig.logEnabled) {
                Logger.debug(tag, "Success to save: " + key + "(" + result + ")");
            }
        }

        editor.apply();
        // Recorded after every successful write so that containsKey measures expiry from the
        // newest value.
        recordUpdateTime(key);
    }

    /**
     * Get a String from the preferences, if it exists, and attempts to convert it to an object
     * of type T. If it is not found, null will be returned
     */
    @Nullable
    @Override
    public <T> T getValue(@Nonnull String key, @Nonnull Class<?> type) {
        if (key == null || type == null) {
            if (BaseConfig.logEnabled) {
                Logger.error(tag, "key or appendObject object is null");
            }
            return null;
        }

        // If it is not stored
        if (!isEnabled(key)) {
            return null;
        }

        final SharedPreferences preferences = getContext()
                .getSharedPreferences(spName, Context.MODE_PRIVATE);
        if (CloudControlReflector.isSupportedType(type)) {
            if (CloudControlReflector.isBoolean(type)) {
                return (T) (Boolean) preferences.getBoolean(key, false);
            }

            if (CloudControlReflector.isInt(type)) {
                return (T) (Integer) preferences.getInt(key, 0);
            }

            if (CloudControlReflector.isString(type)) {
                return (T) Preconditions2.castNonNull(preferences.getString(key, ""));
            }

            if (CloudControlReflector.isByteArray(type)) {
                return (T) gson.fromJson(preferences.getString(key, ""), byte[].class);
            }

            if (CloudControlReflector.isDouble(type)) {
                return (T) Double.valueOf(preferences.getFloat(key, 0));
            }

            if (CloudControlReflector.isLong(type)) {
                return (T) (Long) preferences.getLong(key, 0);
            }

            // Reached when the reflector accepts a type that none of the branches above reads.
            throw new RuntimeException("Only support simple data type: Boolean, Integer, " +
                    "String, ByteArray, Double, Long, but is " + type.getName());
        } else {
            final String json = preferences.getString(key, "");
            // An empty string means nothing usable was stored, giving null rather than parsing
            // empty text.
            return json != null && !json.isEmpty() ? (T) gson.fromJson(json, type) : null;
        }
    }

    @Override
    public void setLabels(@Nonnull String type, @Nonnull Map<Integer, String> labels) {
        // Stored as JSON under the type name, replacing any earlier map for that type.
        String content = gson.toJson(labels);
        if (BaseConfig.logEnabled) {
            Logger.debug(tag, "Version: " + content);
        }
        getContext().getSharedPreferences(versionSpName, Context.MODE_PRIVATE)
                .edit().putString(type, content).apply();
    }

    @Nonnull
    @Override
    public Map<Integer, String> getLabels(@Nonnull String type) {
        final String json = getContext().getSharedPreferences(versionSpName, Context.MODE_PRIVATE)
                .getString(type, "");
        // The TypeToken makes Gson parse the map keys back to Integer; an absent entry gives a new
        // empty mutable map.
        return json != null && !json.isEmpty()
                ? gson.fromJson(json, new TypeToken<Map<Integer, String>>() {
        }.getType())
                : new HashMap<>();
    }

    @Override
    public boolean isEnabled(@Nonnull String key) {
        if (key == null) {
            if (BaseConfig.logEnabled) {
                Logger.error(tag, "key  is null");
            }
            return false;
        } else {
            SharedPreferences preferences = getContext().getSharedPreferences(spName,
                    Context.MODE_PRIVATE);
            return preferences.contains(key);
        }
    }

    @Nonnull
    @Override
    public Context getContext() {
        return Preconditions2.checkNotNull(context, "Context can't be null");
    }

    @Override
    public void initialize(@Nonnull Context context) {
        // Only the application context is kept, so the store does not hold on to the caller's
        // component.
        this.context = context.getApplicationContext();
        if (!BaseConfig.isProduction) {
            // Any local broadcast with the action below clears all three files through clearAll.
            LocalBroadcastManager.getInstance(this.context).registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    clearAll();
                }
            }, new IntentFilter("_remove_message___"));
        }
    }

    @Override
    public long getTimestamp() {
        // The same value serves as the expiry interval in milliseconds here and, divided by 1000,
        // as the Remote Config fetch interval in seconds.
        return TempPreferences.getCloudControlNetTime(getContext());
    }
}

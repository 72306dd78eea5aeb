package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (Firebase is not served). There is no config server here:
 * a fetch completes with no remote values, so after activate() each key reads as its default,
 * as the real SDK does for keys the console does not set. Values can be set with
 * {@link #setRemoteValues} (the values a server would send), and activate() then applies them.
 */
public final class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, String> fetched = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    public synchronized Task<Void> setDefaultsAsync(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
        return Tasks.forResult(null);
    }

    /** The values the next fetch brings, as a config server would send them. */
    public synchronized void setRemoteValues(Map<String, String> values) {
        fetched.clear();
        fetched.putAll(values);
    }

    public Task<Void> fetch(long minimumFetchIntervalInSeconds) {
        return Tasks.forResult(null);
    }

    public synchronized Task<Boolean> activate() {
        boolean changed = !active.equals(fetched);
        active.clear();
        active.putAll(fetched);
        return Tasks.forResult(changed);
    }

    private synchronized String raw(String key) {
        if (active.containsKey(key)) {
            return active.get(key);
        }
        Object value = defaults.get(key);
        if (value instanceof byte[]) {
            return new String((byte[]) value, StandardCharsets.UTF_8);
        }
        return value == null ? null : String.valueOf(value);
    }

    public String getString(String key) {
        String value = raw(key);
        return value == null ? "" : value;
    }

    public boolean getBoolean(String key) {
        String value = raw(key);
        return value != null && (value.equalsIgnoreCase("true") || value.equals("1"));
    }

    public byte[] getByteArray(String key) {
        String value = raw(key);
        return value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(raw(key));
        } catch (NullPointerException | NumberFormatException e) {
            return 0d;
        }
    }

    public long getLong(String key) {
        try {
            return (long) Double.parseDouble(raw(key));
        } catch (NullPointerException | NumberFormatException e) {
            return 0L;
        }
    }
}

/*
 * Resolves cloud-config values through Firebase Remote Config, layered over an in-memory cache and
 * the shared-preferences store. Every default a caller passes is recorded in values and pushed to
 * Remote Config as defaults, so refreshValues can later overwrite each recorded key with the
 * remote value of the same kind. requestValue serialises callers on a one-permit semaphore. While
 * ready is false, it starts a fetch whose success or failure callback sets the state, reports
 * status, delivers a result and releases the permit; once ready, it delivers directly. getValue is
 * the synchronous path and gives null until a fetch has succeeded.
 */
package cn.norvavio.pdf.share.cloudcontrol.cache;

import android.content.Context;

import androidx.annotation.NonNull;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.analytics.FirebaseParamEvents;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlListener;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlReflector;
import cn.norvavio.pdf.share.util.Preconditions2;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Semaphore;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * Use Firebase cloud control.
 */
final class FirebaseCloudControl extends CloudControl {
    private final String tag = "Firebase_CloudControl";
    // Cache the data.
    private final Map<String, Object> cache = Collections.synchronizedMap(new HashMap<>());
    /**
     * Every key registered so far with its default or last remote value; guarded by synchronizing
     * on the map itself, and sent whole as Remote Config defaults.
     */
    private final Map<String, Object> values = new HashMap<>();
    /**
     * One permit: only one requestValue at a time can run or wait on a fetch, and a fetch in
     * flight keeps the permit until its callback releases it.
     */
    private final Semaphore lock = new Semaphore(1);
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Set just before a fetch so both callbacks can log the elapsed milliseconds.
     */
    private long requestStartTime = 0L;

    @Nullable
    @Override
    public <T> T getValue(@Nonnull String key, @Nonnull T defaultValue) {
        // The default is registered even when not ready, so it is already among the Remote Config
        // defaults when a later fetch lands.
        putValue(key, defaultValue);
        // Until a fetch has succeeded there is nothing to give, not even the default.
        if (!ready.get()) return null;

        if (cache.containsKey(key)) {
            if (BaseConfig.logEnabled) {
                Logger.debug(tag, "Firebase get cache0: " + key + "(" + cache.get(key) + ")");
            }
            @SuppressWarnings("unchecked")
            T t = (T) Objects.requireNonNull(cache.get(key));
            return t;
        } else {
            // A miss refreshes all registered keys, then stores the result both in memory and in
            // the persistent store before returning it.
            T re = refreshValues(key, defaultValue);
            if (BaseConfig.logEnabled) {
                Logger.debug(tag, "Success to save: " + key + "(" + defaultValue + ")");
            }
            cache.put(key, Preconditions2.castNonNull(re));
            getStore().putValue(key, re);
            if (BaseConfig.logEnabled) {
                Logger.debug(tag, "Firebase get cache1: " + key + "(" + cache.get(key) + ")");
            }
            return re;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> void fetchAndDeliver(final @Nonnull String key, final @Nonnull T value,
                                     final @Nonnull CloudControlListener<T> listener) {
        // Starts as the caller's default, which is what the listener gets when no fetch has
        // succeeded, for example after a failed fetch.
        T object = value;
        if (BaseConfig.logEnabled) {
            Logger.debug(tag, "Status: " + ready.get());
        }
        if (ready.get()) {
            T re = refreshValues(key, value);

            if (BaseConfig.logEnabled) {
                Logger.debug(tag, "Success to save: " + key + "(" + value + ")");
            }
            cache.put(key, Preconditions2.castNonNull(re));

            getStore().putValue(key, re);
            object = re;
        }
        listener.onSuccess(object);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private <T> T refreshValues(String key, T value) {
        // When not ready, or before init has set remoteConfig, the caller's value comes back
        // unchanged.
        if (ready.get() && remoteConfig != null) {
            synchronized (values) {
                for (String valuesKey : values.keySet()) {
                    Object itemValue = values.get(valuesKey);
                    // A null entry is logged and skipped, leaving it in the map as it is.
                    if (itemValue == null) {
                        if (BaseConfig.logEnabled) {
                            Logger.error(tag, values + " error: " + valuesKey + "'s value is null");
                        }
                        continue;
                    }
                    if (CloudControlReflector.isBoolean(itemValue.getClass())) {
                        values.put(valuesKey, getFirebaseBoolean(valuesKey));
                    }

                    if (CloudControlReflector.isString(itemValue.getClass())) {
                        String stringValue = getFirebaseString(valuesKey);
                        // An empty or null remote string leaves the held value in place instead of
                        // blanking it.
                        if (stringValue != null && stringValue.length() > 0) {
                            values.put(valuesKey, stringValue);
                        }
                    }

                    if (CloudControlReflector.isByteArray(itemValue.getClass())) {
                        byte[] r = getFirebaseBytes(valuesKey);
                        if (r != null) {
                            values.put(valuesKey, r);
                        }
                    }

                    if (CloudControlReflector.isDouble(itemValue.getClass())
                            || CloudControlReflector.isFloat(itemValue.getClass())) {
                        // Float and Double both become Double, and below, Integer and Long both
                        // become Long; e.g. a registered Integer 5 is replaced by the Long from
                        // getLong, and later passes take the Long branch.
                        values.put(valuesKey, getFirebaseDouble(valuesKey));
                    }

                    if (CloudControlReflector.isInt(itemValue.getClass())
                            || CloudControlReflector.isLong(itemValue.getClass())) {
                        values.put(valuesKey, getFirebaseLong(valuesKey));
                    }

                    if (CloudControlReflector.isChar(itemValue.getClass())) {
                        // A registered Character makes the refresh throw here when the loop
                        // reaches its key.
                        throw new IllegalArgumentException("Firebase can't support char type");
                    }
                }

                // A supported type is read back under its own key; any other object is rebuilt
                // from the flattened fields that putValue spread into values.
                if (CloudControlReflector.isSupportedType(value.getClass())) {
                    return (T) values.get(key);
                } else {
                    return CloudControlReflector.fillFields(values, value);
                }
            }
        } else {
            return value;
        }
    }

    @Override
    @Nonnull
    public String getName() {
        return "_t_firebase";
    }

    private Boolean getFirebaseBoolean(String key) {
        return remoteConfig.getBoolean(key);
    }

    private String getFirebaseString(String key) {
        return remoteConfig.getString(key);
    }

    private byte[] getFirebaseBytes(String key) {
        return remoteConfig.getByteArray(key);
    }

    private Double getFirebaseDouble(String key) {
        return remoteConfig.getDouble(key);
    }

    private Long getFirebaseLong(String key) {
        return remoteConfig.getLong(key);
    }

    private <T> void putValue(String key, T value) {
        synchronized (values) {
            // A simple value is stored under the key itself, while other objects are flattened by
            // the reflector into several entries and the key argument is not used.
            if (CloudControlReflector.isSupportedType(value.getClass())) {
                if (key.isEmpty()) {
                    // Thrown only for an empty key with a simple value; an empty key with a
                    // composite object is accepted.
                    throw new RuntimeException("You maybe want to get the base type, but the key is null");
                }
                values.put(key, value);
            } else {
                values.putAll(CloudControlReflector.toMap(value));
            }

            if (remoteConfig != null) {
                // The whole map is sent again on every call; before init, remoteConfig is null and
                // the defaults stay local until a call made after init.
                remoteConfig.setDefaultsAsync(values);
            }
        }
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    <T> void requestValue(@Nonnull String key, @Nonnull T value, @Nullable Map<String, Object> labels,
                          @Nonnull CloudControlListener<T> listener) {
        putValue(key, value);
        try {
            // Blocks the worker thread until any earlier fetch or delivery has finished.
            lock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (ready.get()) {
            // Already ready: the permit is released only after the listener has been called.
            fetchAndDeliver(key, value, listener);
            lock.release();
        } else {
            if (BaseConfig.logEnabled) {
                Logger.debug(tag, "Firebase start request and cache time is: " + getStore().getTimestamp() / 1000);
            }
            requestStartTime = System.currentTimeMillis();
            // remoteConfig is assigned only in init, so init must run before the first request.
            // The minimum fetch interval in seconds is the store's timestamp divided by 1000, e.g.
            // 3,600,000 becomes 3600.
            remoteConfig.fetch(getStore().getTimestamp() / 1000)
                    .addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void unused) {
                            remoteConfig.activate();
                            if (BaseConfig.logEnabled) {
                                Logger.debug(tag, "Firebase request success");
                            }
                            // Set before delivery so that fetchAndDeliver below refreshes from
                            // remote values.
                            ready.set(true);
                            FirebaseParamEvents.logFirebaseParamOnce(true, null,
                                    System.currentTimeMillis() - requestStartTime,
                                    "firebase_loaded"
                            );
                            notifyStatus(1, null);
                            fetchAndDeliver(key, value, listener);
                            lock.release();
                        }
                    }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(@NonNull Exception e) {
                    if (BaseConfig.logEnabled) {
                        Logger.warn(tag, "Firebase request fail", e);
                    }
                    // A failure leaves ready false, so the listener gets the default and the next
                    // request starts another fetch.
                    ready.set(false);
                    FirebaseParamEvents.logFirebaseParamOnce(false, e.getMessage(),
                            System.currentTimeMillis() - requestStartTime,
                            "firebase_loaded"
                    );
                    notifyStatus(2, e);
                    fetchAndDeliver(key, value, listener);
                    lock.release();
                }
            });
        }
    }

    @Override
    public void init(@Nonnull Context context) {
        super.init(context);
        // Settings are applied asynchronously, with developer mode on for non-production builds.
        remoteConfig = FirebaseRemoteConfig.getInstance();
        remoteConfig.setConfigSettingsAsync(new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(!BaseConfig.isProduction)
                .build()
        );
    }
}

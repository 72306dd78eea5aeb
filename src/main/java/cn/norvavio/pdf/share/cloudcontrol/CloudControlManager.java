/*
 * Singleton front end for two cloud-control sources from CloudControl: a remote model tagged
 * "_t_firebase" and a local online-params model tagged "_t_wps_online_params". Synchronous reads
 * (getValue, getConfig) return the model's value, then the store's value, then the caller's
 * default, and when the store has no usable value they also queue a background fetch. Asynchronous
 * reads (fetchValue, fetchConfig) run the model's fetch on one worker thread and hand the result
 * to a listener. init must run first: until a model is initialized, reads return the default and
 * fetches are dropped. Status changes of both models are relayed as local broadcasts.
 */
package cn.norvavio.pdf.share.cloudcontrol;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.share.cloudcontrol.cache.CloudControl;
import cn.norvavio.pdf.share.util.Preconditions2;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public final class CloudControlManager {
    private final String tag = CloudControlManager.class.getSimpleName();

    private final static CloudControlManager INSTANCE = new CloudControlManager();
    /**
     * One worker thread named cloud_control, so queued fetches run one at a time in submission
     * order; dispatchValue locks on this object while checking and submitting.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "cloud_control"));

    private CloudControlManager() {
    }

    @Nonnull
    public static CloudControlManager getInstance() {
        return INSTANCE;
    }

    /**
     * Returns defaultValue if the model is not initialized or any exception is raised on the way;
     * the fetch queued on fallback gets a no-op listener, so nothing here waits for or uses its
     * result.
     */
    private  <T> T resolveValue(@Nonnull CloudControl model, @Nullable Map<String, Object> defaultsValues,
                                String key, T defaultValue) {
        try {
            if (!model.isInitialized()) {
                if (BaseConfig.DEBUG) {
                    Logger.warn(tag, "Must be call initialization() method");
                }
                return defaultValue;
            }
            T returnValue = (T) model.getValue(key, defaultValue);

            return getStoreValue(model, defaultsValues, key, defaultValue, returnValue, new CloudControlListener<T>() {
                @Override
                public void onSuccess(@Nonnull T value) {
                }
            });

        } catch (Exception e) {
            if (BaseConfig.DEBUG) {
                Logger.error(tag, "CloudControlModel error: ", e);
            }
            return defaultValue;
        }
    }

    /**
     * Acts only when the model gave null. The store is read, by defaultValue's runtime class, only
     * for keys it reports enabled. Example: model null, key enabled and stored as "on" returns
     * "on" with no fetch; a store without the key returns the default and queues a fetch.
     */
    private  <T> T getStoreValue(@Nonnull CloudControl model, @Nullable Map<String, Object> defaultsValues, String key, T defaultValue,
                                 T returnValue, CloudControlListener<T> listener) {
        if (returnValue == null) {
            if (model.getStore().isEnabled(key)) {
                returnValue = (T) model.getStore().getValue(key, defaultValue.getClass());
            }
            if (!model.getStore().containsKey(key) || returnValue == null) {
                if (returnValue == null) {
                    returnValue = defaultValue;
                }
                dispatchValue(model, key, returnValue, defaultsValues, listener);
            }
        }
        return returnValue;
    }

    private <T> void dispatchValue(@NonNull CloudControl model,@NonNull String key, @NonNull T defaultValue,
                                                      @Nullable Map<String, Object> defaultsValues, @Nonnull CloudControlListener<T> cloudControlListener) {
        synchronized (executor) {
            // After shutdown the listener still gets an answer: the default, posted to the main
            // thread.
            if (executor.isTerminated() || executor.isShutdown()) {
                if (BaseConfig.DEBUG) {
                    Logger.warn(tag, "ExecutorService is shutdown,,, just return default value");
                }
                new Handler(Looper.getMainLooper()).post(
                        () -> Preconditions2.checkNotNull(cloudControlListener,
                                "PDFCloudControlListener can't be null").onSuccess(defaultValue)
                );
                return;
            }
            // An uninitialized model drops the request without notifying the listener.
            if (!model.isInitialized()) {
                if (BaseConfig.DEBUG) {
                    Logger.warn(tag, "Must be call initialization() method");
                }
                return;
            }

            executor.submit(() -> {
                Preconditions2.checkNotNull(model, "CloudControl can't be null")
                        .fetchValue(key, defaultValue, defaultsValues, cloudControlListener);
            });

        }
    }

    private CloudControl getFirebaseModel() {
        return getModel("_t_firebase");
    }

    private CloudControl getOnlineParamsModel() {
        return getModel("_t_wps_online_params");
    }

    /**
     * Each call returns CloudControl's remote or local model and installs a new BroadcastCallback
     * carrying the same tag as its status listener; any other tag throws IllegalArgumentException.
     */
    private CloudControl getModel(String tag) {
        CloudControl model;
        switch (tag) {
            case "_t_firebase":
                model = CloudControl.getRemote();
                model.setStatusListener(new BroadcastCallback("_t_firebase"));
                break;
            case "_t_wps_online_params":
                model = CloudControl.getLocal();
                model.setStatusListener(new BroadcastCallback("_t_wps_online_params"));
                break;
            default:
                throw new IllegalArgumentException("Can't recognize this tag: " + tag);
        }
        return Preconditions2.requireNonNull(model);
    }


    /**
     * Keyed by the class's full name, with a fresh instance from its public no-arg constructor as
     * the default; without that constructor newInstance throws before any lookup.
     */
    @Nonnull
    public <T> T getConfig(@Nonnull Class<T> clazz) {
        CloudControl model = getFirebaseModel();
        return resolveValue(model, model.getDefaultValues(), clazz.getName(),
                CloudControlReflector.newInstance(clazz));
    }

    /**
     * Outside release builds an Integer or Float default throws, and so does a value whose runtime
     * class differs from the default's; release builds return the default instead. Example:
     * default "off" against a stored Boolean true throws in debug and returns "off" in release.
     */
    @Nonnull
    public <T> T getValue(@Nonnull String key, @Nonnull T defaultValue) {
        CloudControl model = getFirebaseModel();
        Object o = resolveValue(getFirebaseModel(), model.getDefaultValues(), key,
                Preconditions2.checkNotNull(defaultValue, "The defaultValue can't be null"));
        if (o == null) {
            return defaultValue;
        }
        if (!BaseConfig.RELEASE) {
            if (defaultValue instanceof Integer || defaultValue instanceof Float) {
                throw new RuntimeException("defaultValue is not support Integer or Float");
            }
        }
        if (o.getClass() != defaultValue.getClass()) {
            if (!BaseConfig.RELEASE) {
                throw new RuntimeException(o.getClass().getName() + " cannot be cast to " + defaultValue.getClass().getName());
            } else {
                return defaultValue;
            }
        }
        return (T)o;
    }

    /**
     * The remote (Firebase) config's value; the same as getValue.
     */
    @Nonnull
    public <T> T getFirebaseValue(@Nonnull String key, @Nonnull T defaultValue) {
        return getValue(key, defaultValue);
    }

    /**
     * Uses the remote model; the listener gets the fetched value or, after shutdown, the default
     * on the main thread.
     */
    public <T> void fetchValue(@Nonnull String key, @Nonnull T defaultValue, @Nonnull CloudControlListener<T> listener) {
        CloudControl model = getFirebaseModel();
        dispatchValue(model, key, Preconditions2.checkNotNull(defaultValue, "The defaultValue can't be null"),
                model.getDefaultValues(), listener);
    }

    /**
     * Reads from the local online-params model, keyed by the class's full name with a fresh
     * instance as the default.
     */
    public <T> void fetchConfig(@Nonnull Class<T> clazz, @Nonnull CloudControlListener<T> listener) {
        CloudControl model = getOnlineParamsModel();
        dispatchValue(model, clazz.getName(), CloudControlReflector.newInstance(clazz),
                model.getDefaultValues(), listener);
    }

    /**
     * Models already initialized are skipped; the InitTracker fetches run afterwards because
     * dispatchValue drops requests for uninitialized models.
     */
    @Nonnull
    public CloudControlManager init(@Nonnull Context context) {
        CloudControl cloudFirebaseModel = getFirebaseModel();
        if (!cloudFirebaseModel.isInitialized()) {
            cloudFirebaseModel.init(context);
        }

        CloudControl onlineParamsModel = getOnlineParamsModel();
        if (!onlineParamsModel.isInitialized()) {
            onlineParamsModel.init(context);
        }
        new InitTracker().trackDebug(cloudFirebaseModel.getStore())
                .trackInit(onlineParamsModel.getStore())
                .report();

        return this;
    }

    /**
     * Receivers get status broadcasts from both models; the _t_cloud_control_tag extra tells which
     * model sent each one.
     */
    public void registerReceiver(@NonNull final Context context, @NonNull BroadcastReceiver receiver) {
        final IntentFilter fileFilter = new IntentFilter("_t_cloud_control_action");
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, fileFilter);
    }

    /**
     * Any Throwable from unregistering is swallowed.
     */
    public void unregisterReceiver(@NonNull Context context, @NonNull BroadcastReceiver receiver) {
        try {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        } catch (Throwable ignore) {
        }
    }

    /**
     * Relays a model's status changes as a local broadcast with the model tag and state; the
     * exception is attached only when state is 2 and one is given. The broadcast goes through
     * AppContextHolder's context, not the registering caller's.
     */
    private static class BroadcastCallback implements CloudControl.StatusListener {
        private final String tag;

        BroadcastCallback(String tag) {
            this.tag = tag;
        }

        @Override
        public void onStatusChanged(int state, @Nullable Exception exception) {
            Intent intent = new Intent("_t_cloud_control_action");
            intent.putExtra("_t_cloud_control_tag", tag);
            intent.putExtra("_t_cloud_control_state", state);
            if (state == 2 && exception != null) {
                intent.putExtra("_t_cloud_control_fail_info", exception);
            }
            LocalBroadcastManager.getInstance(AppContextHolder.getContext2()).sendBroadcast(intent);
        }
    }

}

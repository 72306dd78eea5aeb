// Stand-in for the MoPub SDK's MoPubNative, in the fork's form: it takes the waterfall config (a
// JSON array of custom events, see AdResponseWrapper) instead of asking MoPub's server, and tries
// each custom event in order until one fills. The stock SDK is an ad service, not rebuilt; written
// from the fork's callers. "mopub" entries would need MoPub's own ad server, which is gone: they
// do not fill.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.logging.MoPubLog;
import com.mopub.network.AdResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks custom events and renderers itself and never checks connectivity before a request; MoPub's
 * MoPubNative fails at once with CONNECTION_ERROR when the device is offline. Its destroy also
 * drops the context and cancels the pending load, while destroy here only clears the listener,
 * which stops loadNext and the load callbacks from going on.
 */
public class MoPubNative {
    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    private final Context context;
    private final String sceneName;
    private final String adUnitId;
    private final String ksoAdConfig;
    private final boolean fromMoPubServer;
    private MoPubNativeNetworkListener listener;
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();
    private Map<String, Object> localExtras = new HashMap<>();
    private AdResponseWrapper wrapper;
    private NativeErrorCode lastErrorCode;

    public MoPubNative(Context context, String sceneName, String adUnitId, String ksoAdConfig,
                       MoPubNativeNetworkListener listener) {
        this.context = context;
        this.sceneName = sceneName;
        this.adUnitId = adUnitId;
        this.ksoAdConfig = ksoAdConfig;
        this.listener = listener;
        this.fromMoPubServer = false;
    }

    /**
     * The stock form: the ad unit's ads come from MoPub's own ad server, which is gone, so each
     * request answers no fill on the main thread.
     */
    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener) {
        this.context = context;
        this.sceneName = adUnitId;
        this.adUnitId = adUnitId;
        this.ksoAdConfig = null;
        this.listener = listener;
        this.fromMoPubServer = true;
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    public void setLocalExtras(Map<String, Object> extras) {
        localExtras = extras == null ? new HashMap<String, Object>() : new HashMap<>(extras);
    }

    /**
     * The error of the last custom event that failed; null until one has.
     */
    public NativeErrorCode getLastErrorCode() {
        return lastErrorCode;
    }

    public void makeRequest(RequestParameters requestParameters) {
        if (listener == null) {
            return;
        }
        if (fromMoPubServer) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) listener.onNativeFail(NativeErrorCode.NETWORK_NO_FILL);
                }
            });
            return;
        }
        wrapper = new AdResponseWrapper(ksoAdConfig);
        wrapper.setNativeAdListener(new MoPubNativeNetworkListener() {
            @Override
            public void onNativeLoad(NativeAd nativeAd) {
            }

            @Override
            public void onNativeFail(NativeErrorCode errorCode) {
                if (errorCode == NativeErrorCode.ERROR_KSO_CONFIG_LOOP_OVER) {
                    if (listener != null) listener.onNativeFail(errorCode);
                } else {
                    lastErrorCode = errorCode;
                }
            }
        });
        loadNext();
    }

    private void loadNext() {
        if (listener == null) {
            return;
        }
        AdResponse response = wrapper.loopPick(adUnitId);
        if (response == null) {
            return;
        }
        MoPubLog.d("[" + sceneName + "] try " + response.getCustomEventClassName());
        if (AdResponseWrapper.isNativeAdMopub(response)) {
            fail(NativeErrorCode.NETWORK_NO_FILL);
            return;
        }
        CustomEventNative customEvent;
        try {
            customEvent = (CustomEventNative) Class.forName(response.getCustomEventClassName()).newInstance();
        } catch (Exception e) {
            MoPubLog.e("no custom event " + response.getCustomEventClassName(), e);
            fail(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
            return;
        }
        MoPubAdRenderer renderer = null;
        for (MoPubAdRenderer candidate : renderers) {
            if (candidate.supports(customEvent)) {
                renderer = candidate;
                break;
            }
        }
        if (renderer == null && !renderers.isEmpty()) {
            renderer = renderers.get(0);
        }
        if (renderer == null) {
            fail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
            return;
        }
        final MoPubAdRenderer eventRenderer = renderer;
        final AdResponse eventResponse = response;
        customEvent.loadNativeAd(context, renderer, new CustomEventNative.CustomEventNativeListener() {
            private boolean answered;

            @Override
            public void onNativeAdLoaded(BaseNativeAd nativeAd) {
                if (answered || listener == null) {
                    return;
                }
                answered = true;
                // When no registered renderer supports the loaded ad, the renderer chosen for the
                // custom event is kept; MoPub's MoPubNative instead fails that ad with
                // NATIVE_RENDERER_CONFIGURATION_ERROR.
                MoPubAdRenderer adRenderer = eventRenderer;
                for (MoPubAdRenderer candidate : renderers) {
                    if (candidate.supports(nativeAd)) {
                        adRenderer = candidate;
                        break;
                    }
                }
                listener.onNativeLoad(new NativeAd(nativeAd, adRenderer, eventResponse));
            }

            @Override
            public void onNativeAdFailed(NativeErrorCode errorCode) {
                if (answered) {
                    return;
                }
                answered = true;
                fail(errorCode);
            }
        }, new HashMap<>(localExtras), response.getServerExtras());
    }

    private void fail(NativeErrorCode errorCode) {
        lastErrorCode = errorCode;
        loadNext();
    }

    public void destroy() {
        listener = null;
    }
}

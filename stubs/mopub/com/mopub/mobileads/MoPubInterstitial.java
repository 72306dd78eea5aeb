// Stand-in for the MoPub SDK's MoPubInterstitial, in the fork's form: it takes the waterfall config
// (the JSON array that AdResponseWrapper reads) and tries each custom event in order until one
// loads; it keeps that event's S2S answer (ks2SAdJson), eCPM and server extras. The stock SDK is an
// ad service, not rebuilt; written from the fork's callers. "mopub" entries would need MoPub's own
// ad server, which is gone: they do not fill.
package com.mopub.mobileads;

import android.app.Activity;

import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.AdResponseWrapper;
import com.mopub.network.AdResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * load builds an AdResponseWrapper over the config, and loadNext asks it for the next entry with
 * loopPick. A null entry ends the walk with ERROR_KSO_CONFIG_LOOP_OVER. A mopub entry, a class
 * that cannot be instantiated, or a reported failure goes through fail, which records
 * lastErrorCode and calls loadNext again. Load and failure callbacks are dropped if they come from
 * a custom event other than the current one, after destroy, or once ready is set. The loaded
 * event's extras give getEcpm (0 unless a Number) and getKs2SAdJson. show works only while ready
 * and not destroyed.
 */
public class MoPubInterstitial {
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    private final Activity activity;
    private final String adUnitId;
    private final String ksoAdConfig;
    private Map<String, Object> localExtras = new HashMap<>();
    private InterstitialAdListener listener;
    private AdResponseWrapper wrapper;
    private CustomEventInterstitial customEvent;
    private AdResponse response;
    private Map<String, Object> loadedExtras;
    private MoPubErrorCode lastErrorCode;
    private boolean ready;
    private boolean destroyed;

    public MoPubInterstitial(Activity activity, String adUnitId, String ksoAdConfig) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.ksoAdConfig = ksoAdConfig;
    }

    public void setLocalExtras(Map<String, Object> extras) {
        localExtras = extras == null ? new HashMap<String, Object>() : new HashMap<>(extras);
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        wrapper = new AdResponseWrapper(ksoAdConfig);
        loadNext();
    }

    private void loadNext() {
        if (destroyed) {
            return;
        }
        response = wrapper.loopPick(adUnitId);
        if (response == null) {
            if (listener != null) listener.onInterstitialFailed(this, MoPubErrorCode.ERROR_KSO_CONFIG_LOOP_OVER);
            return;
        }
        MoPubLog.d("interstitial try " + response.getCustomEventClassName());
        if (AdResponseWrapper.isNativeAdMopub(response)) {
            fail(MoPubErrorCode.NETWORK_NO_FILL);
            return;
        }
        try {
            customEvent = (CustomEventInterstitial) Class.forName(response.getCustomEventClassName()).newInstance();
        } catch (Exception e) {
            MoPubLog.e("no custom event " + response.getCustomEventClassName(), e);
            fail(MoPubErrorCode.ADAPTER_NOT_FOUND);
            return;
        }
        final CustomEventInterstitial event = customEvent;
        event.loadInterstitial(activity, new CustomEventInterstitial.CustomEventInterstitialListener() {
            @Override
            public void onInterstitialLoaded(Map<String, Object> extras) {
                if (destroyed || event != customEvent || ready) return;
                loadedExtras = extras;
                ready = true;
                if (listener != null) listener.onInterstitialLoaded(MoPubInterstitial.this);
            }

            @Override
            public void onInterstitialFailed(MoPubErrorCode errorCode) {
                if (destroyed || event != customEvent || ready) return;
                fail(errorCode);
            }

            @Override
            public void onInterstitialShown(long responseEndTime) {
                if (listener != null) listener.onInterstitialShown(MoPubInterstitial.this);
            }

            @Override
            public void onInterstitialImpression() {
            }

            @Override
            public void onInterstitialClicked() {
                if (listener != null) listener.onInterstitialClicked(MoPubInterstitial.this);
            }

            @Override
            public void onInterstitialDismissed() {
                ready = false;
                if (listener != null) listener.onInterstitialDismissed(MoPubInterstitial.this);
            }

            @Override
            public void onLeaveApplication() {
            }

            @Override
            public void onInterstitialWebViewUrlClicked(String clickUrl) {
                if (listener != null) listener.onInterstitialClicked(MoPubInterstitial.this);
            }
        }, new HashMap<>(localExtras), response.getServerExtras());
    }

    private void fail(MoPubErrorCode errorCode) {
        lastErrorCode = errorCode;
        loadNext();
    }

    public boolean isReady() {
        return ready && !destroyed;
    }

    /**
     * Shows the loaded ad; false when there is none.
     */
    public boolean show(Activity activity) {
        if (!isReady()) {
            return false;
        }
        customEvent.showInterstitial();
        return true;
    }

    public MoPubErrorCode getLastErrorCode() {
        return lastErrorCode;
    }

    /**
     * The S2S server's answer that the loaded custom event handed on; null for other networks.
     */
    public String getKs2SAdJson() {
        Object json = loadedExtras == null ? null : loadedExtras.get("kso_s2s_ad_json");
        return json == null ? null : String.valueOf(json);
    }

    public Map<String, String> getServerExtras() {
        return response == null ? null : response.getServerExtras();
    }

    public String getAdType() {
        return response == null ? null : response.getCustomEventClassName();
    }

    public float getEcpm() {
        Object ecpm = loadedExtras == null ? null : loadedExtras.get("ecpm");
        return ecpm instanceof Number ? ((Number) ecpm).floatValue() : 0f;
    }

    public void destroy() {
        destroyed = true;
        ready = false;
        if (customEvent != null) {
            customEvent.onInvalidate();
        }
        listener = null;
    }
}

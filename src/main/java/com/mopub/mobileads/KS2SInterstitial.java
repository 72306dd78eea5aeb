/*
 * Runs one S2S interstitial for the ad waterfall. loadInterstitial registers a local broadcast
 * receiver keyed by a random id, builds an S2SInterstitialAd whose callbacks are passed on to the
 * waterfall's listener, and starts loading. showInterstitial shows the ad only once it reports
 * loaded. onInvalidate destroys the ad and unregisters the receiver. Both the receiver and the
 * ad's callbacks report to the same listener.
 */
package com.mopub.mobileads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The waterfall's custom event for the app's own S2S interstitial ("com.mopub.mobileads.
 * KS2SInterstitial"): loads the ad of the entry's ad_type and res_id through S2SInterstitialAd,
 * shows it, and hands on what its screen broadcasts. The S2S answer goes on with the loaded extras
 * ("kso_s2s_ad_json") only when it is a bid, which the provider then requests from the bidder.
 */
public class KS2SInterstitial extends CustomEventInterstitial {
    private S2SInterstitialAd interstitialAd;
    private BroadcastReceiver receiver;
    /**
     * Application context of the last load, kept so that onInvalidate unregisters from the same
     * context it registered on.
     */
    private Context context;

    @Override
    protected void loadInterstitial(Context context, final CustomEventInterstitialListener listener,
                                    Map<String, Object> localExtras, Map<String, String> serverExtras) {
        this.context = context.getApplicationContext();
        // A random long tags this load. It goes into localExtras, which are handed to
        // S2SInterstitialAd, so broadcasts that carry the same id can be matched to this load.
        final long broadcastIdentifier = new Random().nextLong();
        localExtras.put(BaseBroadcastReceiver.BROADCAST_IDENTIFIER_KEY, broadcastIdentifier);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without the key reads as -1 and one from another load carries
                // another id. Both are ignored, so two interstitials at once don't mix their
                // events.
                if (intent.getLongExtra(BaseBroadcastReceiver.BROADCAST_IDENTIFIER_KEY, -1) != broadcastIdentifier) {
                    return;
                }
                String action = intent.getAction();
                if ("com.mopub.action.interstitial.show".equals(action)) {
                    listener.onInterstitialShown(System.currentTimeMillis());
                } else if ("com.mopub.action.interstitial.click".equals(action)) {
                    listener.onInterstitialClicked();
                } else if ("com.mopub.action.interstitial.dismiss".equals(action)) {
                    listener.onInterstitialDismissed();
                } else if ("com.mopub.action.interstitial.fail".equals(action)) {
                    // Every fail broadcast is reported as VIDEO_DOWNLOAD_ERROR, whatever its
                    // cause.
                    listener.onInterstitialFailed(MoPubErrorCode.VIDEO_DOWNLOAD_ERROR);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.mopub.action.interstitial.show");
        filter.addAction("com.mopub.action.interstitial.click");
        filter.addAction("com.mopub.action.interstitial.dismiss");
        filter.addAction("com.mopub.action.interstitial.fail");
        // Registered on the application context, not the caller's context, so the receiver does
        // not hold on to an activity.
        LocalBroadcastManager.getInstance(this.context).registerReceiver(receiver, filter);

        // A missing placement becomes ""; any other object is passed on as its String.valueOf
        // text.
        Object placement = localExtras.get("ad_placement");
        interstitialAd = new S2SInterstitialAd(context, new CustomEventInterstitialListener() {
            @Override
            public void onInterstitialLoaded(Map<String, Object> extras) {
                // The extras are copied so that the removal below leaves the ad's own map
                // untouched; null extras become an empty map.
                Map<String, Object> loaded = extras == null ? new HashMap<String, Object>() : new HashMap<>(extras);
                // Unless the static isFBBidding flag marks this load as a bid, the S2S answer is
                // dropped, so the waterfall gets it only for bids.
                if (!S2SInterstitialAd.isFBBidding) {
                    loaded.remove("kso_s2s_ad_json");
                }
                listener.onInterstitialLoaded(loaded);
            }

            @Override
            public void onInterstitialFailed(MoPubErrorCode errorCode) {
                listener.onInterstitialFailed(errorCode);
            }

            @Override
            public void onInterstitialShown(long responseEndTime) {
                listener.onInterstitialShown(responseEndTime);
            }

            @Override
            public void onInterstitialImpression() {
                listener.onInterstitialImpression();
            }

            @Override
            public void onInterstitialClicked() {
                listener.onInterstitialClicked();
            }

            @Override
            public void onInterstitialDismissed() {
                listener.onInterstitialDismissed();
            }

            @Override
            public void onLeaveApplication() {
                listener.onLeaveApplication();
            }

            @Override
            public void onInterstitialWebViewUrlClicked(String clickUrl) {
                listener.onInterstitialWebViewUrlClicked(clickUrl);
            }
        }, serverExtras.get("ad_type"), serverExtras.get("res_id"),
                placement == null ? "" : String.valueOf(placement), localExtras, serverExtras);
        // The receiver is already registered when loading starts.
        interstitialAd.loadAd();
    }

    @Override
    protected void showInterstitial() {
        // Calling show before the ad reports loaded, or after onInvalidate, does nothing.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    protected void onInvalidate() {
        // Each resource is released and then nulled, so a second onInvalidate, or one without a
        // prior load, does nothing.
        if (interstitialAd != null) {
            interstitialAd.destroy();
            interstitialAd = null;
        }
        if (receiver != null) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
            receiver = null;
        }
    }
}

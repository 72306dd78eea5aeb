/*
 * Loads one native ad into a container view and tracks what the user does while that ad is on
 * screen. A subclass supplies the unit id and position. setPageVisible(true) asks AdPolicy whether
 * to show the ad and, if so, loads it through AdManager. The result is stored in nativeAd and
 * passed to the registered AdStateListener objects, then onAdReady runs, then an interaction
 * listener is registered that sets adClicked when that ad is clicked. A broadcast receiver
 * registered in the constructor sets homeKeyPressed when the system reports a home-key close of
 * system dialogs, and both flags are cleared each time the page is shown; release() clears the
 * listeners and unregisters both the receiver and the interaction listener.
 */
package com.ixveno.pdf.converter.ad.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import base.common.core.BuildConfig;
import base.common.core.debug.TimingTracker;
import base.common.core.util.Logger;

import cn.norvavio.pdf.ads.bridge.AdBase;
import cn.norvavio.pdf.ads.bridge.nativead.AdInfo;
import cn.norvavio.pdf.ads.bridge.nativead.AdInteractionListener;
import cn.norvavio.pdf.ads.bridge.nativead.AdListener;
import cn.norvavio.pdf.ads.bridge.nativead.AdLoadConfig;
import cn.norvavio.pdf.converter.business.AdManager;
import com.ixveno.pdf.converter.policy.AdPolicy;

import java.lang.ref.WeakReference;
import java.util.concurrent.ConcurrentLinkedDeque;

/**
 * Subclasses must implement getAdPosition and getAdUnitId, and may override the onAdReady,
 * onAdHidden and onPageHidden hooks, which do nothing here.
 */
public abstract class BaseAdHelper {
    protected static final boolean DEBUG_ENABLED = BuildConfig.DEBUG;

    /**
     * 广告的回调监听.
     */
    public interface AdStateListener {

        /**
         * 广告加载失败
         */
        void onAdFailed();

        /**
         * 广告加载成功
         *
         * @param ad 广告加载成功后返回的广告数据
         */
        void onAdLoaded(AdInfo ad);
    }

    /**
     * A concurrent deque lets listeners be added or removed while a notify loop walks it, without
     * a ConcurrentModificationException.
     */
    private ConcurrentLinkedDeque<AdStateListener> listeners = new ConcurrentLinkedDeque<>();
    /**
     * A weak reference keeps the helper from holding the Context alive; getContext returns null
     * once the Context is collected, and receiver registration and unregistration are skipped in
     * that case.
     */
    private WeakReference<Context> contextRef = null;

    /**
     * Only the load callback sets this, and it is never reset to null; clicks are matched against
     * it by identity.
     */
    protected AdInfo nativeAd = null;

    // 记录 homeAction 的状态，表示按下了 home 的动作
    protected boolean homeKeyPressed = false;

    /**
     * Set by NativeAdInteractionListener on a click of nativeAd and cleared by resetFlags.
     */
    protected boolean adClicked = false;

    /**
     * Non-null only while it is registered with AdManager, which prevents a second registration on
     * later loads.
     */
    private NativeAdInteractionListener nativeAdListener = null;

    private HomeWatcherReceiver homeWatcher = null;

    /**
     * The receiver is registered right away, so every instance must be paired with a release()
     * call to unregister it.
     */
    public BaseAdHelper(Context context) {
        contextRef = new WeakReference<Context>(context);
        registerHomeWatcher();
    }

    private void notifyAdFailed() {
        for (AdStateListener listener : listeners) {
            listener.onAdFailed();
        }
    }

    /**
     * This runs after every successful load, but the check on nativeAdListener means at most one
     * listener is registered at a time. A newer ad is still matched because the listener reads the
     * current nativeAd field.
     */
    private void registerNativeAdListener() {
        if (nativeAd == null) {
            return;
        }
        if (nativeAdListener != null) {
            return;
        }

        AdManager buss = AdManager.getInstance();
        if (buss == null) {
            return;
        }
        nativeAdListener = new NativeAdInteractionListener();
        buss.addInteractionListener(nativeAdListener);
    }

    /**
     * Listens for ACTION_CLOSE_SYSTEM_DIALOGS, which carries a reason extra; if there is no
     * Context, the failure is reported through TimingTracker.fail and registration is skipped.
     */
    private void registerHomeWatcher() {
        homeWatcher = new HomeWatcherReceiver();
        IntentFilter filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        if (getContext() == null) {
            TimingTracker.fail("getContext() is null");
            return;
        }
        getContext().registerReceiver(homeWatcher, filter);
    }

    /**
     * If AdManager has no instance, nativeAdListener stays set, so a later call can try the
     * removal again.
     */
    private void unregisterNativeAdListener() {
        if (nativeAdListener == null) {
            return;
        }
        AdManager buss = AdManager.getInstance();
        if (buss == null) {
            return;
        }
        buss.removeInteractionListener(nativeAdListener);
        nativeAdListener = null;
    }

    /**
     * homeWatcher is cleared after unregistering, so a second release() does not unregister it
     * again.
     */
    private void unregisterHomeWatcher() {
        if (homeWatcher != null && getContext() != null) {
            getContext().unregisterReceiver(homeWatcher);
            homeWatcher = null;
        }
    }

    /**
     * Listeners are cleared first, so a load result that arrives afterwards is reported to no one.
     */
    public void release() {
        listeners.clear();
        unregisterHomeWatcher();
        unregisterNativeAdListener();
    }

    protected Context getContext() {
        return contextRef.get();
    }

    protected void resetFlags() {
        homeKeyPressed = false;
        adClicked = false;
    }

    /**
     * The decision rests entirely on AdPolicy for this subclass's unit id; loadAdInto uses it to
     * choose between loading the ad and hiding the container.
     */
    public boolean shouldShowAd() {
        return AdPolicy.canShowAd(getAdUnitId());
    }

    public void removeListener(AdStateListener listener) {
        listeners.remove(listener);
    }

    private class NativeAdInteractionListener implements AdInteractionListener {
        @Override
        public void onNativeAdViewInteraction(int event, Bundle data, AdInfo ai) {
            if (DEBUG_ENABLED) {
                Logger.debug("BaseAdHelper", "onNativeAdViewInteraction " + event + " , ad == mNativeAd is " + (ai == nativeAd));
            }

            // 4: 广告被点击
            if (event == 4) {
                // The comparison is by identity, so clicks on any other ad reported through the
                // shared AdManager leave adClicked unchanged.
                if (ai == nativeAd) {
                    adClicked = true;
                }
            }
        }

        @Override
        public void onAdRequestEvent(String s, Bundle bundle, AdLoadConfig adLoadConfig, AdInfo ai, int event) {
        }

        @Override
        public void onAdBaseEvent(Bundle data, AdBase meta, int event) {
        }
    }

    public class HomeWatcherReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");

                if (TextUtils.equals("homekey", reason)) {
                    //Home 键
                    if (DEBUG_ENABLED) {
                        Logger.debug("BaseAdHelper", "onReceive reason = " + reason + " , " + System.identityHashCode(this));
                    }
                    // The field is protected so subclasses can read it; resetFlags clears it again
                    // the next time the page is shown.
                    homeKeyPressed = true;
                }
            }
        }
    }

    protected abstract int getAdPosition();

    protected abstract String getAdUnitId();

    protected void onAdReady(){}

    protected void onAdHidden(){}

    protected void onPageHidden(){}

    /**
     * A duplicate registration is reported through TimingTracker.fail and ignored, so each
     * listener gets each event at most once.
     */
    public void addListener(AdStateListener listener) {
        if (listeners.contains(listener)) {
            TimingTracker.fail("do not register once more");
            return;
        }
        listeners.add(listener);
    }

    private void notifyAdLoaded(AdInfo ad) {
        for (AdStateListener listener : listeners) {
            listener.onAdLoaded(ad);
        }
    }

    /**
     * Example: if AdPolicy.canShowAd returns false for the unit id, a visible container is set to
     * GONE and no request is made. Otherwise the container is made VISIBLE before the request is
     * issued.
     */
    private void loadAdInto(final ViewGroup adContainerView) {
        if (shouldShowAd()) {
            if (adContainerView.getVisibility() != View.VISIBLE) {
                adContainerView.setVisibility(View.VISIBLE);
            }

            AdManager.loadNativeAd(getAdUnitId(), adContainerView, getAdPosition(), new AdListener() {
                @Override
                public void onLoaded(AdInfo adInfo, int i) {
                    // nativeAd is stored before listeners and onAdReady run so they can read it,
                    // and the interaction listener is registered last.
                    nativeAd = adInfo;
                    notifyAdLoaded(nativeAd);

                    onAdReady();

                    registerNativeAdListener();
                }

                @Override
                public void onFailed(int errCode) {
                    // errCode is not passed on, so listeners only learn that the load failed.
                    notifyAdFailed();
                }
            });
        } else {
            if (adContainerView.getVisibility() == View.VISIBLE) {
                adContainerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * When shown, a new load starts and both flags are cleared right after the request. When
     * hidden, onPageHidden always runs, but onAdHidden runs only if an ad has loaded at least
     * once.
     */
    public void setPageVisible(boolean isVisible, ViewGroup adContainerView) {
        if (DEBUG_ENABLED) {
            Logger.debug("BaseAdHelper", "pageShow visible = " + isVisible);
        }

        if (isVisible) {
            loadAdInto(adContainerView);
            resetFlags();
        } else {
            onPageHidden();
            if (nativeAd != null) {
                onAdHidden();
            }
        }
    }
}

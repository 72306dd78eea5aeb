/*
 * Keeps a per-placement cache of native ads that is filled from several network sources, one per
 * configured item whose network is enabled and usable. Callers get an ad with fetchAd or top up
 * the cache with preloadAd. Both first move ready ads from the sources into the cache. They start
 * a loading round in the base class only when the cache stays at or below the configured minimum.
 * When a round ends, onLoadSuccess or onLoadFailed answers the single waiting fetch callback and
 * the single waiting preload callback, then runs any refresh that was deferred during the round.
 * Source events arrive through the AdAggregationListener methods and are passed on to optional
 * listeners and to the base class.
 */
package cn.norvavio.pdf.ads.aggregation;

import android.text.TextUtils;

import cn.norvavio.pdf.ads.bridge.AdBase;
import cn.norvavio.pdf.ads.bridge.AdItem;
import cn.norvavio.pdf.ads.bridge.AdLog;
import cn.norvavio.pdf.ads.bridge.AdNetwork;
import cn.norvavio.pdf.ads.bridge.config.AdConfig;
import cn.norvavio.pdf.ads.bridge.config.AdContext;
import cn.norvavio.pdf.ads.bridge.core.AdAggregationListener;
import cn.norvavio.pdf.ads.bridge.core.AdInfo;
import cn.norvavio.pdf.ads.bridge.core.AdListener;
import cn.norvavio.pdf.ads.bridge.core.AdLoadConfig;
import cn.norvavio.pdf.ads.bridge.core.AdPreloadCallback;
import cn.norvavio.pdf.ads.bridge.core.AdSource;
import cn.norvavio.pdf.ads.bridge.core.NativeAdLoaderListener;
import cn.norvavio.pdf.ads.bridge.util.AdFactory;
import cn.norvavio.pdf.ads.store.AdCacheManager;
import cn.norvavio.pdf.ads.consent.AdConsentManager;
import cn.norvavio.pdf.ads.cache.AdCache;

import com.google.ads.consent.ConsentStatus;

import java.util.ArrayList;
import java.util.List;

public class NativeAdAggregationLoader extends BaseAggregationLoader<AdSource> implements AdAggregationListener {
    /**
     * Set by refresh() while a round is running, so that updateAggregation runs once the round
     * ends, from either onLoadSuccess or onLoadFailed.
     */
    private boolean updatePending;
    private String placementId;

    private AdContext adContext;
    private AdConfig adConfig;
    private AdLoadConfig config;
    private AdCache cache;
    /**
     * Only one preload caller waits per round; a second user-triggered preload during the same
     * round is answered at once with 60006.
     */
    private AdPreloadCallback preloadCallback;
    /**
     * Only one fetch caller waits per round; a second fetch while loading is answered at once with
     * 60006.
     */
    private AdListener fetchCallback;
    private IAdSourceLoaderListener sourceListener;
    private NativeAdLoaderListener loaderListener;

    public NativeAdAggregationLoader(String placementId, AdLoadConfig config, AdContext context, AdConfig adConfig) {
        this.placementId = placementId;
        this.adContext = context;
        this.config = config;
        this.adConfig = adConfig;
        this.cache = new AdCache();
    }

    /**
     * 判断是否需要加载广告
     */
    private boolean needsMoreAds() {
        // The comparison is <=, so a cache holding exactly the minimum still counts as short; with
        // a minimum of 2 and 2 cached ads, loading is still needed.
        return cache.size() <= config.getMinAdCount();
    }

    /**
     * 将广告添加到{@code cache}
     */
    private void loadFromCache() {
        if (needsMoreAds()) {
            // Asks only for enough ads to reach the maximum: with a maximum of 5 and 2 cached ads,
            // at most 3 are taken from the sources.
            int maxNum = config.getMaxAdCount() - cache.size();
            List<AdInfo> adInfoList = pickAds(getLoaders(), maxNum);
            if (adInfoList.size() > 0) {
                cache.addAds(adInfoList);
                AdLog.i("NativeAd", placementId + " NativeAdAggregationLoader [loadNativeAdFromAdLoaderCache] success, ads is " + cache.toString());
            }
        }
    }

    /**
     * 重新从广告源挑选广告放入{@code cache}
     */
    private void updateAggregation() {
        // Cleared first so that a later refresh can be deferred again. Unlike loadFromCache, this
        // picks ads without checking needsMoreAds.
        updatePending = false;
        // Like loadFromCache, the request is the maximum reduced by the current cache size.
        List<AdInfo> adInfoList = pickAds(getLoaders(), config.getMaxAdCount() - cache.size());
        if (adInfoList.size() > 0) {
            cache.addAds(adInfoList);
            AdLog.i("NativeAd", placementId + " NativeAdAggregationLoader [updateAggregationNativeAdLoader] getAdList success, ads is " + cache.toString());
        }
        // Runs after the picking, so ads are taken from the current sources before releaseLoaders
        // is called.
        releaseLoaders();
    }

    @Override
    protected List<AdSource> createAdLoaders() {
        List<AdSource> adSources = new ArrayList<>();
        List<AdItem> adItems = AdCacheManager.getAdItems(placementId);
        // Each item yields at most one source, and the first matching branch wins. The Facebook
        // branch needs personalized consent rather than an id. An item that matches no enabled
        // network leaves classPath null and is skipped.
        for (AdItem item : adItems) {
            String classPath = null;
            String network = item.getSourceName();
            if (config.isNetworkEnabled(AdNetwork.GOOGLE) && !TextUtils.isEmpty(adConfig.getGoogleId()) && network.startsWith(AdNetwork.GOOGLE.getName())) {
                classPath = "cn.norvavio.pdf.ads.google.nativead.GoogleNativeAdFactory";
            } else if (AdConsentManager.getConsentStatus(adContext.getContext(), AdNetwork.FACEBOOK) == ConsentStatus.PERSONALIZED
                    && config.isNetworkEnabled(AdNetwork.FACEBOOK) && network.startsWith(AdNetwork.FACEBOOK.getName())) {
                classPath = "cn.norvavio.pdf.ads.facebook.nativead.FacebookNativeAdFactory";
            } else if (config.isNetworkEnabled(AdNetwork.TT) && !TextUtils.isEmpty(adConfig.getTtId())
                    && network.startsWith(AdNetwork.TT.getName())) {
                classPath = "cn.norvavio.pdf.ads.bytedance.nativead.TTNativeAdFactory";
            } else if (config.isNetworkEnabled(AdNetwork.BD) && !TextUtils.isEmpty(adConfig.getBdId())
                    && network.startsWith(AdNetwork.BD.getName())) {
                classPath = "cn.norvavio.pdf.ads.baidu.nativead.BaiduNativeAdFactory";
            } else if (config.isNetworkEnabled(AdNetwork.GDT) && !TextUtils.isEmpty(adConfig.getGdtId())
                    && network.startsWith(AdNetwork.GDT.getName())) {
                classPath = "cn.norvavio.pdf.ads.gdt.nativead.GdtNativeAdFactory";
            }

            if (!TextUtils.isEmpty(classPath)) {
                // This loader is passed as the listener, so source events come back to onAdLoaded
                // and onAdRemoved here. A null result from the factory is skipped.
                AdSource source = AdFactory.createAdSource(classPath, placementId, item, adContext, adConfig, this);
                if (source != null) {
                    source.setConsentStatus(AdConsentManager.getSourceConsent(adContext.getContext(), source.getNetwork()));
                    adSources.add(source);
                }
            }
        }
        return adSources;
    }

    @Override
    protected int getGroupSize() {
        return config.getLimit();
    }

    @Override
    protected long getTimeOutDelay() {
        return config.getTimeout();
    }

    @Override
    protected long getFirstPriorityDelay() {
        // The base class's first-priority delay is taken from the retry interval in the config.
        return config.getRetryInterval();
    }

    @Override
    protected String getLogTag() {
        return placementId;
    }

    public int[] getAdCounts() {
        int total = cache.getCount(false);
        int available = cache.getCount(true);
        // Index 0 is cache.getCount(true), index 1 is its difference to cache.getCount(false), and
        // index 2 is 1 when isFirstRound() holds, else 0.
        return new int[]{available, total - available, isFirstRound() ? 1 : 0};
    }

    public AdInfo pollAd() {
        return cache.poll();
    }

    public void refresh() {
        // While a round runs, the update is only flagged and happens when the round ends;
        // otherwise it happens at once.
        if (isRunning()) {
            updatePending = true;
        } else {
            updateAggregation();
        }
    }

    @Override
    public void onAdRemoved(AdBase ad, int code) {
        if (sourceListener != null) {
            sourceListener.onAdRemoved(ad, code);
        }
        // The reporting ad is cast to AdSource, matching the sources created with this loader as
        // their listener.
        notifyAdSourceLoadedFailure((AdSource) ad, code);
    }

    @Override
    public void onAdUpdated(AdInfo ad) {
        if (loaderListener != null) {
            loaderListener.onAdUpdated(ad);
        }
    }

    private void preloadAdInner(String from, AdPreloadCallback callback, boolean clickFromUser) {
        // Ready ads are pulled in first. If that lifts the cache above the minimum, no round
        // starts, and only user-triggered callers are told 60001.
        loadFromCache();
        // 是否满足加载广告的条件
        if (!needsMoreAds()) {
            if (clickFromUser && callback != null) {
                callback.onSuccess(60001);
            }
            return;
        }

        // During a running round, a request that was not triggered by the user is dropped
        // silently. A user request waits in preloadCallback if that slot is free, and is refused
        // with 60006 if it is taken.
        if (isRunning()) {
            AdLog.w("NativeAd", from + " NativeAdAggregationLoader [preloadAdInner] is loading , ignore this quest");
            if (clickFromUser && callback != null) {
                if (preloadCallback == null) {
                    preloadCallback = callback;
                } else {
                    callback.onFailed(60006);
                }
            }
        } else {
            AdLog.i("NativeAd", from + " NativeAdAggregationLoader [preloadAdInner] start preload, is from user call " + clickFromUser);
            // The callback is stored even when it is null.
            preloadCallback = callback;
            startLoader(false, true, clickFromUser, config.getMaxAdCount());
        }
    }

    @Override
    protected void onLoadSuccess(boolean clickFromUser, boolean preloadAd, List<AdSource> sources) {
        // Pulls up to the maximum minus the current cache size from the sources that took part in
        // this round.
        List<AdInfo> adInfoList = pickAds(sources, config.getMaxAdCount() - cache.size());
        if (adInfoList.size() > 0) {
            cache.addAds(adInfoList);
        }
        // The preload caller gets 60000 whenever the cache is non-empty, even if this round added
        // nothing.
        if (preloadCallback != null) {
            if (cache.isEmpty()) {
                preloadCallback.onFailed(60002);
            } else {
                preloadCallback.onSuccess(60000);
            }
            preloadCallback = null;
        }
        // The waiting fetch caller receives cache.getFirst(), or 60002 when the cache is empty.
        if (fetchCallback != null) {
            AdInfo adInfo = cache.getFirst();
            if (adInfo == null) {
                fetchCallback.onFailed(60002);
            } else {
                fetchCallback.onLoaded(adInfo, 60000);
            }
            fetchCallback = null;
        }
        // Runs a refresh that was requested while the round was running.
        if (updatePending) {
            updateAggregation();
        }
        AdLog.i("NativeAd", placementId + " is preloadAd " + clickFromUser + " NativeAdAggregationLoader [onAggregationLoadedSuccess] " + cache.toString());
    }

    @Override
    protected void onLoadFailed(boolean clickFromUser, boolean preloadAd, int code) {
        AdLog.w("NativeAd", placementId + " NativeAdAggregationLoader [onAggregationLoadedFailure] " + code);
        // On failure, both waiting callbacks receive the code from the base class and are cleared
        // for the next round.
        if (fetchCallback != null) {
            fetchCallback.onFailed(code);
            fetchCallback = null;
        }
        if (preloadCallback != null) {
            preloadCallback.onFailed(code);
            preloadCallback = null;
        }
        if (updatePending) {
            updateAggregation();
        }
    }

    @Override
    protected void onRequestFinished(AdSource source, int code) {
        if (sourceListener != null) {
            sourceListener.onSourceLoaded(source, code);
        }
    }

    @Override
    public void onAdLoaded(AdBase ad, int code) {
        if (sourceListener != null) {
            sourceListener.onAdLoaded(ad, code);
        }
        // The optional listener is told first, then the base class counts this source as loaded.
        notifyAdSourceLoadedSuccess((AdSource) ad, code);
    }

    @Override
    public void onAdAdded(AdInfo ad) {
        if (loaderListener != null) {
            loaderListener.onAdAdded(ad);
        }
    }

    /**
     * A cached ad is answered at once with 60001. A background preload with no callback then
     * refills the cache. A cache miss either waits for the running round or starts a new round.
     */
    public void fetchAd(String from, AdListener callback) {
        AdLog.i("NativeAd", from + " NativeAdAggregationLoader [fetchAd] start");
        loadFromCache();
        AdInfo adInfo = cache.getFirst();
        if (adInfo != null) {
            AdLog.i("NativeAd", from + " NativeAdAggregationLoader [fetchAd] success from memory cache, ads is " + cache.toString());
            callback.onLoaded(adInfo, 60001);
            preloadAdInner(from, null, false);
            return;
        }
        if (isRunning()) {
            if (fetchCallback == null) {
                fetchCallback = callback;
                AdLog.w("NativeAd", from + " NativeAdAggregationLoader [fetchAd] wait preload ad complete, ignore this quest");
            } else {
                AdLog.w("NativeAd", from + " NativeAdAggregationLoader [fetchAd] current is loading, ignore this request");
                callback.onFailed(60006);
            }
            return;
        }
        // The stored callback is answered in onLoadSuccess or onLoadFailed.
        fetchCallback = callback;
        startLoader(false, false, true, config.getMaxAdCount());
    }

    public void preloadAd(String from, AdPreloadCallback callback, boolean clickFromUser) {
        preloadAdInner(from, callback, clickFromUser);
    }

    /**
     * 设置广告源加载的监听事件
     */
    public void setSourceListener(IAdSourceLoaderListener listener) {
        // A null listener is ignored, so this setter cannot clear a listener already set, unlike
        // setLoaderListener.
        if (listener != null) {
            this.sourceListener = listener;
        }
    }

    /**
     * 从{@code sources}中挑选出最多maxNum个广告
     * @param sources 资源列表
     * @param maxNum 最多取maxNum个广告
     */
    private List<AdInfo> pickAds(List<AdSource> sources, int maxNum) {
        // Sources are asked in list order, each for the count still missing. For example, with
        // maxNum 3, if the first source gives 2, the second is asked for 1, and the loop stops
        // once maxNum reaches 0. A maxNum of zero or less still makes one getAds call on the first
        // source before the loop stops.
        List<AdInfo> result = new ArrayList<>();
        for (AdSource source : sources) {
            List<AdInfo> ads = source.getAds(maxNum);
            result.addAll(ads);
            maxNum -= ads.size();
            if (maxNum <= 0) {
                break;
            }
        }
        return result;
    }

    /**
     * 设置广告加载的监听事件
     */
    public void setLoaderListener(NativeAdLoaderListener listener) {
        this.loaderListener = listener;
    }

    /**
     * Receives the per-source events that this loader passes on from onRequestFinished, onAdLoaded
     * and onAdRemoved.
     */
    public interface IAdSourceLoaderListener {
        void onSourceLoaded(AdSource source, int code);
        void onAdLoaded(AdBase ad, int code);
        void onAdRemoved(AdBase ad, int code);
    }
}

/*
 * Loads one server-to-server interstitial ad and then shows it. loadAd starts FetchAdTask on the
 * thread-pool executor. Its doInBackground builds a request URL from device, GDPR, sign-in and
 * bidder-token data, fetches and parses the JSON, filters the ads and keeps the first. Its
 * onPostExecute then hands that ad, or a negative code, to a CommonCallback on the main thread.
 * The callback stores the ad in s2sAd and serializes it into localExtras; it then reports a bid ad
 * at once, or else caches images, preloads an HTML background and prepares a VAST video, each of
 * which may tell the listener the outcome. show needs a delivered ad: it plays the prepared VAST
 * video or starts S2SInterstitialActivity, and destroy cancels the pending fetch and frees the
 * preload WebView.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import com.facebook.ads.BidderTokenProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mopub.AdReport;
import com.mopub.AdSourceReport;
import com.mopub.common.CacheService;
import com.mopub.common.Constants;
import com.mopub.common.CreativeOrientation;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AdConfigUtil;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.DisplayUtil;
import com.mopub.common.util.JSONUtil;
import com.mopub.mobileads.factories.VastManagerFactory;
import com.mopub.nativeads.KsoAdReport;
import com.mopub.nativeads.MoPubAdsUtils;
import com.mopub.nativeads.NativeErrorCode;
import com.mopub.nativeads.NativeImageHelper;
import com.mopub.nativeads.StaticNativeAd;
import com.mopub.network.KNetUtil;
import com.mopub.network.Networking;
import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.bean.SecurityConnectionConfigFactory;
import com.mopub.network.response.IHttpResponse;
import com.norvavio.overseaad.R;
import com.norvavio.overseaad.s2s.KofficeDelegate;
import com.norvavio.overseaad.s2s.util.AdActionUtil;
import com.norvavio.overseaad.s2s.util.DeviceInfo;
import com.norvavio.overseaad.s2s.util.GdprS2SParamsUtils;
import com.norvavio.overseaad.s2s.util.InstallAppInfoUtil;

import cn.norvavio.moffice.ad.complaint.AdAbandonModel;
import cn.norvavio.moffice.ad.complaint.ComplaintShield;
import cn.norvavio.moffice.ad.model.AdInfo;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Wraps one fetched AdInfo for the interstitial flow; one instance goes through loadAd, then show
 * or destroy.
 */
public class S2SInterstitialAd extends StaticNativeAd {

    private final Context context;
    /**
     * Receives every loaded or failed outcome, through reportLoaded and reportFailure only.
     */
    private final CustomEventInterstitial.CustomEventInterstitialListener listener;
    private final String resId;
    private final String adType;
    private final String placement;
    /**
     * Shared with FetchAdTask and with the intent built in show; onResult writes the ad JSON into
     * it, so it must be a mutable map.
     */
    private final Map<String, Object> localExtras;
    private final Map<String, String> stringExtras;

    /**
     * Read from app resources when the class is initialised, so AppGlobal must already hold a
     * context before the class is first touched; the endpoint constants below are built on it.
     */
    public static final String AD_HOST_EN = AppGlobal.getContext().getResources().getString(R.string.ad_host_en);
    public static final String AD_API_AD = AD_HOST_EN + "ad";
    public static final String AD_API_TRACK = AD_HOST_EN + "show_track";
    public static final String AD_API_TRACK_CLICK = AD_HOST_EN + "click";
    /**
     * Static and shared by every instance: both the background fetch and onResult write it, so it
     * reflects whichever ad was handled last.
     */
    public static boolean isFBBidding = false;
    private VastManager vastManager;
    /**
     * Kept so destroy can cancel a fetch that is still running.
     */
    private AsyncTask<Void, Void, Integer> loadTask;
    private String vastVideoUrl;
    /**
     * Set only by the VAST preparation callback, and read by show when the ad carries a
     * vast_video.
     */
    private VastVideoConfig vastVideoConfig;
    /**
     * Null until a fetch succeeds and reset to null on error; show, isShield and isExpired read
     * it.
     */
    private AdInfo s2sAd;
    /**
     * Turns true as soon as an ad arrives in onResult, before its images, HTML or video are ready.
     */
    private boolean loaded = false;
    /**
     * At most one preload WebView is kept; a new preload destroys the old one.
     */
    private BaseWebView preloadWebView;

    public S2SInterstitialAd(final Context context,
            final CustomEventInterstitial.CustomEventInterstitialListener listener,
            final String adType,
            final String resId,
            final String placement,
            Map<String, Object> localExtras,
              Map<String, String> serverExtras) {
        this.context = context;
        this.listener = listener;
        this.adType = adType;
        this.resId = resId;
        this.placement = placement;
        this.localExtras = localExtras;
        this.stringExtras = serverExtras;
    }

    /**
     * Expiry needs both request_time and effective_time to be positive, so an ad with either at
     * zero never expires. effective_time is in minutes: with effective_time 5 the ad expires once
     * more than 5 * 60 * 1000 = 300000 ms have passed since request_time.
     */
    public static boolean isS2SAdExpire(AdInfo adInfo) {
        return null != adInfo && (adInfo.request_time > 0 && adInfo.effective_time > 0 && System.currentTimeMillis() - adInfo.request_time > adInfo.effective_time * 60 * 1000);
    }

    /**
     * Logs a "request" event with the error text, or "UNSPECIFIED" when the code is null, and then
     * passes the same code, even null, on to the listener.
     */
    private void reportFailure(MoPubErrorCode errorCode) {
        AdSourceReport.builder()
                .sourceAndType("s2s", "ins")
                .put("s2sAdType", adType)
                .put("resId", resId)
                .action("request")
                .error(errorCode != null ? errorCode.getMessage() : "UNSPECIFIED")
                .report();
        listener.onInterstitialFailed(errorCode);
    }

    /**
     * Logs a "fill" event and then passes the extras, which may be null, to the listener.
     */
    private void reportLoaded(@Nullable final Map<String, Object> extras) {
        AdSourceReport.builder()
                .sourceAndType("s2s", "ins")
                .put("s2sAdType", adType)
                .put("resId", resId)
                .action("fill")
                .report();
        listener.onInterstitialLoaded(extras);
    }

    @Override
    public void destroy() {
        // Cancelling with interruption stops the AsyncTask from delivering onPostExecute, so no
        // callback runs for a destroyed ad.
        if (null != loadTask && !loadTask.isCancelled()) {
            loadTask.cancel(true);
        }
        // The field is cleared so a later destroy call does not destroy the same WebView twice.
        if (null != preloadWebView) {
            preloadWebView.destroy();
            preloadWebView = null;
        }
    }

    public boolean isExpired() {
        return isS2SAdExpire(s2sAd);
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Reads s2sAd.cid, so it may only be called after an ad has been delivered.
     */
    public boolean isShield() {
        return ComplaintShield.isShielded(s2sAd.cid, "S2SInterstitialAd");
    }

    /**
     * Starts the fetch and returns at once; all outcomes reach the listener later on the main
     * thread through the callback defined here.
     */
    public void loadAd() {

        CommonCallback<AdInfo> callback = new CommonCallback<AdInfo>() {
            // Runs first of the three preparation steps for a non-bid ad, so it decides alone
            // whether a plain image ad is reported.
            private void cacheImages(AdInfo bean) {
                final List<String> list = new ArrayList<>();
                // The listener is told here only when neither the html preload nor the VAST step
                // reports: loaded when there is a background image, failed otherwise. Image
                // caching runs afterwards, and its outcome is ignored.
                final boolean reportedElsewhere = !TextUtils.isEmpty(bean.vast_video)
                        || (TextUtils.equals(bean.ad_show_type, "html") && !TextUtils.isEmpty(bean.js_background));
                // Example: an image ad with a background and no vast_video is reported loaded
                // here; the same ad without a background fails with a parse error.
                if (!TextUtils.isEmpty(bean.background)) {
                    if (!reportedElsewhere) {
                        reportLoaded(localExtras);
                    }
                    list.add(bean.background);
                } else if (!reportedElsewhere) {
                    reportFailure(MoPubErrorCode.ERROR_KSO_S2S_RESPONSE_PARSE_ERR);
                }
                if (!TextUtils.isEmpty(bean.icon)) {
                    list.add(bean.icon);
                }
                // Both image callbacks are empty, so a failed cache changes nothing about the
                // reported state.
                NativeImageHelper.preCacheImages(context, list, new NativeImageHelper.ImageListener() {
                    @Override
                    public void onImagesCached() {
                    }

                    @Override
                    public void onImagesFailedToCache(NativeErrorCode error) {
                    }
                });
            }

            // Acts only when ad_show_type is "html" and js_background is set, the same case
            // cacheImages treats as reported elsewhere.
            private void preloadHtmlBackground(AdInfo bean) {
                if (TextUtils.isEmpty(bean.ad_show_type) || TextUtils.isEmpty(bean.js_background)) {
                    return;
                }
                if (TextUtils.equals(bean.ad_show_type, "html")) {
                    try {
                        // Destroys a WebView left by an earlier preload before the field is
                        // reused.
                        if (null != preloadWebView) {
                            preloadWebView.destroy();
                        }
                        BaseWebView webView = new BaseWebView(context);
                        preloadWebView = webView;
                        // Plugins are turned off before any content loads.
                        webView.enablePlugins(false);
                        webView.setWebViewClient(new FixWebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                // Returning true keeps the preload WebView from following any
                                // navigation its page starts.
                                return true;
                            }

                            @Override
                            public void onPageFinished(WebView view, String url) {
                                // A finished page counts as the load outcome for html ads.
                                reportLoaded(localExtras);
                            }

                            @Override
                            public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
                                super.onReceivedError(view, errorCode, description, failingUrl);
                                reportFailure(MoPubErrorCode.ERROR_KSO_S2S_RESPONSE_ERROR_STR);
                            }
                        });
                        // The preload variant of the HTML is used when present, and the full
                        // js_background otherwise.
                        String html = TextUtils.isEmpty(bean.js_background_preload) ? bean.js_background
                                : bean.js_background_preload;
                        // A base URL of the network scheme plus Constants.HOST gives the inline
                        // HTML an origin against which its relative URLs resolve.
                        webView.loadDataWithBaseURL(Networking.getBaseUrlScheme() + "://" + Constants.HOST + "/",
                                html,
                                "text/html",
                                "UTF-8",
                                null);
                    } catch (final Exception e) {
                        // Any failure while building or loading the WebView is reported as a
                        // response error instead of being thrown to the caller.
                        MoPubLog.e(e);
                        reportFailure(MoPubErrorCode.ERROR_KSO_S2S_RESPONSE_ERROR_STR);
                    }
                }
            }

            // Runs only for ads with a vast_video; success reports loaded with null extras, unlike
            // the image and HTML paths, which pass localExtras.
            private void prepareVast(AdInfo bean) {
                if (TextUtils.isEmpty(bean.vast_video)) {
                    return;
                }

                // VAST preparation needs the disk cache, so a cache that cannot be set up ends the
                // load with VIDEO_CACHE_ERROR.
                if (!CacheService.initializeDiskCache(context)) {
                    reportFailure(MoPubErrorCode.VIDEO_CACHE_ERROR);
                    return;
                }
                vastVideoUrl = bean.vast_video;
                vastManager = VastManagerFactory.create(context);
                // Preparation is asynchronous; the listener learns the result only when this
                // VastManager callback fires.
                vastManager.prepareVastVideoConfiguration(vastVideoUrl, new VastManager.VastManagerListener() {
                    @Override
                    public void onVastVideoConfigurationPrepared(@Nullable VastVideoConfig vastVideoConfig) {
                        // A null config means the video could not be fetched or parsed, and the
                        // load fails.
                        if (vastVideoConfig != null) {
                            S2SInterstitialAd.this.vastVideoConfig = vastVideoConfig;
                            reportLoaded(null);
                        } else {
                            reportFailure(MoPubErrorCode.VIDEO_DOWNLOAD_ERROR);
                        }
                    }
                }, null, context);
            }

            // Clears any earlier ad so isLoaded and show do not see stale data after a failed
            // reload.
            @Override
            public void onError(int code, String msg) {
                s2sAd = null;
                loaded = false;

                MoPubErrorCode err = null;
                // FetchAdTask sets an exception on each failing path, so a message usually exists
                // and the code switch is reached only when that message is null or empty.
                if (!TextUtils.isEmpty(msg)) {
                    err = MoPubErrorCode.getExceptionErrorCode(msg);
                } else {
                    // Codes come from doInBackground: -1 URL build failed, -2 server err text, -3
                    // parse error or empty list, -4 every ad shielded, -5 null body.
                    switch (code) {
                        case -5: {
                            err = MoPubErrorCode.ERROR_SDK_RESPONSE_IS_NULL;
                            err = MoPubErrorCode.UNSPECIFIED;
                            break;
                        }
                        case -4: {
                            err = MoPubErrorCode.ERROR_KSO_S2S_ABANDON;
                            break;
                        }
                        case -3: {
                            err = MoPubErrorCode.ERROR_KSO_S2S_RESPONSE_PARSE_ERR;
                            break;
                        }
                        case -2: {
                            err = MoPubErrorCode.ERROR_KSO_S2S_RESPONSE_ERROR_STR;
                            break;
                        }
                        case -1: {
                            err = MoPubErrorCode.ERROR_KSO_S2S_URL_ILLEGAL;
                            break;
                        }
                        default: {
                            err = MoPubErrorCode.UNSPECIFIED;
                            break;
                        }

                    }
                }
                // Every error path ends in exactly one listener failure call.
                reportFailure(err);

            }

            @Override
            public void onResult(@Nullable AdInfo bean) {

                // The ad is stored before any preparation step, because those steps and show read
                // s2sAd.
                s2sAd = bean;
                loaded = true;
                // The serialized ad goes into localExtras before any reportLoaded call, so the
                // listener and the activity extras both see it.
                localExtras.put("kso_s2s_ad_json", new Gson().toJson(s2sAd));

                // An ad from a bid response takes this shortcut and skips image, HTML and VAST
                // preparation. The static flag, which KS2SInterstitial reads, follows this ad.
                final boolean bid = s2sAd.bid_result != null && s2sAd.bid_result.adm != null;
                isFBBidding = bid;
                if (bid) {
                    reportLoaded(localExtras);
                    return;
                }

                // The order matters: cacheImages reports image ads before the HTML and VAST steps
                // start their own asynchronous reports.
                cacheImages(s2sAd);
                preloadHtmlBackground(s2sAd);
                prepareVast(s2sAd);

            }
        };

        // The thread-pool executor lets this fetch run alongside other AsyncTasks instead of
        // waiting on the serial default.
        loadTask = new FetchAdTask(adType, resId, placement, localExtras, callback)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Logs the "show" event first, then picks the video or the activity path by whether the
     * delivered ad has a vast_video.
     */
    public void show() {

        AdSourceReport.builder()
                .sourceAndType("s2s", "ins")
                .put("s2sAdType", adType)
                .put("resId", resId)
                .action("show")
                .report();

        // The VAST path relies on vastVideoConfig having been prepared; a broadcastIdentifier in
        // localExtras must be a Long, or the cast throws.
        if (!TextUtils.isEmpty(s2sAd.vast_video)) {
            BaseVideoPlayerActivity.startVast(context,
                    vastVideoConfig,
                    (Long) localExtras.get("broadcastIdentifier"),
                    CreativeOrientation.PORTRAIT);

        } else {
            // The ad object, placement, type and broadcast id travel as intent extras to
            // S2SInterstitialActivity.
            Intent intent = new Intent();
            intent.setClass(context, S2SInterstitialActivity.class);
            intent.putExtra("common_bean", s2sAd);
            intent.putExtra("ad_placement", placement);
            intent.putExtra("ad_type", adType);
            intent.putExtra("broadcastIdentifier", (Long) localExtras.get("broadcastIdentifier"));
            Bundle bundle = new Bundle();

            // Every extra becomes a string through String.valueOf, so a null value arrives as
            // "null" and a Long as its decimal text.
            for (Map.Entry<String, Object> entry : localExtras.entrySet()) {
                bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
            }
            intent.putExtra("localExtras", bundle);

            // NEW_TASK is needed to start an activity from a context that may not be an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }

    }

    /**
     * Two-way result channel from FetchAdTask to the ad: a negative code with an optional message,
     * or the chosen ad.
     */
    public interface CommonCallback<T> {

        void onError(int code, String msg);

        void onResult(final T r);
    }

    /**
     * Does the network request and parsing off the main thread; its fields are written in
     * doInBackground and read in onPostExecute.
     */
    @SuppressWarnings("WeakerAccess")
    private static class FetchAdTask extends AsyncTask<Void, Void, Integer> {

        private String adType;
        private String resId;
        private String placement;
        /**
         * The same map as the outer localExtras; it goes into abandon reports for shielded ads.
         */
        private Map<String, Object> extras;
        private CommonCallback<AdInfo> callback;
        /**
         * The chosen ad; it stays null on every failing path.
         */
        private AdInfo ad;
        /**
         * The failure cause; its message becomes the msg argument of CommonCallback.onError.
         */
        private Throwable error;

        public FetchAdTask(final String adType,
                final String resId,
                final String placement,
                Map<String, Object> extras,
                final CommonCallback<AdInfo> callback) {
            this.adType = adType;
            this.resId = resId;
            this.placement = placement;
            this.callback = callback;
            ad = null;
            this.extras = extras;
        }

        /**
         * Null or empty package names count as not installed; a missing package raises
         * NameNotFoundException, which also yields false.
         */
        private boolean isAppInstalled(Context context, String pkg) {

            if (pkg == null || "".equals(pkg)) {
                return false;
            }

            try {
                // GET_UNINSTALLED_PACKAGES also matches packages removed with their data kept, so
                // those count as installed too.
                if (context.getPackageManager().getApplicationInfo(pkg, PackageManager.GET_UNINSTALLED_PACKAGES) != null) {
                    return true;
                }
                return false;
            } catch (PackageManager.NameNotFoundException e) {
                return false;
            }
        }

        /**
         * Only for the "home_flow" placement: an ad is unusable when it has no title, or has
         * neither an icon nor a background.
         */
        private boolean isHomeFlowInvalid(AdInfo info) {
            return "home_flow".equals(placement)
                    && (TextUtils.isEmpty(info.title) || (TextUtils.isEmpty(info.icon) && TextUtils.isEmpty(
                    info.background)));
        }

        /**
         * Returns 1 on success or a negative code, and logs a "result" event on each path, with
         * the elapsed time once a request was attempted.
         */
        @Override
        protected Integer doInBackground(final Void... params) {
            String reqUrl = null;
            String msg = null;
            Throwable err = null;
            long start = System.currentTimeMillis();

            AdReport.builder()
                    .item("s2s_ins_bidding")
                    .action("request")
                    .report();

            // A null or empty URL means building failed, and the exception from the pair becomes
            // the error.
            Pair<String, Exception> pair = buildRequestUrl();
            reqUrl = pair.first;
            if (TextUtils.isEmpty(reqUrl)) {
                error = pair.second;
                AdReport.builder()
                        .item("s2s_ins_bidding")
                        .action("result")
                        .error(error.getMessage())
                        .report();
                return -1;
            }

            // end starts equal to start, so a failure before the response is read reports a
            // runtime of 0.
            long end = start;
            try {
                ConnectionConfig connectionConfig = new SecurityConnectionConfigFactory().getConnectionConfig();
                // A blocking GET is allowed here because doInBackground runs on a worker thread.
                IHttpResponse httpResponse = KNetUtil.getSync(reqUrl, null, null, null, connectionConfig);
                try {
                    // A failure reading the body is kept in err, only to give the null-body report
                    // a cause; msg stays null.
                    msg = httpResponse.string();
                } catch (Throwable err1) {
                    err = err1;
                }
                // The runtime covers the request and the body read, and excludes parsing.
                end = System.currentTimeMillis();

                // When the debug flag is on, the real request still goes out, but its body is
                // replaced before parsing, so every later step runs against the fixed payload.
                if (AdConfigUtil.isS2SDebugRequest()) {
                    // Canned response used for debugging
                    msg = "{\n" + "\t\"ads\": [{\n"
                            + "\t\t\"wps_ad_source\": \"ad_ecommerce\",\n"
                            + "\t\t\"adfrom\": \"wps\",\n"
                            + "\t\t\"wps_id\": 25,\n"
                            + "\t\t\"res_id\": 94,\n"
                            + "\t\t\"wps_res_brand\": \"\",\n"
                            + "\t\t\"wps_res_comment\": \"\",\n"
                            + "\t\t\"background\": \"https://ad-cdn.example/upload/ad_adapter/2020-11-24/985f2f67df4c69b0a6c9f70100f69834.gif\",\n"
                            + "\t\t\"impr_tracking_url\": [\"https://ad-bidding.example/stat/show?p=eyJhcHBfaWQiOjEsInV1aWQiOiIxYmE5MzU4OTA5ZmEzMmM1NzZkMWJlYTQ2NmNjOTY1NCIsInZlcnNpb24iOiIxNC43LjEiLCJjaGFubmVsIjoiZW4wMDcwMyIsImFkX3R5cGUiOjEsImFjdGlvbiI6InNob3ciLCJhZF9mcm9tIjoid3BzIiwidGl0bGUiOiLmnIDmlrAiLCJwbGF0Zm9ybSI6ImFuZHJvaWQiLCJpbWVpIjoiIiwibW9kZWwiOiJNSSA5IFNFIiwiYnJhbmQiOiJYaWFvbWkiLCJpbWFnZV91cmwiOiJodHRwczovL2Ficm9hZGFkLmNhY2hlLndwc2Nkbi5jb20vdXBsb2FkL2FkX2FkYXB0ZXIvMjAyMC0xMS0yNC85ODVmMmY2N2RmNGM2OWIwYTZjOWY3MDEwMGY2OTgzNC5naWYiLCJpc192ZXJpZnlfcGFydCI6ZmFsc2UsImlkIjoyNSwiZXZlbnQiOiJzaG93IiwiY291bnRyeSI6IkNOIiwicmVzX2JyYW5kIjoiIiwicmVzX2NvbW1lbnQiOiIifQ==\"],\n"
                            + "\t\t\"click_tracking_url\": [\"https://ad-bidding.example/stat/click?p=eyJhcHBfaWQiOjEsInV1aWQiOiIxYmE5MzU4OTA5ZmEzMmM1NzZkMWJlYTQ2NmNjOTY1NCIsInZlcnNpb24iOiIxNC43LjEiLCJjaGFubmVsIjoiZW4wMDcwMyIsImFkX3R5cGUiOjEsImFjdGlvbiI6ImNsaWNrIiwiYWRfZnJvbSI6IndwcyIsInRpdGxlIjoi5pyA5pawIiwicGxhdGZvcm0iOiJhbmRyb2lkIiwiaW1laSI6IiIsIm1vZGVsIjoiTUkgOSBTRSIsImJyYW5kIjoiWGlhb21pIiwiaW1hZ2VfdXJsIjoiaHR0cHM6Ly9hYnJvYWRhZC5jYWNoZS53cHNjZG4uY29tL3VwbG9hZC9hZF9hZGFwdGVyLzIwMjAtMTEtMjQvOTg1ZjJmNjdkZjRjNjliMGE2YzlmNzAxMDBmNjk4MzQuZ2lmIiwiaXNfdmVyaWZ5X3BhcnQiOmZhbHNlLCJpZCI6MjUsImV2ZW50IjoiY2xpY2siLCJjb3VudHJ5IjoiQ04iLCJyZXNfYnJhbmQiOiIiLCJyZXNfY29tbWVudCI6IiJ9\"],\n"
                            + "\t\t\"click_url\": \"https://shop.example/promotion/Produk-Terbaik-Diskon-Asik/gva47PwxvrKQSXZ8NqXUBJgzPed.html\",\n"
                            + "\t\t\"download_tracking_url\": [],\n"
                            + "\t\t\"install_tracking_url\": [],\n"
                            + "\t\t\"receive_tracking_url\": [],\n"
                            + "\t\t\"icon\": \"https://ad-cdn.example/upload/ad_adapter/2020-11-24/985f2f67df4c69b0a6c9f70100f69834.gif\",\n"
                            + "\t\t\"title\": \"最新\",\n"
                            + "\t\t\"desc\": \"最新\",\n"
                            + "\t\t\"video\": {\n"
                            + "\t\t\t\"video_url\": \"\",\n"
                            + "\t\t\t\"duration\": 0,\n"
                            + "\t\t\t\"creativeView\": [],\n"
                            + "\t\t\t\"start\": [],\n"
                            + "\t\t\t\"firstQuartile\": [],\n"
                            + "\t\t\t\"midpoint\": [],\n"
                            + "\t\t\t\"thirdQuartile\": [],\n"
                            + "\t\t\t\"complete\": [],\n"
                            + "\t\t\t\"pause\": [],\n"
                            + "\t\t\t\"resume\": []\n"
                            + "\t\t},\n"
                            + "\t\t\"vast_video\": \"\",\n"
                            + "\t\t\"ad_weight\": 0,\n"
                            + "\t\t\"need_cache\": 0,\n"
                            + "\t\t\"begin_valid_time\": -1,\n"
                            + "\t\t\"end_valid_time\": 1607990400,\n"
                            + "\t\t\"pkg\": \"\",\n"
                            + "\t\t\"button\": \"\",\n"
                            + "\t\t\"jump\": \"BROWSER\",\n"
                            + "\t\t\"adtype\": 25,\n"
                            + "\t\t\"vip\": \"0,10\",\n"
                            + "\t\t\"browser_type\": \"webview\",\n"
                            + "\t\t\"effective_time\": 0,\n"
                            + "\t\t\"ecpm\": 22,\n"
                            + "\t\t\"media_from\": \"\",\n"
                            + "\t\t\"ad_sign\": 1,\n"
                            + "\t\t\"deeplink\": \"https://shop.example/promotion/Produk-Terbaik-Diskon-Asik/gva47PwxvrKQSXZ8NqXUBJgzPed.html\",\n"
                            + "\t\t\"tags\": \"_||主要元素_,图片风格_\",\n"
                            + "\t\t\"desktopname\": \"\",\n"
                            + "\t\t\"alternative_browser_type\": \"browser\",\n"
                            + "\t\t\"webview_title\": \"\",\n"
                            + "\t\t\"webview_icon\": \"\",\n"
                            + "\t\t\"ad_format\": 0,\n"
                            + "\t\t\"is_cache_next\": false,\n"
                            + "\t\t\"fish\": false,\n"
                            + "\t\t\"auto_open_url\": \"http://clickc.admaster.com.cn/c/a121609,b3152873,c2893,i0,m101,8a2,8b3,h\",\n"
                            + "\t\t\"id\": 25,\n"
                            + "\t\t\"show_count\": 1,\n"
                            + "\t\t\"hide_time\": 0,\n"
                            + "\t\t\"res_type\": {\n"
                            + "\t\t\t\"auto_open_url\": \"\",\n"
                            + "\t\t\t\"background\": \"gif\",\n"
                            + "\t\t\t\"click_url\": \"png\"\n"
                            + "\t\t},\n"
                            + "\t\t\"brand_impr_tracking\": null,\n"
                            + "\t\t\"brand_click_tracking\": null,\n"
                            + "\t\t\"js_background\": \"\",\n"
                            + "\t\t\"js_background_preload\": \"\",\n"
                            + "\t\t\"ad_show_type\": \"image\",\n"
                            + "\t\t\"small_image_url\": \"\",\n"
                            + "\t\t\"tips_doc_version\": \"\",\n"
                            + "\t\t\"tips_ppt_version\": \"\",\n"
                            + "\t\t\"tips_all_version\": \"\",\n"
                            + "\t\t\"tips_pdf_version\": \"\",\n"
                            + "\t\t\"tips_ss_version\": \"\",\n"
                            + "\t\t\"tips_type\": \"\",\n"
                            + "\t\t\"is_native_bar\": false,\n"
                            + "\t\t\"text\": \"\",\n"
                            + "\t\t\"textcolor\": \"\"\n"
                            + "\t}],\n"
                            + "\t\"limit_wps_ids\": [],\n"
                            + "\t\"err\": \"\",\n"
                            + "\t\"request_url\": \"https://ad-bidding.example/ad?buyer_token=eJx1VX9vmzwQ%2Fioof21SQrAxv9a%2FnISkqAR4gbSrxiuLH6ZDJSEipNs67bu%2FZ5Ou7astiiz77rnzne%2B54%2BeERtFi5%2FmryacJIdZkOvFWbEmX1y5LE7ZNQDxDIF0Czl0xbyUkX%2F4FSZyu2XrBQM5u3TjxwgA02CY2cjRNA8At9SMaU%2BnjZzZpTozvz9nkUzap8%2FbEs8k0m%2BTHR3ZqnrkUW7Zt2VhzpGZo9vy5O3DW1fWJDxKAbVsTv4vpkZ2GvB94xXqen7qDxPh0F0D0MVuHu2AF4XkYSTzcX%2FHi%2FPCQFy3%2FXxhSwZ7y9jxqgizL5lSqinPTVmz4cXyv%2BQUJ7gIvvYfkpB840%2BXSTRJv4fkgZ25AF767equPooBuXZDcRYkS1nVTCvE1TZj7OYx8eu%2FGoBz6s0SvIzhodp07Jea8Nh1Dqypk5YXuWDrnOSJ1XgEwEZeGAUs96RuZumYjjB2sGqYJ%2Bi29EfLPTd7tG1nKOPbkTcJ4dQPljugYtKitPiVTY2pNEZoic4pgY4tyr9wgGRG6KqqbLGPXDdi1622uU5BaunVx98oGUzXeYu%2B8VXotHJjayLMk3MVLEVsQsg3wRNrDMT9UfdeI3MJEeBNZofEB2dYL2PtbMJJA2NHfdjSgfrgZiTd0Q96yPd93%2FQ9ZQ8N2sKY5jk1GIpUlb3nf7fnAezZCNNXEpom1EdGDh6HpDuy7VCJV15FBkO7O%2FuRhBM3AhakTpGnWHzDPEuOojmlbzkj48mvePzSHh%2FGK0eYpb1pB17fRI2wYwsy038c2upxZqgPpEct6Ce434MdLXJqGsEkck%2BCR4fkAIV2ca6CW0rrnnJ2OeTnynkAeugO9beCR%2FCuaUhbFoaR8sGFhlEI5RBUO57YV3ZFAE9KNGwh2bLvnpm3zbA6EUD74zeH8%2FUq5lEtB6ErZeoqjJK6yEO2WzeObf5AKRbKxCeHiK%2BXb00eFHo8tv%2BPFTTOAI91SdVP5cHOdbv2p0jaPXNnw8rH7qNzy%2FgQJZ3MCly2%2FijfP5ralairBtqYigpRtVzQtV5K8zvvmt7Mv6wUNoL3PVcMPJQ%2F48K3rH9ddf4n0ar1IhP71dJvNIXowW2Tz8qB%2BO57UfScbmzXIPgiNgBDVUgVsAQeYsrC7TbK5bA%2FY%2B8tszg9sl8ixGoapnBqC1dtw5fri%2BcbXAcl6FwSuz5Zh7DL3Fh5XvDiwDE0JIiYs2IJFkztd7MiUEGhlWLBYtFcf0CCbd%2FNpAQPTF%2B34h0xETyUwqUBrcFPnFdCwKGEWc4sXtm0Th5d6ZRVwQ1EQy9C0%2Bgps%2FHBJpUuZHwgCN70L4xuW3kfuJUlvtabCLaoMXuloVpFKmxHbLGa5beGZXlZ5ZeQEwV9Ekaaxt9gJssHXaBxibz5FXpCk1B%2Fn7ssgjaKXISLr8HfywrPugjS%2BfyXxi7vLtPybHYBS99XqZSLL%2BOyacKRjPDMwJzOi18assItqVud6WZsmKAtz8us%2FFX0auA%3D%3D\\u0026android_id_md5=1ba9358909fa32c576d1bea466cc9654\\u0026channel=en00703\\u0026mnc=\\u0026ad_type=1\\u0026device_id=1ba9358909fa32c576d1bea466cc9654\\u0026ip=\\u0026language=en\\u0026platform=android\\u0026model=MI 9 SE\\u0026osversion_int=30\\u0026android_id_sha1=26a4638d6207bb17a95e7175b5805a5fd79e1622\\u0026uid=1ba9358909fa32c576d1bea466cc9654\\u0026res_id=94\\u0026dip=3.0\\u0026package_name=cn.norvavio.moffice_i18n\\u0026tzone=+0800\\u0026pkg=\\u0026osversion=11\\u0026api_version=3\\u0026ad_width=1080\\u0026screen_height=2211\\u0026ad_position=splashads\\u0026user_agent=Mozilla/5.0 (Linux; Android 11; MI 9 SE Build/RKQ1.200826.002; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/87.0.4280.141 Mobile Safari/537.36\\u0026ad_height=1911\\u0026mcc=\\u0026gdpr=0\\u0026gdpr_consent=1\\u0026country=US\\u0026dpi=480\\u0026app_version=14.7.1\\u0026network_type=wifi\\u0026screen_width=1080\\u0026imei=\\u0026mac=\\u0026gaid=51d5ed31-d4d0-486b-a872-3cdad5a41a41\\u0026device_screen_size=2\\u0026device_type=phone\\u0026carrier_country_code=\\u0026android_id=\\u0026tzone_offset=28800000\\u0026manufacturer=Xiaomi\\u0026ad_format=native\\u0026brand=Xiaomi\"\n"
                            + "}";
                }

                // A null body is reported as -5; the read failure message is preferred in the log
                // when there is one.
                if (msg == null) {
                    error = new Exception("response is null");
                    AdReport.builder()
                            .item("s2s_ins_bidding")
                            .action("result")
                            .runtime(end - start)
                            .error(err != null ? err.getMessage() : "response is null")
                            .report();
                    return -5;
                }

                // Invalid JSON, or a response with no "err" or "ads" key, throws here or below and
                // ends in the catch with -3.
                JSONObject resObj = new JSONObject(msg);
                // A non-empty err string from the server is a failure, reported as -2.
                String errMsg = resObj.getString("err");
                if (!TextUtils.isEmpty(errMsg)) {
                    error = new Exception("response:" + errMsg);
                    AdReport.builder()
                            .item("s2s_ins_bidding")
                            .action("result")
                            .runtime(end - start)
                            .error(errMsg)
                            .report();
                    return -2;
                }

                // The "ads" value is read as a string and parsed by Gson into a list of AdInfo.
                List<AdInfo> list = JSONUtil.getGson().fromJson(resObj.getString("ads"), new TypeToken<List<AdInfo>>() {
                }.getType());

                // A first ad that carries a bid markup is taken as is: filtering and the shield
                // check are skipped.
                if (list.size() > 0 && list.get(0).bid_result != null && list.get(0).bid_result.adm != null) {
                    isFBBidding = true;
                    ad = list.get(0);
                    AdReport.builder()
                            .item("s2s_ins_bidding")
                            .action("result")
                            .runtime(end - start)
                            .state(true)
                            .report();
                    return 1;
                }

                // Filtering runs before the shield check, so removeAbandoned sees only ads that
                // passed it.
                filterAds(list);
                // -4 means shielding alone emptied a non-empty list; a list already empty after
                // filtering falls through to -3.
                if (removeAbandoned(list)) {
                    error = new Exception("abandon err");
                    AdReport.builder()
                            .item("s2s_ins_bidding")
                            .action("result")
                            .runtime(end - start)
                            .error("abandon err")
                            .report();
                    return -4;
                }

                if (list.size() == 0) {
                    error = new Exception("bean is null");
                    AdReport.builder()
                            .item("s2s_ins_bidding")
                            .action("result")
                            .runtime(end - start)
                            .error("bean is null")
                            .report();
                    return -3;
                }

                // Several ads may survive, but only the first one is used.
                ad = list.get(0);
                AdReport.builder()
                        .item("s2s_ins_bidding")
                        .action("result")
                        .runtime(end - start)
                        .state(true)
                        .report();
                return 1;
            } catch (Exception e) {
                // Network errors, JSON errors and Gson errors all end here with -3 and the
                // exception as the error.
                MoPubLog.e(e);
                error = e;
                AdReport.builder()
                        .item("s2s_ins_bidding")
                        .action("result")
                        .runtime(end - start)
                        .error(e.getMessage())
                        .report();
                return -3;
            }
        }

        /**
         * Removes ads whose cid is shielded for "close_file_page" and logs an abandon report for
         * each. Returns true only when a non-empty list became empty this way; null or empty input
         * returns false.
         */
        protected boolean removeAbandoned(List<AdInfo> lists){
            if(lists == null || lists.isEmpty()){
                return false;
            }

            Iterator<AdInfo> item;
            AdInfo info;
            item = lists.iterator();
            while (item.hasNext()){
                info = item.next();
                if (ComplaintShield.isShielded(info.cid,  "close_file_page")) {
                    item.remove();
                    KsoAdReport.reportAdAbandon(AdAbandonModel.create(extras, info));
                }
            }
            // Example: three ads, all shielded, give true; three with one shielded leave two and
            // give false.
            return lists.isEmpty();
        }

        /**
         * Removes ads that cannot be used here and decodes the Base64 fields of those that stay,
         * so only kept ads are decoded.
         */
        protected void filterAds(final List<AdInfo> lists) {

            Iterator<AdInfo> iterator = lists.iterator();
            while(iterator.hasNext()){

                AdInfo ad = iterator.next();
                // A "deeplink" ad is dropped when AdActionUtil says it cannot be shown. Any other
                // ad is dropped when it jumps to "APP" and that package is already installed. Any
                // ad failing the home_flow check is dropped as well.
                if (("deeplink".equals(ad.browser_type) ?
                        !AdActionUtil.isCanShowDepplinkAd(ad.browser_type, ad.pkg, ad.deeplink, ad.click_url) :
                        "APP".equals(ad.jump) && isAppInstalled(AppGlobal.getContext(), ad.pkg))
                        || isHomeFlowInvalid(ad)) {
                    iterator.remove();
                } else{
                    MoPubAdsUtils.decodeBase64Field(ad);
                }
            }
        }

        /**
         * Returns the URL with a null exception, or a null URL with the exception that stopped it;
         * nothing is thrown to the caller.
         */
        protected Pair<String, Exception> buildRequestUrl() {

            Context context = AppGlobal.getContext();
            int screenWidth = DisplayUtil.getDisplayWidth(context);
            int screenHeight = DisplayUtil.getDisplayHeight(context);

            DeviceInfo deviceInfo = new DeviceInfo();
            deviceInfo.initAll(context);
            // On a phone the larger screen side is passed first: a 1080 by 2211 screen gives
            // setAdSize(2211, 1080).
            if (DisplayUtil.isPhoneScreen(context)) {
                deviceInfo.setAdSize(Math.max(screenWidth, screenHeight), Math.min(screenHeight, screenWidth));
            } else {
                // Other screens use fixed sizes scaled by dip, 660 by 440, or 500 by 332 on large
                // screens; with dip 2.0 that is 1320 by 880, or 1000 by 664. The int cast
                // truncates, so 332 * 1.5 gives 498.
                int w = 660, h = 440;
                if (DisplayUtil.isLargeScreenSize(context)) {
                    w = 500;
                    h = 332;
                }
                deviceInfo.setAdSize((int) (w * deviceInfo.dip), (int) (h * deviceInfo.dip));
            }

            try {
                String deviceUrl = deviceInfo.getHttpPostString();
                // The device string is set as the raw query, and each parameter below is appended
                // to it encoded.
                Uri.Builder uriBuilder = Uri.parse(AD_API_AD).buildUpon();
                uriBuilder.encodedQuery(deviceUrl);
                uriBuilder.appendQueryParameter("ad_type", String.valueOf(adType));
                uriBuilder.appendQueryParameter("res_id", String.valueOf(resId));
                uriBuilder.appendQueryParameter("api_version", String.valueOf(3));
                uriBuilder.appendQueryParameter("pkg", InstallAppInfoUtil.getInstalledAppId());
                uriBuilder.appendQueryParameter("gdpr", String.valueOf(GdprS2SParamsUtils.getGdprFlag()));
                uriBuilder.appendQueryParameter("gdpr_consent", GdprS2SParamsUtils.getGdprConsentStringForEU());
                // The bidder token goes through URLEncoder before appendQueryParameter applies its
                // own encoding; URLEncoder's checked exception falls into the catch below.
                uriBuilder.appendQueryParameter("buyer_token",
                        URLEncoder.encode(BidderTokenProvider.getBidderToken(AppGlobal.getContext()), "utf-8"));
                uriBuilder.appendQueryParameter("ad_position", "close_file_page");
                uriBuilder.appendQueryParameter("ad_format","interstitial");


                // User id and premium flag are sent only for a signed-in user.
                if (KofficeDelegate.getInstance().isSignIn()) {
                    uriBuilder.appendQueryParameter("user_id", KofficeDelegate.getInstance().getUserId());
                    uriBuilder.appendQueryParameter("premium", String.valueOf(KofficeDelegate.getInstance().isPrivilege()));
                }

                // The app key is added only when it is not empty.
                if (!TextUtils.isEmpty(AdConfigUtil.getAppKey())) {
                    uriBuilder.appendQueryParameter("app_secret_key", AdConfigUtil.getAppKey());
                }

                return new Pair<>(uriBuilder.toString(), null);
            } catch (final Exception e) {
                MoPubLog.e(e);
                // The exception is returned in the pair, so doInBackground can report it and
                // return -1.
                return new Pair<>(null, e);
            }
        }

        /**
         * Runs on the main thread, so every CommonCallback method runs there too.
         */
        @Override
        protected void onPostExecute(final Integer errCode) {
            // Any code other than 1 is a failure; the message may be null if the exception had
            // none.
            if (errCode != 1) {
                callback.onError(errCode, error != null ? error.getMessage() : null);
            } else {
                callback.onResult(ad);
            }
        }

    }

}

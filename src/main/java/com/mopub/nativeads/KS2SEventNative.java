/*
 * Loads server-to-server native ads. loadNativeAd checks that the server extras carry an ad type
 * or resource id, then builds an S2SNativeAd and calls loadAd. loadAd serves a bean from local
 * JSON or the splash cache, or starts a background request whose JSON response is screened and
 * reduced to one AdInfo bean or a bidding config. dispatchBean copies that bean into the
 * StaticNativeAd fields, preloads the main resource or images, and reports fill or failure to the
 * CustomEventNativeListener. For splash, a delayed timeout races the request and can serve a
 * cached bean, and the shared useCache flag then makes the late request result be ignored.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import cn.norvavio.moffice.ad.complaint.AdAbandonModel;
import cn.norvavio.moffice.ad.complaint.ComplaintShield;
import cn.norvavio.moffice.ad.model.AdInfo;

import com.facebook.ads.BidderTokenProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.mopub.AdReport;
import com.mopub.AdSourceReport;
import com.mopub.common.CacheService;
import com.mopub.common.Constants;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AdConfigUtil;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.DisplayUtil;
import com.mopub.common.util.Intents;
import com.mopub.common.util.JSONUtil;
import com.mopub.mobileads.BaseWebView;
import com.mopub.mobileads.CustomEventInterstitial;
import com.mopub.mobileads.FixWebViewClient;
import com.mopub.mobileads.KS2SBaseAdWebView;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.VideoDownloader;
import com.mopub.network.KNetUtil;
import com.mopub.network.Networking;
import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.bean.SecurityConnectionConfigFactory;
import com.mopub.network.response.IHttpResponse;
import com.norvavio.overseaad.R;
import com.norvavio.overseaad.s2s.AdAction;
import com.norvavio.overseaad.s2s.AdActionInvoker;
import com.norvavio.overseaad.s2s.KofficeDelegate;
import com.norvavio.overseaad.s2s.util.AdActionUtil;
import com.norvavio.overseaad.s2s.util.DeviceInfo;
import com.norvavio.overseaad.s2s.util.GdprS2SParamsUtils;
import com.norvavio.overseaad.s2s.util.InstallAppInfoUtil;
import com.norvavio.overseaad.s2s.util.KThreadUtil;
import com.norvavio.overseaad.s2s.util.S2SUtils;
import com.norvavio.overseaad.s2s.util.TrackingUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each loadNativeAd call creates a fresh S2SNativeAd, so all per-request state lives in that inner
 * object; this outer instance only keeps the last serverExtras for getServerExtras.
 */
public class KS2SEventNative extends CustomEventNative {
    /**
     * Set on every loadNativeAd call and null before the first one.
     */
    protected Map<String, String> serverExtras;
    /**
     * File-extension suffixes in the form getSegment returns, that is with the leading dot.
     */
    public static final String MP4 = ".mp4";
    public static final String GIF = ".gif";
    /**
     * HTML is compared with the ad show type to choose the WebView path in dispatchBean and
     * prepare; SCHEME_FILE marks a main URL that already points to a local file.
     */
    public static final String HTML = "html";
    public static final String SCHEME_FILE = "file";
    /**
     * Holds one request's state and is also the ad handed to the listener: it picks a bean,
     * renders or preloads it, and later tracks impressions and clicks for it.
     */
    public static class S2SNativeAd extends StaticNativeAd {
        /**
         * Resolved from app resources when the class is initialised, so AppGlobal's context must
         * be ready before S2SNativeAd is first used. The three endpoints are this host with ad,
         * show_track or click appended directly, with no separator added.
         */
        public static final String AD_HOST_EN = AppGlobal.getContext().getResources().getString(R.string.ad_host_en);
        public static final String AD_API_AD = AD_HOST_EN + "ad";
        public static final String AD_API_TRACK = AD_HOST_EN + "show_track";
        public static final String AD_API_TRACK_CLICK = AD_HOST_EN + "click";
        protected final CustomEventNativeListener customEventNativeListener;
        /**
         * Copied from the chosen bean's ad_format each time a bean is picked; stays 0 until then.
         */
        protected int renderFormat;
        protected final Context context;
        /**
         * The caller's map, written to by this class: ad_type and res_id are put in the
         * constructor and, for coupon cards, style, description, price and coupon_info in
         * dispatchBean.
         */
        protected Map<String, Object> localExtras;
        protected Map<String, String> serverExtras;
        /**
         * The bean dispatchBean renders. It can come from the constructor, the all-day cache,
         * local JSON, the timeout cache, the request result or setCommonBean, and is null until
         * one of these runs.
         */
        protected AdInfo nativeCommonBean;
        /**
         * Parsed ad list of the last response, after abandoned ads are removed and, when no
         * bidding config was found, after filterAds.
         */
        protected List<AdInfo> commonBeans;
        protected AdActionInvoker<AdInfo> actionInvoker;
        protected boolean adLoaded = false;
        /**
         * Non-empty only when the first response ad carries a bid result; dispatchBean then
         * reports the ad loaded without rendering any bean.
         */
        protected String biddingConfig;
        private String adPosition = "";
        /**
         * Records where the rendered bean came from: realtime, req_suc_use_cache,
         * req_fail_use_cache, req_timeout_use_cache, all_day_cache, or null for a bean read from
         * local JSON.
         */
        protected String infoFrom = "";
        private String adType;
        private String resId;
        /**
         * Set only by the timeout runnable when it serves a cached bean; onPostExecute then drops
         * the late request result and the worker sends a bidding tracking event.
         */
        protected boolean useCache;
        /**
         * Taken from the response's limit_wps_ids and passed to the cache helpers; null until a
         * response is parsed, so a timeout that fires first passes null.
         */
        protected String[] limitWpsIds;
        protected boolean imprTracked;
        /**
         * Kept so destroy can release the WebView that loadHtmlAd creates.
         */
        private BaseWebView htmlWebView;

        /**
         * No pre-parsed bean: the ad fields stay unset until loadAd picks a bean.
         */
        S2SNativeAd(Context context, CustomEventNativeListener customEventNativeListener,
                    String adPosition, Map<String, Object> localExtras,
                    Map<String, String> serverExtras) {
            this(context, customEventNativeListener, adPosition, localExtras, serverExtras, null);
        }

        /**
         * serverExtras and localExtras must both be non-null, and localExtras must accept puts.
         * The action invoker is bound to adPosition, and a given bean has its fields applied at
         * once.
         */
        S2SNativeAd(Context context, CustomEventNativeListener customEventNativeListener,
                    String adPosition, Map<String, Object> localExtras,
                    Map<String, String> serverExtras, AdInfo nativeAdBean) {
            this.context = context;
            this.customEventNativeListener = customEventNativeListener;
            // 获取广告类型
            this.adType = serverExtras.get("ad_type");
            this.resId = serverExtras.get("res_id");
            this.adPosition = adPosition;
            this.localExtras = localExtras;
            this.serverExtras = serverExtras;
            // These puts change the caller's map; a key missing from serverExtras is stored as a
            // null value.
            localExtras.put("ad_type", adType);
            localExtras.put("res_id", resId);
            actionInvoker = new AdActionInvoker.S2sDefaultBuilder().setAdSpace(adPosition).create(context);
            nativeCommonBean = nativeAdBean;
            applyBeanFields(nativeAdBean);
        }

        /**
         * Copies a bean into the StaticNativeAd fields; runs from the constructor and again from
         * dispatchBean after the icon or background may have been rewritten. Each applied bean is
         * marked as a bidding ad with its ecpm, and a null bean leaves every field untouched.
         */
        private void applyBeanFields(AdInfo nativeAdBean) {
            if (nativeAdBean != null) {
                // 活动标题
                setTitle(nativeAdBean.title);
                // 介绍文案
                setText(nativeAdBean.desc);
                setMainImageUrl(nativeAdBean.background);
                setMainHtmlData(nativeAdBean.js_background);
                setAdShowType(nativeAdBean.ad_show_type);
                setAdFrom(nativeAdBean.adfrom);
                setIconImageUrl(nativeAdBean.icon);
                setCallToAction(nativeAdBean.button);
                setIsBiddingAd(true);
                setBiddingEcpm(nativeAdBean.ecpm);
                // The whole bean is also kept as JSON; a serialisation failure is swallowed, so
                // the fields set above stay in place.
                try {
                    setKsoS2sAd(new Gson().toJson(nativeAdBean));
                } catch (Exception e) {
                }
            }
        }

        public List<AdInfo> getCommonBeanList() {
            return commonBeans;
        }

        public Context getContext() {
            return context;
        }

        public CustomEventNativeListener getCustomEventNativeListener() {
            return customEventNativeListener;
        }

        @Override
        public Map<String, Object> getLocalExtras() {
            return localExtras;
        }

        @Override
        public Map<String, String> getServerExtras() {
            return serverExtras;
        }

        /**
         * Posted by loadAd for splash with the configured waiting time. If it runs before
         * dispatchBean removes it, it serves a cached bean when one exists and sets useCache, so
         * the request's onPostExecute returns early. With no cached bean it does nothing, and the
         * request decides the outcome.
         */
        private Runnable timeoutRunnable = new Runnable() {
            @Override
            public void run() {
                MoPubLog.d("KS2SEventNatives2s timeout");
                if (isSplashCacheUsable()) {
                    AdInfo commonBean = S2SUtils.getAdFormCache(limitWpsIds);
                    if (commonBean != null) {
                        useCache = true;
                        nativeCommonBean = commonBean;
                        renderFormat = commonBean.ad_format;
                        infoFrom = "req_timeout_use_cache";
                        dispatchBean();
                    }
                }
            }
        };

        /**
         * Sends the request report first, then tries three sources in order: for splash with cache
         * allowed, an all-day cached bean wins outright; next a bean serialised under localS2SJson
         * in local extras; otherwise a background request.
         */
        void loadAd() {
            AdSourceReport.builder()
                    .sourceAndType("s2s", "native")
                    .put("s2sAdType", adType)
                    .put("resId", resId)
                    .action("request")
                    .report();
            if (isSplashCacheUsable()) {
                // The timeout is posted before the all-day check. dispatchBean removes it, so when
                // an all-day bean is found the timeout never runs.
                KThreadUtil.getMainHandler().postDelayed(timeoutRunnable, AdConfigUtil.getS2SSplashWaitingDuration());
                AdInfo availableAlldayAdFromCache = S2SUtils.getUsableAllDayAd();
                if (availableAlldayAdFromCache != null) {
                    MoPubLog.d("缓存中存在包天：id: " + availableAlldayAdFromCache.id + " weight: " + availableAlldayAdFromCache.ad_weight);
                    nativeCommonBean = availableAlldayAdFromCache;
                    renderFormat = nativeCommonBean.ad_format;
                    infoFrom = "all_day_cache";
                    dispatchBean();
                    return;
                } else {
                    MoPubLog.d("缓存中不存在包天");
                }
            }

            // A pre-fetched ad can arrive as JSON in local extras; then no network request is made
            // and infoFrom is null.
            String adData = (String) localExtras.get("localS2SJson");
            if (TextUtils.isEmpty(adData)) {
                BiddingRequestTask biddingRequestTask = new BiddingRequestTask();
                // THREAD_POOL_EXECUTOR runs the request in parallel with other AsyncTasks instead
                // of queueing it behind them on the default serial executor.
                biddingRequestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // Malformed JSON makes Gson throw out of loadAd on the caller's thread, with no
                // failure callback.
                nativeCommonBean = new Gson().fromJson(adData,new TypeToken<AdInfo>(){}.getType());
                renderFormat = nativeCommonBean.ad_format;
                infoFrom = null;
                dispatchBean();
            }
        }

        /**
         * True only for the splash placement when the config also allows the cache. String.valueOf
         * turns a missing ad_placement into the text null, which never equals splash.
         */
        protected boolean isSplashCacheUsable() {
            return TextUtils.equals(String.valueOf(localExtras.get("ad_placement")), "splash") && AdConfigUtil.splashCanUseCache();
        }

        /**
         * Runs the request off the main thread and returns a status: 1 for success, -1 for a bad
         * URL, -2 for an err text, -3 for no ads after filtering or any exception, -4 when every
         * ad is abandoned, -5 for a null body. resultBean and resultInfoFrom carry the chosen bean
         * to onPostExecute on the main thread.
         */
        private class BiddingRequestTask extends AsyncTask<Void, Void, Integer> {
            /**
             * When set, handleResult derives the error code from this exception instead of from
             * the status.
             */
            private Throwable lastException;
            private AdInfo resultBean;
            private String resultInfoFrom;

            @Override
            protected Integer doInBackground(Void... voids) {
                AdReport.builder()
                        .item("s2s_native_bidding")
                        .action("request")
                        .report();
                // buildRequestUrl reports failure as a null URL paired with the exception, so
                // lastException is non-null on this path.
                Pair<String, Exception> urlAndException = buildRequestUrl();
                String url = urlAndException.first;
                if (TextUtils.isEmpty(url)) {
                    lastException = urlAndException.second;
                    AdReport.builder()
                            .item("s2s_native_bidding")
                            .action("result")
                            .error(lastException.getMessage())
                            .report();
                    return -1;//url有问题
                }

                // Logs only scheme, host and path; clearQuery keeps the device and token
                // parameters out of the log line.
                MoPubLog.d("KS2SEventNative Request Url:" + Uri.parse(url).buildUpon().clearQuery().build());
                long reqAdTime = 0;
                try {
                    long startRequestTime = System.currentTimeMillis();
                    ConnectionConfig config = new SecurityConnectionConfigFactory().getConnectionConfig();
                    String response = null;
                    // Synchronous call that blocks this worker thread. The body read is wrapped on
                    // its own so a read failure is kept in e and becomes the error text of the
                    // null-response branch.
                    IHttpResponse resp = KNetUtil.getSync(url, null, null, null, config);
                    Throwable e = null;
                    try {
                        response = resp.string();
                    } catch (Throwable e1) {
                        e = e1;
                    }
                    long endRequestTime = System.currentTimeMillis();
                    // reqAdTime covers the request and the body read and is attached to every
                    // later result report.
                    reqAdTime = endRequestTime - startRequestTime;
                    // When the debug-request config is on, a fixed sample response replaces
                    // whatever the server returned, even after a failed read.
                    if (AdConfigUtil.isS2SDebugRequest()) {
                        response = "{\n" +
                                "\t\"ads\": [{\n" +
                                "\t\t\"wps_ad_source\": \"ad_ecommerce\",\n" +
                                "\t\t\"adfrom\": \"wps\",\n" +
                                "\t\t\"wps_id\": 25,\n" +
                                "\t\t\"res_id\": 94,\n" +
                                "\t\t\"wps_res_brand\": \"\",\n" +
                                "\t\t\"wps_res_comment\": \"\",\n" +
                                "\t\t\"background\": \"https://cdn.example/upload/ad_adapter/2020-11-24/985f2f67df4c69b0a6c9f70100f69834.gif\",\n" +
                                "\t\t\"impr_tracking_url\": [\"https://api.example/stat/show?p=eyJhcHBfaWQiOjEsInV1aWQiOiIxYmE5MzU4OTA5ZmEzMmM1NzZkMWJlYTQ2NmNjOTY1NCIsInZlcnNpb24iOiIxNC43LjEiLCJjaGFubmVsIjoiZW4wMDcwMyIsImFkX3R5cGUiOjEsImFjdGlvbiI6InNob3ciLCJhZF9mcm9tIjoid3BzIiwidGl0bGUiOiLmnIDmlrAiLCJwbGF0Zm9ybSI6ImFuZHJvaWQiLCJpbWVpIjoiIiwibW9kZWwiOiJNSSA5IFNFIiwiYnJhbmQiOiJYaWFvbWkiLCJpbWFnZV91cmwiOiJodHRwczovL2Ficm9hZGFkLmNhY2hlLndwc2Nkbi5jb20vdXBsb2FkL2FkX2FkYXB0ZXIvMjAyMC0xMS0yNC85ODVmMmY2N2RmNGM2OWIwYTZjOWY3MDEwMGY2OTgzNC5naWYiLCJpc192ZXJpZnlfcGFydCI6ZmFsc2UsImlkIjoyNSwiZXZlbnQiOiJzaG93IiwiY291bnRyeSI6IkNOIiwicmVzX2JyYW5kIjoiIiwicmVzX2NvbW1lbnQiOiIifQ==\"],\n" +
                                "\t\t\"click_tracking_url\": [\"https://api.example/stat/click?p=eyJhcHBfaWQiOjEsInV1aWQiOiIxYmE5MzU4OTA5ZmEzMmM1NzZkMWJlYTQ2NmNjOTY1NCIsInZlcnNpb24iOiIxNC43LjEiLCJjaGFubmVsIjoiZW4wMDcwMyIsImFkX3R5cGUiOjEsImFjdGlvbiI6ImNsaWNrIiwiYWRfZnJvbSI6IndwcyIsInRpdGxlIjoi5pyA5pawIiwicGxhdGZvcm0iOiJhbmRyb2lkIiwiaW1laSI6IiIsIm1vZGVsIjoiTUkgOSBTRSIsImJyYW5kIjoiWGlhb21pIiwiaW1hZ2VfdXJsIjoiaHR0cHM6Ly9hYnJvYWRhZC5jYWNoZS53cHNjZG4uY29tL3VwbG9hZC9hZF9hZGFwdGVyLzIwMjAtMTEtMjQvOTg1ZjJmNjdkZjRjNjliMGE2YzlmNzAxMDBmNjk4MzQuZ2lmIiwiaXNfdmVyaWZ5X3BhcnQiOmZhbHNlLCJpZCI6MjUsImV2ZW50IjoiY2xpY2siLCJjb3VudHJ5IjoiQ04iLCJyZXNfYnJhbmQiOiIiLCJyZXNfY29tbWVudCI6IiJ9\"],\n" +
                                "\t\t\"click_url\": \"https://shop.example/promotion/Produk-Terbaik-Diskon-Asik/gva47PwxvrKQSXZ8NqXUBJgzPed.html\",\n" +
                                "\t\t\"download_tracking_url\": [],\n" +
                                "\t\t\"install_tracking_url\": [],\n" +
                                "\t\t\"receive_tracking_url\": [],\n" +
                                "\t\t\"icon\": \"https://cdn.example/upload/ad_adapter/2020-11-24/985f2f67df4c69b0a6c9f70100f69834.gif\",\n" +
                                "\t\t\"title\": \"最新\",\n" +
                                "\t\t\"desc\": \"最新\",\n" +
                                "\t\t\"video\": {\n" +
                                "\t\t\t\"video_url\": \"\",\n" +
                                "\t\t\t\"duration\": 0,\n" +
                                "\t\t\t\"creativeView\": [],\n" +
                                "\t\t\t\"start\": [],\n" +
                                "\t\t\t\"firstQuartile\": [],\n" +
                                "\t\t\t\"midpoint\": [],\n" +
                                "\t\t\t\"thirdQuartile\": [],\n" +
                                "\t\t\t\"complete\": [],\n" +
                                "\t\t\t\"pause\": [],\n" +
                                "\t\t\t\"resume\": []\n" +
                                "\t\t},\n" +
                                "\t\t\"vast_video\": \"\",\n" +
                                "\t\t\"ad_weight\": 0,\n" +
                                "\t\t\"need_cache\": 0,\n" +
                                "\t\t\"begin_valid_time\": -1,\n" +
                                "\t\t\"end_valid_time\": 1607990400,\n" +
                                "\t\t\"pkg\": \"\",\n" +
                                "\t\t\"button\": \"\",\n" +
                                "\t\t\"jump\": \"BROWSER\",\n" +
                                "\t\t\"adtype\": 1,\n" +
                                "\t\t\"vip\": \"0,10\",\n" +
                                "\t\t\"browser_type\": \"webview\",\n" +
                                "\t\t\"effective_time\": 0,\n" +
                                "\t\t\"ecpm\": 22,\n" +
                                "\t\t\"media_from\": \"\",\n" +
                                "\t\t\"ad_sign\": 1,\n" +
                                "\t\t\"deeplink\": \"https://shop.example/promotion/Produk-Terbaik-Diskon-Asik/gva47PwxvrKQSXZ8NqXUBJgzPed.html\",\n" +
                                "\t\t\"tags\": \"_||主要元素_,图片风格_\",\n" +
                                "\t\t\"desktopname\": \"\",\n" +
                                "\t\t\"alternative_browser_type\": \"browser\",\n" +
                                "\t\t\"webview_title\": \"\",\n" +
                                "\t\t\"webview_icon\": \"\",\n" +
                                "\t\t\"ad_format\": 0,\n" +
                                "\t\t\"is_cache_next\": false,\n" +
                                "\t\t\"fish\": false,\n" +
                                "\t\t\"auto_open_url\": \"http://clickc.admaster.com.cn/c/a121609,b3152873,c2893,i0,m101,8a2,8b3,h\",\n" +
                                "\t\t\"id\": 25,\n" +
                                "\t\t\"show_count\": 1,\n" +
                                "\t\t\"hide_time\": 0,\n" +
                                "\t\t\"res_type\": {\n" +
                                "\t\t\t\"auto_open_url\": \"\",\n" +
                                "\t\t\t\"background\": \"gif\",\n" +
                                "\t\t\t\"click_url\": \"png\"\n" +
                                "\t\t},\n" +
                                "\t\t\"brand_impr_tracking\": null,\n" +
                                "\t\t\"brand_click_tracking\": null,\n" +
                                "\t\t\"js_background\": \"\",\n" +
                                "\t\t\"js_background_preload\": \"\",\n" +
                                "\t\t\"ad_show_type\": \"image\",\n" +
                                "\t\t\"small_image_url\": \"\",\n" +
                                "\t\t\"tips_doc_version\": \"\",\n" +
                                "\t\t\"tips_ppt_version\": \"\",\n" +
                                "\t\t\"tips_all_version\": \"\",\n" +
                                "\t\t\"tips_pdf_version\": \"\",\n" +
                                "\t\t\"tips_ss_version\": \"\",\n" +
                                "\t\t\"tips_type\": \"\",\n" +
                                "\t\t\"is_native_bar\": false,\n" +
                                "\t\t\"text\": \"\",\n" +
                                "\t\t\"textcolor\": \"\"\n" +
                                "\t}],\n" +
                                "\t\"limit_wps_ids\": [],\n" +
                                "\t\"err\": \"\",\n" +
                                "\t\"request_url\": \"https://api.example/ad?buyer_token=eJx1VX9vmzwQ%2Fioof21SQrAxv9a%2FnISkqAR4gbSrxiuLH6ZDJSEipNs67bu%2FZ5Ou7astiiz77rnzne%2B54%2BeERtFi5%2FmryacJIdZkOvFWbEmX1y5LE7ZNQDxDIF0Czl0xbyUkX%2F4FSZyu2XrBQM5u3TjxwgA02CY2cjRNA8At9SMaU%2BnjZzZpTozvz9nkUzap8%2FbEs8k0m%2BTHR3ZqnrkUW7Zt2VhzpGZo9vy5O3DW1fWJDxKAbVsTv4vpkZ2GvB94xXqen7qDxPh0F0D0MVuHu2AF4XkYSTzcX%2FHi%2FPCQFy3%2FXxhSwZ7y9jxqgizL5lSqinPTVmz4cXyv%2BQUJ7gIvvYfkpB840%2BXSTRJv4fkgZ25AF767equPooBuXZDcRYkS1nVTCvE1TZj7OYx8eu%2FGoBz6s0SvIzhodp07Jea8Nh1Dqypk5YXuWDrnOSJ1XgEwEZeGAUs96RuZumYjjB2sGqYJ%2Bi29EfLPTd7tG1nKOPbkTcJ4dQPljugYtKitPiVTY2pNEZoic4pgY4tyr9wgGRG6KqqbLGPXDdi1622uU5BaunVx98oGUzXeYu%2B8VXotHJjayLMk3MVLEVsQsg3wRNrDMT9UfdeI3MJEeBNZofEB2dYL2PtbMJJA2NHfdjSgfrgZiTd0Q96yPd93%2FQ9ZQ8N2sKY5jk1GIpUlb3nf7fnAezZCNNXEpom1EdGDh6HpDuy7VCJV15FBkO7O%2FuRhBM3AhakTpGnWHzDPEuOojmlbzkj48mvePzSHh%2FGK0eYpb1pB17fRI2wYwsy038c2upxZqgPpEct6Ce434MdLXJqGsEkck%2BCR4fkAIV2ca6CW0rrnnJ2OeTnynkAeugO9beCR%2FCuaUhbFoaR8sGFhlEI5RBUO57YV3ZFAE9KNGwh2bLvnpm3zbA6EUD74zeH8%2FUq5lEtB6ErZeoqjJK6yEO2WzeObf5AKRbKxCeHiK%2BXb00eFHo8tv%2BPFTTOAI91SdVP5cHOdbv2p0jaPXNnw8rH7qNzy%2FgQJZ3MCly2%2FijfP5ralairBtqYigpRtVzQtV5K8zvvmt7Mv6wUNoL3PVcMPJQ%2F48K3rH9ddf4n0ar1IhP71dJvNIXowW2Tz8qB%2BO57UfScbmzXIPgiNgBDVUgVsAQeYsrC7TbK5bA%2FY%2B8tszg9sl8ixGoapnBqC1dtw5fri%2BcbXAcl6FwSuz5Zh7DL3Fh5XvDiwDE0JIiYs2IJFkztd7MiUEGhlWLBYtFcf0CCbd%2FNpAQPTF%2B34h0xETyUwqUBrcFPnFdCwKGEWc4sXtm0Th5d6ZRVwQ1EQy9C0%2Bgps%2FHBJpUuZHwgCN70L4xuW3kfuJUlvtabCLaoMXuloVpFKmxHbLGa5beGZXlZ5ZeQEwV9Ekaaxt9gJssHXaBxibz5FXpCk1B%2Fn7ssgjaKXISLr8HfywrPugjS%2BfyXxi7vLtPybHYBS99XqZSLL%2BOyacKRjPDMwJzOi18assItqVud6WZsmKAtz8us%2FFX0auA%3D%3D\\u0026android_id_md5=1ba9358909fa32c576d1bea466cc9654\\u0026channel=en00703\\u0026mnc=\\u0026ad_type=1\\u0026device_id=1ba9358909fa32c576d1bea466cc9654\\u0026ip=\\u0026language=en\\u0026platform=android\\u0026model=MI 9 SE\\u0026osversion_int=30\\u0026android_id_sha1=26a4638d6207bb17a95e7175b5805a5fd79e1622\\u0026uid=1ba9358909fa32c576d1bea466cc9654\\u0026res_id=94\\u0026dip=3.0\\u0026package_name=cn.norvavio.moffice_i18n\\u0026tzone=+0800\\u0026pkg=\\u0026osversion=11\\u0026api_version=3\\u0026ad_width=1080\\u0026screen_height=2211\\u0026ad_position=splashads\\u0026user_agent=Mozilla/5.0 (Linux; Android 11; MI 9 SE Build/RKQ1.200826.002; wv) AppleWebKit/537.36 (KHTML, like Gecko) Version/4.0 Chrome/87.0.4280.141 Mobile Safari/537.36\\u0026ad_height=1911\\u0026mcc=\\u0026gdpr=0\\u0026gdpr_consent=1\\u0026country=US\\u0026dpi=480\\u0026app_version=14.7.1\\u0026network_type=wifi\\u0026screen_width=1080\\u0026imei=\\u0026mac=\\u0026gaid=51d5ed31-d4d0-486b-a872-3cdad5a41a41\\u0026device_screen_size=2\\u0026device_type=phone\\u0026carrier_country_code=\\u0026android_id=\\u0026tzone_offset=28800000\\u0026manufacturer=Xiaomi\\u0026ad_format=native\\u0026brand=Xiaomi\"\n" +
                                "}";
                    }
                    if (response == null) {
                        AdReport.builder()
                                .item("s2s_native_bidding")
                                .action("result")
                                .runtime(reqAdTime)
                                .error(e != null ? e.getMessage() : "response is null")
                                .report();
                        return -5;//response为null
                    }
                    // getString throws a JSONException when a key is missing; the outer catch
                    // turns that into status -3.
                    JSONObject jsonObject = new JSONObject(response);
                    // getString returns the array's JSON text, e.g. [] or ["3","7"], which Gson
                    // parses into a String array; [] gives a length of 0.
                    limitWpsIds = JSONUtil.getGson().fromJson(
                            jsonObject.getString("limit_wps_ids"),
                            String[].class);
                    if (isSplashCacheUsable()) {
                        // For splash, frozen info is updated from every parsed response, including
                        // one that then reports an err text.
                        S2SUtils.updateFrozenInfo(limitWpsIds);
                    }
                    String err = jsonObject.getString("err");
                    // A non-empty err fails the request even when ads are present.
                    if (!TextUtils.isEmpty(err)) {
                        MoPubLog.e("response err: " + err);
                        AdReport.builder()
                                .item("s2s_native_bidding")
                                .action("result")
                                .runtime(reqAdTime)
                                .error(err)
                                .report();
                        return -2;//response error
                    } else {
                        String beanStr = jsonObject.getString("ads");
                        List<AdInfo> commonAdBean = JSONUtil.getGson().fromJson(beanStr, new TypeToken<List<AdInfo>>() {
                        }.getType());
                        // removeAbandonedAds returns true only when it left a non-empty list
                        // empty. Example: one shielded ad gives true and status -4; two ads with
                        // one shielded give false, and the other ad goes on. An empty list from
                        // the server gives false and ends as -3 below.
                        boolean isBeanRemoved = removeAbandonedAds(commonAdBean);
                        commonBeans = commonAdBean;
                        if (isBeanRemoved) {
                            AdReport.builder()
                                    .item("s2s_native_bidding")
                                    .action("result")
                                    .runtime(reqAdTime)
                                    .error("abandon_error")
                                    .report();
                            return -4;
                        }
                        // Only the first ad is checked for a bid result. When both bid_result and
                        // its adm exist, their placement id, payload, format and notify URL, plus
                        // the ad's ecpm, build the bidding config.
                        if (commonBeans.size() > 0) {
                            if (commonBeans.get(0).bid_result != null && commonBeans.get(0).bid_result.adm != null) {
                                String fbPlacementId = commonBeans.get(0).bid_result.adm.placement_id;
                                String fbPayload = commonBeans.get(0).bid_result.adm.payload;
                                float ecpm = commonBeans.get(0).ecpm;
                                String format = commonBeans.get(0).bid_result.format;
                                String notifyUrl = commonBeans.get(0).bid_result.notify_url;
                                biddingConfig = S2SUtils.getFBBiddingConfigFromJson(format, fbPlacementId, fbPayload, ecpm, notifyUrl);
                                setBiddingEcpm(ecpm);
                                setBiddingNotify(notifyUrl);
                            }
                        }
                        // A bidding config short-circuits: filterAds is skipped and resultBean
                        // stays null, so onPostExecute keeps the current bean and dispatchBean
                        // takes its bidding branch.
                        if (!TextUtils.isEmpty(biddingConfig)) {
                            AdReport.builder()
                                    .item("s2s_native_bidding")
                                    .action("result")
                                    .state(true)
                                    .runtime(reqAdTime)
                                    .report();
                            return 1;//成功的返回值
                        }
                        // filterAds removes ads from commonBeans in place and decodes the
                        // survivors, so the size check sees the filtered list.
                        filterAds(commonBeans);
                        if (commonBeans.size() == 0) {
                            lastException = new Exception("bean is null");
                            AdReport.builder()
                                    .item("s2s_native_bidding")
                                    .action("result")
                                    .runtime(reqAdTime)
                                    .error("bean is null")
                                    .report();
                            return -3;//过滤后剩0个广告
                        }
                        resultBean = commonBeans.get(0);
                        // useCache is true here only when the timeout has already served a cached
                        // bean. That case sends a bidding tracking event with the elapsed
                        // milliseconds, the first ad's source and ecpm, and the splashads
                        // position.
                        if (useCache) {
                            String time = String.valueOf(System.currentTimeMillis() - startRequestTime);
                            TrackingUtil.trackingBidding(
                                    null,
                                    -1,
                                    false,
                                    1,
                                    time,
                                    resultBean.adfrom,
                                    resultBean.ecpm,
                                    null,
                                    "splashads");
                        }
                        if (isSplashCacheUsable()) {
                            // For splash, the cache helper may return a cached bean in place of
                            // the first response ad; the log line shows which id and weight were
                            // kept.
                            resultBean = S2SUtils.compareWithCache(commonBeans.get(0), limitWpsIds);
                            MoPubLog.d("return ad： id： " + resultBean.id + " weight: " + resultBean.ad_weight);
                        } else {
                            resultBean = commonBeans.get(0);
                        }
                        // The label is realtime when the first response ad was kept and
                        // req_suc_use_cache when the cache replaced it.
                        resultInfoFrom = resultBean.equals(commonBeans.get(0)) ? "realtime" : "req_suc_use_cache";
                        AdReport.builder()
                                .item("s2s_native_bidding")
                                .action("result")
                                .runtime(reqAdTime)
                                .state(true)
                                .report();
                        return 1;
                    }
                } catch (Exception e) {
                    // Any exception, including a JSON parse error or a null list, is logged and
                    // reported with its message, then falls through to status -3 with
                    // lastException set.
                    lastException = e;
                    MoPubLog.e(e.getMessage(), e);
                    AdReport.builder()
                            .item("s2s_native_bidding")
                            .action("result")
                            .runtime(reqAdTime)
                            .error(e.getMessage())
                            .report();
                }
                return -3;//异常
            }

            /**
             * Success sets infoFrom to realtime, overwriting the label chosen in onPostExecute,
             * and then dispatches. On failure a stored exception wins, so the code comes from that
             * exception; without one, -1 to -5 map to their own codes and any other status stays
             * UNSPECIFIED.
             */
            private void handleResult(Integer integer) {
                if (integer == 1) {
                    infoFrom = "realtime";
                    dispatchBean();
                } else {
                    if (lastException != null) {
                        NativeErrorCode nativeErrorCode = NativeErrorCode.getExceptionNativeErrorCode(lastException);
                        onAdFailed(nativeErrorCode);
                    } else {
                        NativeErrorCode nativeErrorCode = NativeErrorCode.UNSPECIFIED;
                        switch (integer) {
                            case -1:
                                nativeErrorCode = NativeErrorCode.ERROR_KSO_S2S_URL_ILLEGAL;
                                break;
                            case -2:
                                nativeErrorCode = NativeErrorCode.ERROR_KSO_S2S_RESPONSE_ERROR_STR;
                                break;
                            case -3:
                                nativeErrorCode = NativeErrorCode.ERROR_KSO_S2S_RESPONSE_PARSE_ERR;
                                break;
                            case -4:
                                nativeErrorCode = NativeErrorCode.ERROR_KSO_S2S_ABANDON;
                                break;
                            case -5:
                                nativeErrorCode = NativeErrorCode.ERROR_SDK_RESPONSE_IS_NULL;
                                break;
                        }
                        onAdFailed(nativeErrorCode);
                    }
                }
            }

            /**
             * Runs on the main thread. A non-null resultBean replaces the current bean. Splash
             * success dispatches directly, so the realtime or req_suc_use_cache label survives;
             * splash failure falls back to a cached bean labelled req_fail_use_cache and reports
             * the failure only when none exists. Other placements go through handleResult.
             */
            @Override
            protected void onPostExecute(Integer integer) {
                // The timeout already served a cached bean, so this request's result, good or bad,
                // is dropped.
                if (useCache) {
                    return;
                }
                if (resultBean != null) {
                    nativeCommonBean = resultBean;
                    renderFormat = resultBean.ad_format;
                    infoFrom = resultInfoFrom;
                }
                if (isSplashCacheUsable()) {
                    if (integer == 1) {
                        dispatchBean();
                    } else {
                        AdInfo commonBean = S2SUtils.getAdFormCache(limitWpsIds);
                        if (commonBean != null) {
                            nativeCommonBean = commonBean;
                            renderFormat = nativeCommonBean.ad_format;
                            infoFrom = "req_fail_use_cache";
                            dispatchBean();
                        } else {
                            handleResult(integer);
                        }
                    }
                } else {
                    handleResult(integer);
                }
            }
        }

        public String getAdPosition() {
            return adPosition;
        }

        public String getInfoFrom() {
            return infoFrom;
        }

        public AdInfo getNativeCommonBean() {
            return nativeCommonBean;
        }

        public int getRenderFormat() {
            return renderFormat;
        }

        /**
         * 过滤不可展示的广告，并解码剩余广告的字段
         */
        protected void filterAds(List<AdInfo> commonBeans) {
            Iterator<AdInfo> iterator = commonBeans.iterator();
            while (iterator.hasNext()) {
                AdInfo adBean = iterator.next();
                // Deeplink ads are kept only when the helper allows them, and they skip the
                // installed-app and home-flow checks.
                if ("deeplink".equals(adBean.browser_type)) {
                    if (!AdActionUtil.isCanShowDepplinkAd(adBean.browser_type, adBean.pkg, adBean.deeplink, adBean.click_url)) {
                        iterator.remove();
                        continue;
                    }
                } else if (("APP".equals(adBean.jump) && isPackageInstalled(AppGlobal.getContext(), adBean.pkg))
                        || isInvalidHomeFlowAd(adBean)) {
                    iterator.remove();
                    continue;
                }
                // Only ads that survive the checks reach the base64 field decoding.
                MoPubAdsUtils.decodeBase64Field(adBean);
            }
        }

        /**
         * A null or empty package name counts as not installed, and a NameNotFoundException from
         * the lookup also leaves false.
         */
        private boolean isPackageInstalled(Context context, String packagename) {
            boolean installed = false;
            if (null != packagename && !"".equals(packagename)) {
                try {
                    ApplicationInfo info = context.getPackageManager().getApplicationInfo(packagename,
                            PackageManager.GET_UNINSTALLED_PACKAGES);
                    if (null != info) {
                        installed = true;
                    }
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            return installed;
        }

        /**
         * Applies only when adPosition is home_flow. There, an empty title makes the ad invalid,
         * and a title needs an icon or a background: a title with only a background passes, a
         * title with neither fails.
         */
        private boolean isInvalidHomeFlowAd(AdInfo adBean) {
            return "home_flow".equals(adPosition) &&
                    (TextUtils.isEmpty(adBean.title) ||
                            (TextUtils.isEmpty(adBean.icon) && TextUtils.isEmpty(adBean.background)));
        }

        public View.OnClickListener getCommonClickListener() {
            return commonClickListener;
        }

        /**
         * Works out an ad size from the screen, then appends device info and request parameters to
         * the ad endpoint. An exception inside the try, such as from encoding, comes back as a
         * null URL with that exception instead of being thrown.
         */
        protected Pair<String, Exception> buildRequestUrl() {
            String nativeBannerFormat = "nativeBanner";
            Context context = this.context;
            final int width = DisplayUtil.getDisplayWidth(context);
            final int height = DisplayUtil.getDisplayHeight(context);
            final DeviceInfo info = new DeviceInfo();
            info.initAll(context);
            // The logo is taken as present when localExtras is null or empty or has no
            // ad_splash_has_logo entry.
            boolean isWithLogo = localExtras == null || localExtras.size() <= 0 || localExtras.get("ad_splash_has_logo") == null ? true : (Boolean) localExtras.get("ad_splash_has_logo");
            if (DisplayUtil.isPhoneScreen(context)) {
                // Phones always use the landscape orientation, the longer side being the width.
                // Example: a 1080x2340 screen at dip 2.75 with a logo gives 2340 - 275 = 2065 by
                // 1080.
                int landscapeWidth = width > height ? width : height;
                int landscapeHeight = width > height ? height : width;
                if (isWithLogo) {
                    //减去logo图片宽度
                    landscapeWidth = landscapeWidth - (int) (100.0F * info.dip);
                }
                info.setAdSize(landscapeWidth, landscapeHeight);
            } else if (DisplayUtil.isLargeScreenSize(context)) {
                // Large screens get a fixed 500x332 dp size, e.g. 1000x664 pixels at dip 2.0;
                // other non-phone screens get 660x440 dp.
                info.setAdSize((int)(500 * info.dip), (int)(332 * info.dip));
            } else {
                //pad
                info.setAdSize((int) (660 * info.dip), (int) (440 * info.dip));
            }
            try {
                String infos = info.getHttpPostString();
                Uri.Builder builder = Uri.parse(AD_API_AD).buildUpon();
                // encodedQuery sets the device-info string as the raw query, so it must already be
                // URL encoded; the appendQueryParameter calls that follow encode their own values
                // and add to it.
                builder.encodedQuery(infos);
                // String.valueOf writes a missing ad type or resource id as the text null.
                builder.appendQueryParameter("ad_type", String.valueOf(adType));
                builder.appendQueryParameter("res_id", String.valueOf(resId));
                builder.appendQueryParameter("api_version", String.valueOf(3));
                String dsp = serverExtras.get("dsp");
                if (!TextUtils.isEmpty(dsp)) {
                    builder.appendQueryParameter("dsp", dsp);
                }
                // User id and premium flag are sent only for a signed-in user.
                if (KofficeDelegate.getInstance().isSignIn()) {
                    builder.appendQueryParameter("user_id",KofficeDelegate.getInstance().getUserId());
                    builder.appendQueryParameter("premium",String.valueOf(KofficeDelegate.getInstance().isPrivilege()));
                }
                builder.appendQueryParameter("pkg", InstallAppInfoUtil.getInstalledAppId());
                builder.appendQueryParameter("gdpr", String.valueOf(GdprS2SParamsUtils.getGdprFlag()));
                builder.appendQueryParameter("gdpr_consent", GdprS2SParamsUtils.getGdprConsentStringForEU());
                // Any ad_format local extra other than nativeBanner, a missing one included,
                // requests native.
                builder.appendQueryParameter("ad_format", !TextUtils.equals(String.valueOf(localExtras.get("ad_format")),"nativeBanner")?"native":nativeBannerFormat);
                // The bidder token is URL encoded here and encoded again by appendQueryParameter,
                // so its percent signs reach the server encoded a second time.
                builder.appendQueryParameter("buyer_token", java.net.URLEncoder.encode(BidderTokenProvider.getBidderToken(AppGlobal.getContext()),"utf-8"));
                // Placements are translated, e.g. splash becomes splashads, and a missing
                // placement is sent as null.
                builder.appendQueryParameter("ad_position",mapPlacementToPosition(String.valueOf(localExtras.get("ad_placement"))));
                // The app key parameter is added only when a key is configured.
                if (!TextUtils.isEmpty(AdConfigUtil.getAppKey())) {
                    builder.appendQueryParameter("app_secret_key", AdConfigUtil.getAppKey());
                }
                return new Pair<>(builder.toString(), null);
            } catch (Exception e) {
                MoPubLog.e(e);
                return new Pair<>(null, e);
            }

        }

        public String getAdType() {
            return adType;
        }

        /**
         * Unknown placements pass through unchanged, and bottomflow_ad maps to itself. The only
         * caller passes String.valueOf, which never yields null, so the switch never gets a null.
         */
        private String mapPlacementToPosition(String placement) {
            switch (placement) {
                case "home_flow":
                    return "homepage_ad";
                case "bottomflow_ad":
                    return "bottomflow_ad";
                case "splash":
                    return "splashads";
                case "close_file_page":
                    return "interstitial_ad";
                default:
                    return placement;
            }
        }

        /**
         * Replaces the bean without reapplying its fields or changing renderFormat; dispatchBean
         * does the applying.
         */
        public void setCommonBean(AdInfo commonBean) {
            nativeCommonBean = commonBean;
        }

        /**
         * Cancels the pending timeout in both branches, so a later timeout cannot dispatch again.
         * With a bidding config it reports loaded at once. Otherwise splash ads with ad_format 0
         * report loaded only after their HTML page finishes or their main resource is cached,
         * while every other case starts an image pre-cache and reports loaded right away.
         */
        protected void dispatchBean() {
            if (!TextUtils.isEmpty(biddingConfig)) {
                setBiddingConfig(biddingConfig);
                setIsBiddingAd(true);
                KThreadUtil.getMainHandler().removeCallbacks(timeoutRunnable);
                notifyAdLoaded(this);
                return;
            }
            KThreadUtil.getMainHandler().removeCallbacks(timeoutRunnable);
            // On splash, a video URL replaces the background so the video becomes the main
            // resource; home-flow ads without an icon reuse the background as the icon.
            if (!TextUtils.isEmpty(nativeCommonBean.video.video_url) && isSplashPlacement()) {
                nativeCommonBean.background = nativeCommonBean.video.video_url;
            } else if ("home_flow".equals(adPosition) && TextUtils.isEmpty(nativeCommonBean.icon) && !TextUtils.isEmpty(nativeCommonBean.background)) {
                nativeCommonBean.icon = nativeCommonBean.background;
            }
            applyBeanFields(nativeCommonBean);
            String mainUrl = getMainImageUrl();
            if (nativeCommonBean.ad_format == 0 && isSplashPlacement()) {
                // Needs either a main URL or HTML data; with neither, the ad fails.
                if (TextUtils.isEmpty(mainUrl) && TextUtils.isEmpty(getMainHtmlData())) {
                    onAdFailed(NativeErrorCode.ERROR_KSO_S2S_RESPONSE_ERROR_STR);
                } else {
                    if (TextUtils.equals(getAdShowType(),HTML)) {
                        // Loads the preload markup when present, else js_background; e.g. an empty
                        // preload with a non-empty js_background loads js_background.
                        loadHtmlAd(TextUtils.isEmpty(nativeCommonBean.js_background_preload)?nativeCommonBean.js_background:nativeCommonBean.js_background_preload,
                                customEventNativeListener);
                    } else if(!TextUtils.isEmpty(mainUrl)){
                        // The disk cache is initialised before containsKeyDiskCache is queried.
                        CacheService.initializeDiskCache(context);
                        Uri mainUri = Uri.parse(mainUrl);
                        boolean isLocalCacheFile = mainUri != null && !TextUtils.isEmpty(mainUri.getPath()) && SCHEME_FILE.equalsIgnoreCase(mainUri.getScheme());
                        if (!CacheService.containsKeyDiskCache(mainUrl) && !isLocalCacheFile) {
                            VideoDownloader.cache(mainUrl, downloaded -> onResourceDownloaded(downloaded));
                        } else {
                            notifyAdLoaded(this);
                        }
                    }else{
                        // Reached when the show type is not HTML and the main URL is empty, even
                        // if HTML data exists.
                        onAdFailed(NativeErrorCode.ERROR_KSO_S2S_RESPONSE_ERROR_STR);
                    }
                }
            } else {
                // The main image and icon are pre-cached, and coupon cards add their extra image
                // URLs; empty URLs are skipped.
                List<String> images = new ArrayList<>();
                if (!TextUtils.isEmpty(getMainImageUrl())) {
                    images.add(getMainImageUrl());
                }
                if (!TextUtils.isEmpty(getIconImageUrl())) {
                    images.add(getIconImageUrl());
                }
                // Coupon cards publish their description, price and coupon info through
                // localExtras with the style tb_coupon.
                if (isCouponCard() && nativeCommonBean != null) {
                    localExtras.put("style", "tb_coupon");
                    localExtras.put("description", nativeCommonBean.desc);
                    localExtras.put("price", nativeCommonBean.price);
                    localExtras.put("coupon_info", nativeCommonBean.couponPrice);
                    String[] imageUrls = nativeCommonBean.images;
                    if (imageUrls != null && imageUrls.length > 0) {
                        for (String url : imageUrls) {
                            if (!TextUtils.isEmpty(url)) {
                                images.add(url);
                            }
                        }
                    }
                }
                // Both callbacks are empty, so a caching failure does not change the result;
                // notifyAdLoaded runs without waiting for the cache.
                NativeImageHelper.preCacheImages(context, images, new NativeImageHelper.ImageListener() {
                    @Override
                    public void onImagesCached() {
                    }

                    @Override
                    public void onImagesFailedToCache(NativeErrorCode errorCode) {
                    }
                });
                notifyAdLoaded(this);
            }
        }

        /**
         * Reads the placement through KsoAdReport, unlike isSplashCacheUsable, which reads
         * ad_placement directly and also needs the cache config.
         */
        private boolean isSplashPlacement() {
            return "splash".equals(KsoAdReport.getAdPlacement(localExtras));
        }

        /**
         * Callback of VideoDownloader.cache: success reports fill, and anything else reports a
         * resource-download failure.
         */
        private void onResourceDownloaded(boolean success) {
            if (success) {
                notifyAdLoaded(this);
            } else {
                onAdFailed(NativeErrorCode.ERROR_KSO_S2S_RESOURCE_FAILED_TO_DOWNLOAD_ERR);
            }
        }

        /**
         * Sends a request report with the error message, or UNSPECIFIED for a null code, before
         * telling the listener.
         */
        private void onAdFailed(NativeErrorCode errorCode) {
            AdSourceReport.builder()
                    .sourceAndType("s2s", "native")
                    .put("s2sAdType", adType)
                    .put("resId", resId)
                    .action("request")
                    .error(errorCode != null ? errorCode.getMessage() : "UNSPECIFIED")
                    .report();
            customEventNativeListener.onNativeAdFailed(errorCode);
        }

        /**
         * Sends a fill report and then passes the ad to the listener; every shown caller passes
         * this instance.
         */
        private void notifyAdLoaded(S2SNativeAd s2SNativeAd) {
            AdSourceReport.builder()
                    .sourceAndType("s2s", "native")
                    .put("s2sAdType", adType)
                    .put("resId", resId)
                    .action("fill")
                    .report();
            customEventNativeListener.onNativeAdLoaded(s2SNativeAd);
        }

        /**
         * Renders the markup in an off-screen WebView built on the application context. A finished
         * page reports fill and a received error reports failure; empty markup or an exception
         * while setting up fails at once.
         */
        private void loadHtmlAd(String htmlData,final CustomEventNativeListener customEventNativeListener) {
            if (TextUtils.isEmpty(htmlData)) {
                onAdFailed(NativeErrorCode.ERROR_KSO_S2S_RESPONSE_ERROR_STR);
                return;
            }
            try {
                BaseWebView baseWebView = new BaseWebView(AppGlobal.getContext());
                htmlWebView = baseWebView;
                baseWebView.enablePlugins(false);
                baseWebView.setWebViewClient(new FixWebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        notifyAdLoaded(S2SNativeAd.this);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        onAdFailed(NativeErrorCode.ERROR_KSO_S2S_RESPONSE_ERROR_STR);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
                        // Returning true cancels each navigation the page starts, so the loaded
                        // document stays in place here.
                        return true;
                    }
                });

                baseWebView.loadDataWithBaseURL(Networking.getBaseUrlScheme() + "://" + Constants.HOST + "/",
                        htmlData, "text/html", "UTF-8", null);
            } catch (Exception e) {
                onAdFailed(NativeErrorCode.ERROR_KSO_S2S_RESPONSE_ERROR_STR);
            }
        }

        /**
         * Used for HTML ads in prepare. Only the URL-click callback acts: a click URL the device
         * can handle replaces the bean's click_url, and then the shared click listener runs with a
         * null view.
         */
        private CustomEventInterstitial.CustomEventInterstitialListener webViewClickListener = new CustomEventInterstitial.CustomEventInterstitialListener() {
            @Override
            public void onInterstitialLoaded(Map<String, Object> serverExtras) {

            }

            @Override
            public void onInterstitialFailed(MoPubErrorCode errorCode) {

            }

            @Override
            public void onInterstitialShown(long impressionDurationMillis) {

            }

            @Override
            public void onInterstitialClicked() {
            }

            @Override
            public void onInterstitialDismissed() {

            }

            @Override
            public void onLeaveApplication() {

            }

            @Override
            public void onInterstitialWebViewUrlClicked(String click_url) {
                if (!TextUtils.isEmpty(click_url) && Intents.canHandleApplicationUrl(context, Uri.parse(click_url))) {
                    nativeCommonBean.click_url = click_url;
                }
                commonClickListener.onClick(null);
            }

            @Override
            public void onInterstitialImpression() {

            }
        };

        public String getSegment(String path) {
            String segment = "";
            if (!TextUtils.isEmpty(path)) {
                int index;
                Uri uri = Uri.parse(path);
                String rawSegment = uri.getLastPathSegment();
                if (TextUtils.isEmpty(rawSegment)) {
                    index = 0;
                } else {
                    index = rawSegment.lastIndexOf(".");
                }
                if (index >= 0 && rawSegment != null) {
                    segment = rawSegment.substring(index);
                }
            }
            return segment;
        }

        /**
         * Releases the HTML WebView and clears the reference, so a second destroy skips it.
         */
        @Override
        public void destroy() {
            super.destroy();
            if (htmlWebView != null) {
                htmlWebView.destroy();
                htmlWebView = null;
            }
        }

        /**
         * For HTML ads with HTML data, only a visible main WebView gets the click listener, and
         * the method returns before the root click listener, the show report and the impression
         * callback. Other ads get all three on every prepare.
         */
        @Override
        public void prepare(@NonNull View view) {
            super.prepare(view);
            // imprTracked keeps impression URLs from being hit again when the same ad is prepared
            // more than once; it is set as soon as the URLs are hit.
            if (!imprTracked) {
                TrackingUtil.tracking(nativeCommonBean.impr_tracking_url, nativeCommonBean);
                imprTracked = true;
            }
            KsoAdReport.getAdPlacement(localExtras);
            // May be null when the layout lacks this id; it is only used on the HTML path.
            KS2SBaseAdWebView mainWebView = view.findViewById(R.id.native_ad_main_webView);
            if (TextUtils.equals(getAdShowType(),HTML) && !TextUtils.isEmpty(getMainHtmlData())) {
                if (mainWebView != null && mainWebView.getVisibility() == View.VISIBLE) {
                    mainWebView.setCustomEventInterstitialListener(webViewClickListener);
                }
                return;
            }
            view.setOnClickListener(commonClickListener);
            imprTracked = true;
            AdSourceReport.builder()
                    .sourceAndType("s2s", "native")
                    .put("s2sAdType", adType)
                    .put("resId", resId)
                    .action("show")
                    .report();
            notifyAdImpressed();
        }

        /**
         * Shared by the root view and the HTML WebView. A splash ad that opens in a web view type
         * and has an empty click URL ignores the click and sends no report. Otherwise the click is
         * reported, the listener notified and the bean handed to the action invoker, and click
         * tracking fires from the invoker's callback with the action taken.
         */
        View.OnClickListener commonClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String adPlacement = KsoAdReport.getAdPlacement(localExtras);
                String browserType = nativeCommonBean.browser_type;
                if ("splash".equals(adPlacement) &&
                        ("webview".equals(browserType) || "readwebview".equals(browserType) || "popwebview".equals(browserType) || "overseaplugin".equals(browserType))
                        && TextUtils.isEmpty(nativeCommonBean.click_url)) {
                    return;
                }
                AdSourceReport.builder()
                        .sourceAndType("s2s", "native")
                        .put("s2sAdType", adType)
                        .put("resId", resId)
                        .action("click")
                        .report();
                notifyAdClicked();
                // The timestamp placeholder must be replaced before the invoker reads click_url.
                fixClickUrlTimestamp();
                actionInvoker.handle(context, nativeCommonBean, new AdActionInvoker.ActionCallback() {
                    @Override
                    public void onExecute(AdAction action, boolean success) {
                        TrackingUtil.tracking(nativeCommonBean.click_tracking_url, nativeCommonBean, action);
                    }
                });
            }
        };

        // 将wps广告点击地址中的cb={timestamp}替换为当前时间
        private void fixClickUrlTimestamp() {
            if (TextUtils.equals(nativeCommonBean.adfrom, "wps")) {
                Uri uri = Uri.parse(nativeCommonBean.click_url);
                // Only an exact cb value of {timestamp} is replaced, with cb= followed by the
                // current epoch milliseconds; any other cb value is left as it is.
                if (uri != null && TextUtils.equals(uri.getQueryParameter("cb"), "{timestamp}")) {
                    nativeCommonBean.click_url = nativeCommonBean.click_url.replace("cb={timestamp}", "cb=" + System.currentTimeMillis());
                }
            }
        }

        /**
         * Drops each ad whose cid the complaint shield blocks and reports it with a model built
         * from localExtras. Returns true only when a list that had entries ends up empty.
         */
        protected boolean removeAbandonedAds(List<AdInfo> ads) {
            if (ads == null || ads.isEmpty()) {
                return false;
            }
            Iterator<AdInfo> iterator = ads.iterator();
            while (iterator.hasNext()) {
                AdInfo adBean = iterator.next();
                if (ComplaintShield.isShielded(adBean.cid, "KS2SEventNative")) {
                    iterator.remove();
                    AdAbandonModel abandonModel = AdAbandonModel.create(localExtras, adBean);
                    KsoAdReport.reportAdAbandon(abandonModel);
                }
            }
            return ads.isEmpty();
        }

        @Override
        public boolean isSupportCache() {
            // Loaded S2S ads may be cached by the caller; getState decides when a cached one
            // expires.
            return true;
        }

        @Override
        public CheckableAd.State getState() {
            // An ad with no bean counts as expired.
            if (nativeCommonBean == null || isS2SAdExpire(nativeCommonBean)) {
                return CheckableAd.State.EXPIRED;
            }
            return CheckableAd.State.UNEXPIRED;
        }

        public boolean isCouponCard() {
            // Coupon cards are ad type 101.
            return "101".equals(adType);
        }

        @Override
        public String getTypeName() {
            // Before a bean is chosen the type name is s2s; afterwards it is the bean's adfrom.
            return nativeCommonBean != null ? nativeCommonBean.adfrom : "s2s";
        }

        /**
         * Expires only when request_time and effective_time are both positive, and effective_time
         * is in minutes. Example: effective_time 5 gives 300000 ms, so a bean requested 301000 ms
         * ago is expired and one requested 299000 ms ago is not.
         */
        public static boolean isS2SAdExpire(AdInfo nativeCommonBean) {
            if (nativeCommonBean != null && nativeCommonBean.request_time > 0 && nativeCommonBean.effective_time > 0) {
                long diff = System.currentTimeMillis() - nativeCommonBean.request_time;
                return (diff > 60 * 1000 * nativeCommonBean.effective_time);
            }
            return false;
        }
    }

    /**
     * Stores serverExtras, then starts a request when hasAdConfig passes; otherwise it sends a
     * configuration-error report and fails at once. The placement read through KsoAdReport becomes
     * adPosition.
     */
    @Override
    protected void loadNativeAd(Context context, MoPubAdRenderer adRenderer, CustomEventNativeListener customEventNativeListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        this.serverExtras = serverExtras;
        if (hasAdConfig(serverExtras)) {
            new S2SNativeAd(context, customEventNativeListener, KsoAdReport.getAdPlacement(localExtras), localExtras, this.serverExtras).loadAd();
        } else {
            AdSourceReport.builder()
                    .sourceAndType("s2s", "native")
                    .action("error")
                    .error("CONFIGURATION_ERROR")
                    .report();
            customEventNativeListener.onNativeAdFailed(NativeErrorCode.NATIVE_ADAPTER_CONFIGURATION_ERROR);
        }
    }

    /**
     * Passes when either ad_type or res_id is non-empty, e.g. only res_id set is enough;
     * serverExtras must be non-null.
     */
    protected boolean hasAdConfig(final Map<String, String> serverExtras) {
        String adType = serverExtras.get("ad_type");
        String resId = serverExtras.get("res_id");
        return !TextUtils.isEmpty(adType) || !TextUtils.isEmpty(resId);
    }

    @Override
    public Map<String, String> getServerExtras() {
        // Null until loadNativeAd has run.
        return serverExtras;
    }

    @Override
    public String getAdFrom() {
        // A fixed source name, unlike getTypeName, which returns the bean's adfrom once a bean is
        // chosen.
        return "s2s";
    }
}

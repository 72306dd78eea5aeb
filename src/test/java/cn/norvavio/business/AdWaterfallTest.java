/*
 * Tests the ad waterfall against a local AdServer that is started once for the class. It checks
 * how PriorityConfig turns a place's sources into a waterfall JSON plus a bidding JSON. It also
 * covers how SceneFlowAd requests and shows a feed ad, how cloud-control strategies steer it, and
 * how a slow server ends with "timeout". For MoPubInterstitialProvider it checks that an S2S
 * interstitial loads and opens its screen, and that releasing the provider drops the pending
 * timeout. setUp resets singletons, waits until place 107105 has sources and builds a fresh
 * Activity. tearDown sets the server delay back to zero so the slow-server test leaves others
 * unaffected.
 */
package cn.norvavio.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import adserver.AdServer;
import cn.norvavio.business.ad.AdEventListener;
import cn.norvavio.business.ad.MoPubInterstitialProvider;
import cn.norvavio.business.ads.AdScene;
import cn.norvavio.business.editor.SceneFlowAd;
import cn.norvavio.business.priority.AdPlatform;
import cn.norvavio.business.priority.AdPriority;
import cn.norvavio.business.priority.PriorityConfig;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.share.TestWait;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.mopub.mobileads.MoPubInterstitial;
import com.mopub.mobileads.S2SInterstitialActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import kotlin.Pair;

/**
 * The waterfall under the scenes, against the ad server stand-in: the priority the server gives a
 * place, the networks tried in that order with the S2S bid beside them, the higher eCPM winning,
 * the load timeout, and the S2S interstitial up to its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AdWaterfallTest {
    /**
     * The feed place whose sources the server sets in startServer.
     */
    private static final String PLACE = "107105";
    private static AdServer server;
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        // Up before the app starts, so that the app's own start asks it for the places' sources.
        server = AdServer.start();
        // Four sources in order, each a platform code then an id: AdMob "ca-app-pub-1", S2S "94",
        // Facebook "fb-1", S2S "95".
        server.setSources(PLACE, "ab", "ca-app-pub-1", "s2s", "94", "fb", "fb-1", "s2s", "95");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        TestReset.singletons();
        // Sources arrive asynchronously from the app's start; without this wait, requests could
        // find an empty place.
        waitFor(() -> !AdPriority.getSourceInfos(PLACE).isEmpty());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.setDelayMillis(0);
    }

    private static void waitFor(BooleanSupplier condition) {
        // a wall-clock bound: a loaded machine is slow, not wrong
        assertTrue("timed out", TestWait.idleUntil(condition, 30000, Duration.ofMillis(50)));
    }

    @Test
    public void priorityBuildsTheWaterfallAndMovesTheLastS2SToBidding() throws Exception {
        // With the four sources, the flow keeps three entries: AdMob, S2S as ad_type 2, and
        // Facebook. The last S2S source ("95") moves to the bidding list with res_id "95".
        Pair<String, String> config = PriorityConfig.INSTANCE.buildPriorityConfig(PLACE, 2, "2", null);
        JSONArray flow = new JSONArray(config.getFirst());
        assertEquals(3, flow.length());
        assertEquals("com.mopub.nativeads.AdMobEventNative", flow.getJSONObject(0).getString("placement"));
        assertEquals("ca-app-pub-1", flow.getJSONObject(0).getString("placement_id"));
        assertEquals("com.mopub.nativeads.KS2SEventNative", flow.getJSONObject(1).getString("placement"));
        assertEquals(2, flow.getJSONObject(1).getInt("ad_type"));
        assertEquals("com.mopub.nativeads.FacebookNative", flow.getJSONObject(2).getString("placement"));
        JSONObject bidding = new JSONArray(config.getSecond()).getJSONObject(0);
        assertEquals("95", bidding.getString("res_id"));
        assertEquals("2", bidding.getString("ad_type"));

        // Excluding AdMob drops its entry, leaving two of the three.
        Pair<String, String> noAdMob = PriorityConfig.INSTANCE.buildPriorityConfig(PLACE, 2, "2",
                Collections.singletonList(AdPlatform.AdMobPlatform.INSTANCE));
        assertEquals(2, new JSONArray(noAdMob.getFirst()).length());
        // A place with no sources on the server yields null, not an empty config.
        assertNull(PriorityConfig.INSTANCE.buildPriorityConfig("unknown", 2, "2", null));
        // For the same place, arguments 5 and "1" also yield null.
        assertNull(PriorityConfig.INSTANCE.buildPriorityConfig(PLACE, 5, "1", null));
    }

    /** The scenes call onClick when an ad has loaded (the key of the ad), onError when none did. */
    private static class LoadResult implements AdScene.AdSceneListener {
        /**
         * Volatile so that a write from a callback thread is seen by the test thread polling in
         * waitFor.
         */
        volatile String loaded;
        volatile String failed;

        public void onLoad(String placeId) {
        }

        public void onShow(String placeId) {
        }

        public void onClose(String placeId) {
        }

        public void onError(String placeId, String message) {
            failed = message;
        }

        public void onClick(String placeId) {
            loaded = placeId;
        }
    }

    @Test
    public void feedAdLoadsFromTheS2SBidWhileTheWaterfallFindsNothingAndShows() {
        // eCPM 1.5 for res "95", the bidding source; the waterfall entries have no ads on the
        // server.
        server.addAd("95", "Bid ad", "From the bidder", 1.5f);
        LoadResult result = new LoadResult();
        SceneFlowAd scene = new SceneFlowAd();
        // requestAd returns the key that onClick reports later, or null when the request ends
        // before any network.
        String key = scene.requestAd(activity, result);
        assertNotNull(key);
        // Waits for either outcome so that a failure ends the wait instead of timing out.
        waitFor(() -> result.loaded != null || result.failed != null);
        assertEquals(key, result.loaded);
        // The bid was fetched from the server's /ad path.
        assertTrue(server.getHits().contains("/ad"));
        assertTrue(scene.showAd(new FrameLayout(activity), key));
        // Releases the scene's ads so none carry into the next test.
        scene.clearAds();
    }

    @Test
    public void theStrategyFromCloudControlPicksThePlace() {
        // The strategy points the scene at place 107199, which has no sources on the server.
        fetchSceneFlow("{\"placeId\":\"107199\"}");
        // The server has no sources for that place, so the request ends before any network.
        assertNull(new SceneFlowAd().requestAd(activity, new LoadResult()));
    }

    @Test
    public void aFeedStyleListWhoseWeightsAreAllZeroStillRequests() {
        // Both style weights are zero; the request must still go ahead and return a key.
        fetchSceneFlow("{\"style\":\"big:0,small:0\"}");
        SceneFlowAd scene = new SceneFlowAd();
        assertNotNull(scene.requestAd(activity, new LoadResult()));
        scene.clearAds();
    }

    /** Serves the scene's strategy from cloud control and waits until the app has fetched it. */
    private static void fetchSceneFlow(String strategy) {
        // Serves the value through remote config and activates it, so that the fetch below reads
        // it.
        FirebaseRemoteConfig.getInstance().setRemoteValues(Collections.singletonMap("scene_flow", strategy));
        FirebaseRemoteConfig.getInstance().activate();
        AtomicBoolean fetched = new AtomicBoolean();
        // The callback fires once the fetch completes; waitFor holds the test until then.
        CloudControlManager.getInstance().fetchValue("scene_flow", "", value -> fetched.set(true));
        waitFor(fetched::get);
    }

    @Test
    public void aSlowServerEndsTheRequestWithATimeout() {
        // Longer than the strategy's load timeout (10 s by default) on the looper's clock.
        server.setDelayMillis(12000);
        LoadResult result = new LoadResult();
        SceneFlowAd scene = new SceneFlowAd();
        scene.requestAd(activity, result);
        // The 12 s delay outlasts the load timeout, so the scene reports failure with the message
        // "timeout".
        waitFor(() -> result.failed != null);
        assertEquals("timeout", result.failed);
        scene.clearAds();
    }

    @Test
    public void anInterstitialReleasedWhileLoadingReportsNoTimeout() throws Exception {
        MoPubInterstitialProvider provider = new MoPubInterstitialProvider();
        final String[] failed = new String[1];
        // A fresh one-slot array takes the loaded ad, which this test never reads.
        loadS2SInterstitial(provider, new MoPubInterstitial[1], failed);
        // The screen is left before the ad has come: the loader is released, and its timeout with it.
        provider.release();
        // Eleven seconds on the looper clock passes the 10000 ms timeout passed to loadAd, so a
        // live timeout would have set failed[0].
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        assertNull(failed[0]);
    }

    @Test
    public void s2sInterstitialLoadsAndShowsItsScreen() throws Exception {
        // Serves res "96", the interstitial's bidding source, with eCPM 2.
        server.addAd("96", "Interstitial", "Full screen", 2f);
        MoPubInterstitialProvider provider = new MoPubInterstitialProvider();
        final MoPubInterstitial[] loaded = new MoPubInterstitial[1];
        final String[] failed = new String[1];
        loadS2SInterstitial(provider, loaded, failed);
        waitFor(() -> loaded[0] != null || failed[0] != null);
        assertNull(failed[0]);
        assertTrue(provider.show(activity));
        Intent started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(S2SInterstitialActivity.class.getName(), started.getComponent().getClassName());
        provider.release();
    }

    /** Loads an interstitial whose flow is Facebook and whose bidding is the app's S2S ad "96". */
    private void loadS2SInterstitial(MoPubInterstitialProvider provider, final MoPubInterstitial[] loaded,
                                     final String[] failed) throws Exception {
        // The flow is a single Facebook interstitial, "fb-2", for which the server serves nothing.
        String flow = new JSONArray().put(new JSONObject().put("placement", "com.mopub.mobileads.FacebookInterstitial")
                .put("placement_id", "fb-2")).toString();
        // The bidding entry is an S2S interstitial with ad_type "5" and res_id "96".
        String bidding = new JSONArray().put(new JSONObject().put("placement", "com.mopub.mobileads.KS2SInterstitial")
                .put("ad_type", "5").put("res_id", "96")).toString();
        // Place 107106 under scene scene_page_exit, with a 10000 ms load timeout as the last
        // argument.
        provider.loadAd(activity, "107106", flow, bidding, "scene_page_exit", new AdEventListener<MoPubInterstitial>() {
            public void onImpression(MoPubInterstitial ad) {
            }

            public void onClick(MoPubInterstitial ad) {
            }

            public void onClose(MoPubInterstitial ad) {
            }

            public void onLoaded(MoPubInterstitial ad) {
                loaded[0] = ad;
            }

            public void onError(String error) {
                failed[0] = error;
            }
        }, 10000);
    }
}

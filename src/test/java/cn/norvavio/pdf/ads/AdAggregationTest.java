package cn.norvavio.pdf.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import cn.norvavio.pdf.ads.aggregation.NativeAdAggregationLoader;
import cn.norvavio.pdf.ads.bridge.AdNetwork;
import cn.norvavio.pdf.ads.bridge.config.AdConfig;
import cn.norvavio.pdf.ads.bridge.config.AdContext;
import cn.norvavio.pdf.ads.bridge.core.AdInfo;
import cn.norvavio.pdf.ads.bridge.core.AdListener;
import cn.norvavio.pdf.ads.bridge.core.AdLoadConfig;
import cn.norvavio.pdf.ads.store.AdCacheManager;
import cn.norvavio.pdf.share.TestReset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The old aggregation loader answers a fetch with 60003 when its placement has no ad source that
 * the app can build: none stored, or only networks whose factory is not in the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AdAggregationTest {

    @Before
    public void setUp() throws Exception {
        TestReset.singletons();
    }

    private static int fetchCode(String placementId) {
        NativeAdAggregationLoader loader = new NativeAdAggregationLoader(placementId,
                new AdLoadConfig(1, 3, 2, 1000, 300, AdNetwork.GOOGLE),
                new AdContext(RuntimeEnvironment.getApplication()), new AdConfig("google-app", null, null, null));
        final int[] code = {0};
        loader.fetchAd("test", new AdListener() {
            @Override
            public void onLoaded(AdInfo ad, int c) {
                code[0] = c;
            }

            @Override
            public void onFailed(int c) {
                code[0] = c;
            }
        });
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(loader.pollAd());
        return code[0];
    }

    @Test
    public void fetchWithoutABuildableSourceFails() {
        AdCacheManager.enable(AdSdkManager.getContext());
        assertEquals(60003, fetchCode("p1"));

        AdSdkManager.prefs(AdSdkManager.getContext()).edit().putString("items_p2", "[\"google_native\"]").apply();
        assertEquals(60003, fetchCode("p2"));
    }
}

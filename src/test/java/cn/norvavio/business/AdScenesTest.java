package cn.norvavio.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import cn.norvavio.business.editor.SceneExitAd;
import cn.norvavio.business.editor.SceneFlowAd;
import cn.norvavio.pdf.share.TestReset;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.norvavio.overseaad.s2s.KofficeDelegate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The ad SDK as the app sets it up at start, and the scenes as the screens ask them: every scene
 * is refused while the user counts as a member, which BusinessAdSdk.isPrivilege says always.
 */
@RunWith(RobolectricTestRunner.class)
public class AdScenesTest {

    @Before
    public void setUp() throws Exception {
        TestReset.singletons();
    }

    private static Bundle lastSceneEvent(String sceneName) {
        Bundle found = null;
        for (FirebaseAnalytics.Event event : FirebaseAnalytics.getInstance(RuntimeEnvironment.getApplication()).getLoggedEvents()) {
            if ("scene_ad".equals(event.name) && sceneName.equals(event.params.getString("scene_name"))) {
                found = event.params;
            }
        }
        return found;
    }

    @Test
    public void startSetsUpTheSdkAndTheScenesAreRefusedForMembers() {
        RuntimeEnvironment.getApplication();
        assertSame(BusinessAdSdk.INSTANCE, KofficeDelegate.getInstance());

        // The feed scene of the history, document and converting screens.
        assertFalse(new SceneFlowAd().canShow());
        Bundle refused = lastSceneEvent("scene_flow");
        assertNotNull(refused);
        assertEquals("false", refused.getString("can_show"));
        assertEquals("is member", refused.getString("reason"));

        // The exit interstitial: preloading is refused, so leaving a screen shows nothing.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SceneExitAd.showExitAd(activity);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SceneExitAd.tryShowExitAd(activity, null));
        assertTrue("is member".equals(lastSceneEvent("scene_page_exit").getString("reason")));
    }
}

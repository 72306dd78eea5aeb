package cn.norvavio.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import adserver.AdServer;
import cn.norvavio.business.editor.SceneExitAd;
import cn.norvavio.business.editor.SceneFlowAd;
import cn.norvavio.business.priority.AdPriority;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.share.TestWait;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixveno.pdf.converter.MainActivity;
import com.ixveno.pdf.converter.R;
import com.norvavio.overseaad.s2s.KofficeDelegate;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.time.Duration;

/**
 * The ad SDK as the app sets it up at start, and the scenes as the screens ask them: an unpaid
 * user is shown the feed ad that the ad server fills on the History tab; a member (BusinessAdSdk
 * asks the app's delegate, which asks Billing) is refused every scene.
 */
@RunWith(RobolectricTestRunner.class)
public class AdScenesTest {
    private static AdServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Up before the app starts, so that the app's own start asks it for the feed place's sources.
        server = AdServer.start();
        server.setSources("107105", "s2s", "95");
        server.addAd("95", "Bid ad", "From the bidder", 1.5f);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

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
    public void anUnpaidUserSeesTheFeedAdOnTheHistoryTabAndAMemberNoScene() {
        RuntimeEnvironment.getApplication();
        assertSame(BusinessAdSdk.INSTANCE, KofficeDelegate.getInstance());
        assertTrue(TestWait.idleUntil(() -> !AdPriority.getSourceInfos("107105").isEmpty(), 30000));

        // Started at MainActivity, not through the splash that stores the install time: the new-install delay is over.
        // A device has a primary external storage volume; the host has one once it is added.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_tab_history).performClick();
        View adArea = main.findViewById(R.id.linear_container);
        assertTrue("the feed ad is shown", TestWait.idleUntil(() -> adArea.getVisibility() == View.VISIBLE, 30000,
                Duration.ofMillis(50)));
        assertTrue(hasText((ViewGroup) adArea, "Bid ad"));

        // A member: the feed scene of the history, document and converting screens is refused.
        AccountPrefs.getInstance().setMemberTime(System.currentTimeMillis() + 86_400_000L);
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

    private static boolean hasText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && text.contentEquals(((TextView) child).getText())
                    || child instanceof ViewGroup && hasText((ViewGroup) child, text)) {
                return true;
            }
        }
        return false;
    }
}

package cn.norvavio.pdf.cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.norvavio.pdf.login.signin.LoginResult;
import cn.norvavio.pdf.share.TestReset;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The cloud drive opened by its route, as the document screens open it, on Google Drive
 * (its default) with no signed-in account: it asks for the Drive sign-in, and when that fails it
 * says so and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudDriveScreenTest {

    @Before
    public void setUp() throws Exception {
        TestReset.singletons();
    }

    @Test
    public void aFailedDriveSignInClosesTheScreenWithItsMessage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ARouter.getInstance().build("/cloud/document/CloudDriveActivity").navigation(app);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        CloudDriveActivity screen = Robolectric.buildActivity(CloudDriveActivity.class, intent).setup().get();
        for (int i = 0; i < 100 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(screen.isFinishing());
        assertEquals(LoginResult.GoogleServiceError.INSTANCE.getMessage(), ShadowToast.getTextOfLatestToast());
    }
}

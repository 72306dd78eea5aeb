package cn.norvavio.pdf.share;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;

import cn.norvavio.pdf.share.cloudcontrol.cache.CloudControl;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.UpgradeOpenHelper;
import cn.norvavio.pdf.share.user.UserInfoManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;

import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric makes a new Application for each test in one process, but the app's process-wide singletons keep the
 * first: the app's context (AppContextHolder) and ARouter's, AccountPrefs' and PreferenceHelper's preferences, PropertyStore's database,
 * UserInfoManager's cipher (its key is kept in the app's preferences), the remote config's values and its fetch lock. Call {@link #singletons()} from a {@code @Before}: they then start from
 * this test's Application, with nothing kept.
 */
public final class TestReset {

    private TestReset() {
    }

    public static void singletons() throws Exception {
        // Robolectric's native graphics runtime (one per sandbox) looks up its JNI classes on the first call that needs
        // them (a file decode, a pixel copy) through one JNIEnv that every such call overwrites: when two threads of the
        // app's pool make that first call at once, one looks the classes up with the other's env and the JVM aborts
        // ("Class not found: java/nio/..."). This pixel copy makes that first call here, on the test's thread.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
        Application app = RuntimeEnvironment.getApplication();
        setStatic(AppContextHolder.class, "appContext", null);
        AppContextHolder.init(app);
        setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        setStatic(AccountPrefs.class, "instance", null);
        setStatic(cn.norvavio.pdf.share.util.PreferenceHelper.class, "instance", null);
        setStatic(PropertyStore.class, "instance", null);
        setStatic(UpgradeOpenHelper.class, "instance", null);
        Field cipher = UserInfoManager.class.getDeclaredField("cipherRef");
        cipher.setAccessible(true);
        cipher.set(UserInfoManager.getInstance(), null);

        FirebaseRemoteConfig.getInstance().setRemoteValues(Collections.emptyMap());
        FirebaseRemoteConfig.getInstance().activate();
        CloudControl.getRemote().init(app);
        CloudControl.getLocal().init(app);
        Field cache = CloudControl.getRemote().getClass().getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(CloudControl.getRemote())).clear();
        // A remote fetch hands its permit back from a callback on the main looper, which Robolectric empties between
        // tests: a callback that an earlier test left queued is lost with its permit, and every later fetch waits for
        // ever. Such a lost permit is handed back.
        if (!fetched(5000)) {
            Field lock = CloudControl.getRemote().getClass().getDeclaredField("lock");
            lock.setAccessible(true);
            ((Semaphore) lock.get(CloudControl.getRemote())).release();
            assertTrue("the remote config fetch is stuck", fetched(30000));
        }
    }

    /** Whether a remote fetch answers within the given milliseconds. */
    private static boolean fetched(long millis) {
        CountDownLatch delivered = new CountDownLatch(1);
        CloudControlManager.getInstance().fetchValue("test_reset", "", value -> delivered.countDown());
        return TestWait.idleUntil(() -> delivered.getCount() == 0, millis);
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

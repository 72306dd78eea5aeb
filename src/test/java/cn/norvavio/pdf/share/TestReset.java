package cn.norvavio.pdf.share;

import android.app.Application;

import cn.norvavio.pdf.share.cloudcontrol.cache.CloudControl;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.UpgradeOpenHelper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric makes a new Application for each test in one process, but the app's process-wide singletons keep the
 * first: ARouter's context, AccountPrefs' preferences, PropertyStore's database, the remote config's values. Call
 * {@link #singletons()} from a {@code @Before}: they then start from this test's Application, with nothing kept.
 */
public final class TestReset {

    private TestReset() {
    }

    public static void singletons() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        setStatic(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", app);
        setStatic(AccountPrefs.class, "instance", null);
        setStatic(PropertyStore.class, "instance", null);
        setStatic(UpgradeOpenHelper.class, "instance", null);

        FirebaseRemoteConfig.getInstance().setRemoteValues(Collections.emptyMap());
        FirebaseRemoteConfig.getInstance().activate();
        CloudControl.getRemote().init(app);
        CloudControl.getLocal().init(app);
        Field cache = CloudControl.getRemote().getClass().getDeclaredField("cache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(CloudControl.getRemote())).clear();
    }

    private static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}

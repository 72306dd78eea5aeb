package cn.norvavio.pdf.pay;

import static org.junit.Assert.assertTrue;

import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;
import cn.norvavio.pdf.share.cloudcontrol.config.TrialModel;
import cn.norvavio.pdf.share.TestWait;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Remote config values that the pay screens read (the retain page's persuade_scene, the trial
 * model's paytm_local), served as the config server would send them and fetched by the app's own
 * cloud control; restore() serves none again, so the tests after see the defaults.
 */
final class CloudValues {

    private CloudValues() {
    }

    static void serve(Map<String, String> values) throws InterruptedException {
        FirebaseRemoteConfig.getInstance().setRemoteValues(values);
        FirebaseRemoteConfig.getInstance().activate();
        CountDownLatch fetched = new CountDownLatch(2);
        CloudControlManager.getInstance().fetchValue("persuade_scene", "", value -> fetched.countDown());
        CloudControlManager.getInstance().fetchValue(TrialModel.class.getName(), new TrialModel(),
                value -> fetched.countDown());
        TestWait.idleUntil(() -> fetched.getCount() == 0, 30000);
        assertTrue(fetched.getCount() == 0);
    }

    static void restore() throws InterruptedException {
        serve(Collections.emptyMap());
    }
}

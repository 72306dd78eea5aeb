package cn.norvavio.pdf.user;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The user part's screens (job 35), opened by their routes as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** The activity that the last navigation started, created from its intent. */
    private Activity startedFrom(Activity host) {
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("the route started no activity", started);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, started).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Job 35: settings' "clear history" asks first, then empties the caches and unmarks favourites. */
    @Test
    public void clearHistoryEmptiesCachesAndFavorites() throws Exception {
        File cached = new File(app.getCacheDir(), "page-thumb.png");
        assertTrue(cached.createNewFile());
        LabelFileItem favorite = new LabelFileItem();
        favorite.setFullPath("/sdcard/report.pdf");
        favorite.setFavorite(true);
        PropertyStore.getInstance().getLabelFileItemDao().insert(favorite);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/SettingUserActivity").navigation(host);
        Activity settings = startedFrom(host);
        settings.findViewById(R.id.clear_history).performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        assertTrue("nothing is cleared before the user confirms", cached.exists());

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(cached.exists());
        boolean unmarked = false;
        for (int i = 0; i < 100 && !unmarked; i++) {
            idle();
            PropertyStore.getInstance().getLabelFileItemDao().detachAll();
            unmarked = !PropertyStore.getInstance().getLabelFileItemDao().loadAll().get(0).getFavorite();
            Thread.sleep(20);
        }
        assertTrue("the favourite is unmarked", unmarked);
    }
}

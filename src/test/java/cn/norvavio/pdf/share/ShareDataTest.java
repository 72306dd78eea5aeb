/*
 * Checks the shared data layer under Robolectric: PropertyStore settings kept in
 * PDFContentProvider, tasks run on PropertyStore's database thread, the ConverterItem history
 * table, CloudControlManager values backed by Firebase Remote Config, and events logged by
 * AnalyticsReporter. Database work is made to look synchronous: runOnDatabase and drainDatabase
 * queue a task that counts down a latch, wait up to 10 s, then idle the main looper so callbacks
 * posted there run before the asserts. Remote values are fed with setRemoteValues and activate,
 * and logged events are read back through getLoggedEvents. Install attribution is driven by a
 * referrer service stub bound through Robolectric's shadow application.
 */
package cn.norvavio.pdf.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.ContentValues;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import cn.norvavio.pdf.share.analytics2.AnalyticsReporter;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;
import cn.norvavio.pdf.share.database.DatabaseSession;
import cn.norvavio.pdf.share.database.DatabaseTask;
import cn.norvavio.pdf.share.database.PDFContentProvider;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.util.ConverterItemUtil;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.norvavio.pdf.database.ConverterItemDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The settings, database, remote config and analytics that every part reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareDataTest {

    /**
     * Robolectric's application for the current test, used both as Context and as the shadowed
     * target for bindings and started activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startFromThisApplication() throws Exception {
        TestReset.singletons();
    }

    /** Runs the task on the database thread and waits for its result. */
    private <V> V runOnDatabase(DatabaseTask<V> task, AtomicReference<V> result, CountDownLatch done) throws Exception {
        // init comes before getInstance; it is called on every use here.
        PropertyStore.init(app);
        PropertyStore.getInstance().runTask(task);
        // Fails after 10 s instead of hanging; the latch is counted down inside the task, so
        // reaching it proves the task ran.
        assertTrue("database task did not run", done.await(10, TimeUnit.SECONDS));
        // Idling runs anything the task posted back to the main thread before the result is read.
        shadowOf(Looper.getMainLooper()).idle();
        return result.get();
    }

    @Test
    public void settingsAreKeptInTheProviderAndAnnounced() {
        final boolean[] changed = {false};
        // The observer's handler is on the main looper, so its onChange runs only when that looper
        // is idled.
        PropertyStore.registerObserver(app, new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                changed[0] = true;
            }
        });

        assertEquals("fallback", PropertyStore.getStringOrDefault(app, "share_test_key", "fallback"));
        assertTrue(PropertyStore.putString(app, "share_test_key", "first"));
        // A second put on the same key overwrites the first, so a read gives "second".
        assertTrue(PropertyStore.putString(app, "share_test_key", "second"));
        assertEquals("second", PropertyStore.getStringOrDefault(app, "share_test_key", "fallback"));

        PropertyStore.putInt(app, "share_test_count", 3);
        assertEquals(3, PropertyStore.getInt(app, "share_test_count", 0));
        PropertyStore.putString(app, "share_test_flag", "not a boolean");
        // A value that cannot be read as a boolean gives the default, true here, rather than
        // false.
        assertTrue(PropertyStore.getBoolean(app, "share_test_flag", true));

        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(changed[0]);
    }

    @Test
    public void anEmptySettingIsKeptAndADuplicatedOneIsDropped() {
        // Storing null keeps the key with an empty value, which reads as "" and not as the
        // fallback.
        PropertyStore.putString(app, "share_empty_key", null);
        assertEquals("", PropertyStore.getStringOrDefault(app, "share_empty_key", "fallback"));

        ContentValues row = new ContentValues();
        row.put("__k", "share_twice_key");
        row.put("__v", "first");
        // Inserts straight through the content resolver with the provider's __k and __v columns,
        // bypassing PropertyStore, so one key ends up with two rows.
        app.getContentResolver().insert(PDFContentProvider.getContentUri(app), row);
        row.put("__v", "second");
        app.getContentResolver().insert(PDFContentProvider.getContentUri(app), row);
        // With two rows for one key, the first read answers "" and, as the next two checks show,
        // drops the key, so later reads give the fallback.
        assertEquals("", PropertyStore.getStringOrDefault(app, "share_twice_key", "fallback"));
        assertFalse(PropertyStore.hasKey(app, "share_twice_key"));
        assertEquals("fallback", PropertyStore.getStringOrDefault(app, "share_twice_key", "fallback"));
    }

    @Test
    public void aFailingDatabaseTaskStillAnswersNullOnTheMainThread() throws Exception {
        PropertyStore.init(app);
        final Object[] answer = {"none yet"};
        final Thread[] answeredOn = new Thread[1];
        // The lambda is the result callback; the test checks it gets null, and gets it on the main
        // thread, even though run throws.
        PropertyStore.getInstance().runTask(new DatabaseTask<String>(value -> {
            answer[0] = value;
            answeredOn[0] = Thread.currentThread();
        }) {
            @Override
            public String run(DatabaseSession session) {
                throw new IllegalStateException("no such table");
            }
        });
        // Relies on the database thread running tasks in the order they were queued: once the
        // drain task has run and the looper idled, the failing task's callback has been delivered.
        drainDatabase();

        assertNull(answer[0]);
        assertEquals(Looper.getMainLooper().getThread(), answeredOn[0]);
    }

    @Test
    public void conversionHistoryIsOneRowPerTask() throws Exception {
        AtomicReference<List<ConverterItem>> result = new AtomicReference<>();
        CountDownLatch done = new CountDownLatch(1);
        // Results leave through the AtomicReference and latch, not through the return value, which
        // is null.
        List<ConverterItem> items = runOnDatabase(new DatabaseTask<List<ConverterItem>>(false) {
            @Override
            public List<ConverterItem> runForResult(PropertyStore store) {
                ConverterItem item = new ConverterItem();
                item.setMethod("pdf2docx");
                item.setSrcFilePaths("/sdcard/a.pdf");
                // Integer.MIN_VALUE + 3 counts as converting while Integer.MIN_VALUE itself does
                // not, as checked below.
                item.setState(Integer.MIN_VALUE + 3);
                item.setUpdateTime(1000L);
                store.getConverterItemDao().insert(item);
                result.set(store.getConverterItemDao().queryBuilder()
                        .where(ConverterItemDao.Properties.Method.eq("pdf2docx")).list());
                done.countDown();
                return null;
            }
        }, result, done);

        assertEquals(1, items.size());
        ConverterItem stored = items.get(0);
        // The source path set as one string is read back as a list whose first element is that
        // path.
        assertEquals("/sdcard/a.pdf", stored.getSrcFilePaths().get(0));
        assertTrue(ConverterItem.isConverting(stored.getState()));
        assertFalse(ConverterItem.isConverting(Integer.MIN_VALUE));

        ConverterItem sameTask = new ConverterItem();
        sameTask.setMethod("pdf2docx");
        sameTask.setSrcFilePaths("/sdcard/a.pdf");
        // Equality here ignores state and update time: an item with only the same method and path
        // equals the stored row, and changing the method breaks it.
        assertEquals(stored, sameTask);
        sameTask.setMethod("pdf2xlsx");
        assertFalse(stored.equals(sameTask));
    }

    /** Waits until the tasks queued on the database thread so far have run, then runs the main looper. */
    private void drainDatabase() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        PropertyStore.getInstance().runTask(new DatabaseTask<Object>(false) {
            @Override
            public Object runForResult(PropertyStore store) {
                done.countDown();
                return null;
            }
        });
        assertTrue("database task did not run", done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void savingATaskAgainUpdatesItsRow() throws Exception {
        PropertyStore.init(app);
        // Saves the same method and path twice, first with state 1 and then 2, so the second save
        // must update the row, not add one.
        for (int state : new int[]{1, 2}) {
            ConverterItem item = new ConverterItem();
            item.setMethod("pdf2pptx");
            item.setSrcFilePaths("/sdcard/slides.pdf");
            item.setState(state);
            ConverterItemUtil.saveItem(item);
            drainDatabase();
            // One drain only waits for tasks queued before it, so a second drain also covers work
            // queued while the first ran.
            drainDatabase();
        }
        List<ConverterItem> rows = PropertyStore.getInstance().getConverterItemDao().queryBuilder()
                .where(ConverterItemDao.Properties.Method.eq("pdf2pptx")).list();
        assertEquals(1, rows.size());
        // The single row carries the later state, 2.
        assertEquals(Integer.valueOf(2), rows.get(0).getState());
    }

    @Test
    public void aRemoteValueBeatsTheDefault() throws Exception {
        // init is needed before getValue and fetchValue.
        CloudControlManager.getInstance().init(app);
        // A key that no other code reads: its default until the server sets a value.
        assertEquals("none", CloudControlManager.getInstance().getValue("share_test_scene", "none"));
        FirebaseRemoteConfig.getInstance().setRemoteValues(Collections.singletonMap("share_test_scene", "retain"));
        // Values set with setRemoteValues take effect only after activate; before it, getValue
        // gives the default "none".
        FirebaseRemoteConfig.getInstance().activate();
        CountDownLatch fetched = new CountDownLatch(1);
        AtomicReference<String> delivered = new AtomicReference<>();
        CloudControlManager.getInstance().fetchValue("share_test_scene", "none", value -> {
            delivered.set(value);
            fetched.countDown();
        });
        // The fetch answers through the callback, so the main looper is run until the latch opens,
        // for at most 30000 ms.
        TestWait.idleUntil(() -> fetched.getCount() == 0, 30000);

        assertEquals("retain", delivered.get());
        assertEquals("retain", CloudControlManager.getInstance().getValue("share_test_scene", "none"));
    }

    @Test
    public void aRemoteDecimalBeatsTheDefault() throws Exception {
        CloudControlManager.getInstance().init(app);
        FirebaseRemoteConfig.getInstance().setRemoteValues(Collections.singletonMap("share_test_ratio", "2.5"));
        FirebaseRemoteConfig.getInstance().activate();
        // The double default makes the stored text "2.5" come back as the number 2.5.
        double ratio = CloudControlManager.getInstance().getValue("share_test_ratio", 0.5);
        assertEquals(2.5, ratio, 0.0);
    }

    /** The last event of that name that reached Firebase, or null. */
    private Bundle lastEvent(String name) {
        Bundle last = null;
        // Walks every logged event and keeps the last matching one, so later events of the same
        // name win.
        for (FirebaseAnalytics.Event event : FirebaseAnalytics.getInstance(app).getLoggedEvents()) {
            if (name.equals(event.name)) {
                last = event.params;
            }
        }
        return last;
    }

    /**
     * Install attribution: the Play Store's install referrer of an ad click names the user's source in the attribution
     * event, and only the first report tags the ad.
     */
    @Test
    public void theInstallReferrerNamesTheUsersSource() {
        // A package with a version code and a service answering the bind action, so the referrer
        // client finds a service to bind.
        ComponentName service = new ComponentName("com.android.vending",
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo store = new PackageInfo();
        store.packageName = service.getPackageName();
        store.setLongVersionCode(90000000);
        shadowOf(app.getPackageManager()).installPackage(store);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service,
                new IntentFilter("com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE"));
        // Binding to that service hands back this stub, whose c method answers with the referrer
        // string in "install_referrer".
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IGetInstallReferrerService.Stub() {
            @Override
            public Bundle c(Bundle request) {
                Bundle details = new Bundle();
                details.putString("install_referrer", "gclid%3Dabc%26campaignid%3D77");
                return details;
            }
        });

        // ArrayList::new is passed as the supplier argument; each call gives a new empty list.
        AnalyticsReporter.INSTANCE.initialize(app, ArrayList::new);
        shadowOf(Looper.getMainLooper()).idle();
        // The referrer string is turned into the source "adwords_cid", reported in both the
        // attribution and ad_tag events.
        assertEquals("adwords_cid", lastEvent("user_attribution").getString("utm_source"));
        Bundle adTag = lastEvent("ad_tag");
        assertEquals("adwords_cid", adTag.getString("utm_source"));

        AnalyticsReporter.INSTANCE.initialize(app, ArrayList::new);
        shadowOf(Looper.getMainLooper()).idle();
        // Compared by identity: the same Bundle as before means the second initialize logged no
        // new ad_tag event.
        assertTrue(adTag == lastEvent("ad_tag"));
    }
}

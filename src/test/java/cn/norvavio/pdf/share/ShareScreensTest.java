/*
 * Robolectric tests that open each share screen through its ARouter route, the way the app does,
 * and then drive it. They cover the loading screen's progress and end broadcasts, the permission
 * sheet for notification or all-files access and its hand-off to the Settings app, the share
 * dialog of installed targets, and a share menu adapter given a new observable list. The open
 * helper turns a route into the started Intent, then builds and sets up the activity that Intent
 * names, so each screen gets the extras its route carried. Where a screen starts another app, the
 * package manager is first told which activity handles that intent.
 */
package cn.norvavio.pdf.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.ObservableArrayList;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.RuntimeEnvironment;

import cn.norvavio.pdf.share.dialog.ShareDialog;
import cn.norvavio.pdf.share.dialog.ShareIntents;
import cn.norvavio.pdf.share.permission.NotifyPermissionActivity;
import cn.norvavio.pdf.share.ui.widgets.sharemenu.adapter.ShareMenuAdapter;
import cn.norvavio.pdf.share.ui.widgets.sharemenu.model.MenuItemData;
import cn.norvavio.pdf.share.util.BroadcastHelper;

import com.alibaba.android.arouter.launcher.ARouter;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The share part's screens, each opened by its route as the app opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

    /**
     * This test's Application, which the router navigates from and whose started activities open
     * reads back.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startFromThisApplication() throws Exception {
        // open reads started activities from this test's Application, so ARouter's context has to
        // be reset to it first.
        TestReset.singletons();
    }

    /** Opens the route, then creates the activity the router started. */
    private ActivityController<? extends Activity> open(String route, Bundle extras) throws Exception {
        // Navigating from the Application only records the started Intent in Robolectric; no
        // activity exists until it is built below.
        ARouter.getInstance().build(route).with(extras).navigation(app);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("the route started no activity", started);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        // Building with the started Intent hands the route's extras to the activity; setup takes
        // it through create, start and resume.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, started).setup();
        // Lets work the screen posted during startup run before the test inspects it.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** The device's Settings app handles the given settings screen. */
    private void settingsAppHandles(Intent screen) {
        // A minimal ResolveInfo naming the Settings activity, registered so the given settings
        // intent resolves to an activity on the test device.
        ResolveInfo settingsApp = new ResolveInfo();
        settingsApp.activityInfo = new ActivityInfo();
        settingsApp.activityInfo.packageName = "com.android.settings";
        settingsApp.activityInfo.name = "com.android.settings.Settings";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(screen, settingsApp);
    }

    @Test
    public void loadingScreenFollowsItsBroadcastsAndIgnoresBack() throws Exception {
        Activity loading = open("/loading/activity/new/loading", new Bundle()).get();

        // The progress value travels in the broadcast's extras under this key; 42 must show as 42%
        // in the progress text.
        Bundle progress = new Bundle();
        progress.putInt("askw_broadcast_action_loading_progress_value", 42);
        BroadcastHelper.sendBroadcastWithExtras(app, "askw_broadcast_action_loading_progress", progress);
        shadowOf(Looper.getMainLooper()).idle();
        // The progress sits in a dialog rather than in the activity's layout, so the view is
        // looked up in the latest dialog.
        TextView percent = ShadowDialog.getLatestDialog().findViewById(R.id.tv_progress);
        assertEquals("42%", percent.getText().toString());

        // Back is ignored while loading: the activity does not finish.
        loading.onBackPressed();
        assertFalse(loading.isFinishing());

        // The end broadcast finishes the screen once the looper delivers it.
        BroadcastHelper.sendBroadcast(app, "askw_broadcast_action_loading_end");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(loading.isFinishing());
    }

    @Test
    public void notificationSheetOpensTheNotificationSettings() throws Exception {
        // Registers Settings as the handler of this package's notification settings screen.
        settingsAppHandles(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                .putExtra(Settings.EXTRA_APP_PACKAGE, app.getPackageName()));
        Bundle extras = new Bundle();
        // notify selects the notification variant of the sheet.
        extras.putString("permission_type", "notify");
        extras.putString("pdf_refer", "home");
        Activity sheet = open("/permission/activity/notification", extras).get();

        // Confirming must start the settings screen and finish the sheet; both are checked after
        // the looper runs.
        sheet.findViewById(R.id.ok_button).performClick();

        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals(app.getPackageName(), settings.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void allFilesSheetOpensTheAllFilesAccessSettings() throws Exception {
        // The device's shared storage, to which the user has not given all-files access.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        // MODE_DEFAULT for the manage-external-storage op stands for all-files access not yet
        // granted by the user.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        settingsAppHandles(new Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION,
                Uri.parse("package:" + app.getPackageName())));
        Bundle extras = new Bundle();
        // allfile selects the all-files variant, whose content text must be the all-file reminder
        // string.
        extras.putString("permission_type", "allfile");
        Activity sheet = open("/permission/activity/notification", extras).get();
        TextView content = sheet.findViewById(R.id.content_text);
        assertEquals(app.getString(R.string.public_reminder_all_file_content), content.getText().toString());

        sheet.findViewById(R.id.ok_button).performClick();

        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(sheet).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // The settings intent names this app through a package: data Uri rather than an extra.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
        assertTrue(sheet.isFinishing());
    }

    @Test
    public void sheetWithoutAPermissionTypeCloses() throws Exception {
        // With no permission_type the sheet finishes during its own setup.
        Activity sheet = open("/permission/activity/notification", new Bundle()).get();
        assertTrue(sheet.isFinishing());
    }

    /** The permission sheet is asked for by every screen that needs the permission, and opens once. */
    @Test
    public void aSecondPermissionSheetDoesNotOpenOverTheFirst() throws Exception {
        Activity document = Robolectric.buildActivity(Activity.class).setup().get();
        NotifyPermissionActivity.open(document, "notify", "document");
        Intent first = shadowOf(document).getNextStartedActivity();
        // Creating the first sheet is what the second request is measured against.
        Robolectric.buildActivity(NotifyPermissionActivity.class, first).setup();

        // A second request while the first sheet exists must start nothing.
        NotifyPermissionActivity.open(document, "notify", "document");
        assertNull(shadowOf(document).getNextStartedActivity());
    }

    @Test
    public void shareDialogRecommendsTheAppThroughTheChosenApp() {
        // A mail app answering a text/plain ACTION_SEND; queryShareTargets is expected to list it
        // under the label Mail.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "com.example.mail";
        mailApp.activityInfo.name = "com.example.mail.Compose";
        mailApp.activityInfo.applicationInfo = new android.content.pm.ApplicationInfo();
        mailApp.activityInfo.applicationInfo.packageName = "com.example.mail";
        mailApp.nonLocalizedLabel = "Mail";
        Intent send = new Intent(Intent.ACTION_SEND).addCategory(Intent.CATEGORY_DEFAULT).setType("text/plain");
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(send, mailApp);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<MenuItemData> targets = ShareIntents.queryShareTargets(host);
        ShareDialog dialog = new ShareDialog(host, targets);
        final MenuItemData[] chosen = new MenuItemData[1];
        dialog.show();
        // The listener is set after show; the tap below is what fills chosen.
        dialog.setItemListener(item -> chosen[0] = item);
        shadowOf(Looper.getMainLooper()).idle();

        // Taps the item labelled Mail inside the dialog's window.
        TestWait.tap(dialog.getWindow().getDecorView(), "Mail");

        assertEquals("com.example.mail", chosen[0].getPackageName());
        // The built intent is a chooser wrapping the real share intent in EXTRA_INTENT; that inner
        // intent must be pinned to the chosen activity, and its text must hold a store link with
        // this app's package id.
        Intent chooser = ShareIntents.buildShareIntent(chosen[0]);
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.example.mail.Compose", share.getComponent().getClassName());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=" + app.getPackageName()));
    }

    @Test
    public void aShareMenuShowsTheAppsOfTheListItIsGivenWhileShown() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView menu = new RecyclerView(host);
        menu.setLayoutManager(new LinearLayoutManager(host));
        // The adapter starts with one Mail item in its own list, shown before the list is swapped.
        ShareMenuAdapter adapter = new ShareMenuAdapter(host);
        adapter.getData().add(new MenuItemData("com.example.mail", "com.example.mail.Compose", "Mail", null));
        menu.setAdapter(adapter);
        host.setContentView(menu);
        TestWait.shown(menu, "Mail");

        ObservableArrayList<MenuItemData> apps = new ObservableArrayList<>();
        apps.add(new MenuItemData("com.example.chat", "com.example.chat.Send", "Chat", null));
        // Notes is added after setItems, so the test expects the adapter to follow later changes
        // of the observable list it was given, not a copy taken at the call.
        adapter.setItems(apps);
        apps.add(new MenuItemData("com.example.notes", "com.example.notes.Save", "Notes", null));
        ArrayList<View> shown = new ArrayList<>();
        // Repeats the check while the looper runs until both new labels have a view; shown is
        // cleared on each try so earlier finds don't add up, and Mail is not searched.
        assertTrue("the menu does not show the new list", TestWait.idleUntil(() -> {
            shown.clear();
            menu.findViewsWithText(shown, "Chat", View.FIND_VIEWS_WITH_TEXT);
            menu.findViewsWithText(shown, "Notes", View.FIND_VIEWS_WITH_TEXT);
            return shown.size() == 2;
        }, 5_000, Duration.ofMillis(100)));
    }
}

/*
 * Robolectric tests of the user screens that build each activity from an intent, through the
 * router, or from the main activity's Me tab, drive it with clicks and taps, and check the text,
 * dialog, toast or started intent that results. Fake apps are registered with the shadow package
 * manager so that intents resolve to a mail app, a chooser, a gallery and a cropper. Started
 * screens are read from the shadow activity's queue of started intents, skipping entries left by
 * permission requests. Some helpers poll because the router starts screens from another thread.
 * The avatar test also runs a local account server and signs in, and undoes both in its finally
 * block.
 */
package cn.norvavio.pdf.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.chooser.ShareChooserDialog;
import cn.norvavio.pdf.user.feedbackproblem.AboutFeedBackProblemActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import cn.norvavio.pdf.login.SignInTest;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.share.TestWait;
import cn.norvavio.pdf.user.login.UserInfoActivity;

import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import accountserver.AccountServer;

import com.ixveno.pdf.converter.MainActivity;

/** The user part's screens, opened by their routes as the app opens them. */
@RunWith(RobolectricTestRunner.class)
public class UserScreensTest {

    /**
     * Runs before every test, so each test starts from the state that TestReset.singletons sets
     * rather than what an earlier test left.
     */
    @Before
    public void resetSingletons() throws Exception {
        TestReset.singletons();
    }

    /**
     * feedbackGoesToThePickedMailApp checks that the mail intent finally sent names exactly this
     * component.
     */
    private static final ComponentName MAIL_APP = new ComponentName("org.example.mail", "org.example.mail.Compose");

    private final Application app = RuntimeEnvironment.getApplication();

    /** The activity that the last navigation started, created from its intent. */
    private Activity startedFrom(Activity host) {
        // getNextStartedActivity removes the oldest started intent from the shadow's queue, so
        // each call consumes one navigation.
        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull("the route started no activity", started);
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, started).setup().get();
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // A component class that cannot be loaded fails the test instead of being skipped.
            throw new AssertionError(e);
        }
    }

    /**
     * The next screen started, past the permission requests that the start makes; the router
     * starts it after its interceptors have run on their thread, so this waits up to 2 s.
     */
    private static Intent nextScreen(Activity from) throws InterruptedException {
        // The 2 s bound is wall-clock time, because the router's thread runs in real time, not on
        // the looper's clock.
        long end = System.currentTimeMillis() + 2_000;
        while (System.currentTimeMillis() < end) {
            idle();
            Intent started = shadowOf(from).getNextStartedActivity();
            // An intent with no component is passed over and the loop reads the next one straight
            // away. It sleeps only when the queue is empty.
            if (started != null && started.getComponent() != null) {
                return started;
            }
            if (started == null) {
                Thread.sleep(20);
            }
        }
        // Null after 2 s with no named screen; callers assert against it.
        return null;
    }

    /**
     * Runs only tasks already due on the main looper. The looper's clock does not move, so delayed
     * tasks stay queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the decor view a fixed 1080×1920 size and lays it out, so the RecyclerView creates its
     * rows. Without this, findViewHolderForAdapterPosition would find no holder.
     */
    private static void layout(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
    }

    /** The feedback screen from its intent, with the extras that AboutFeedBackProblemActivity.start puts. */
    private Activity openFeedback(String problem) {
        // A null problem leaves no type picked, which is the first case
        // feedbackIsCheckedBeforeItIsSent rejects.
        Intent intent = new Intent(app, AboutFeedBackProblemActivity.class)
                .putExtra("about_feed_back_item_text_key", problem)
                .putExtra("pdf_refer", "center");
        Activity activity = Robolectric.buildActivity(AboutFeedBackProblemActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    /**
     * The submit button is found by its label through TestWait.tap, which also asserts that the
     * button is wholly on screen and takes the touch.
     */
    private static void submit(Activity feedback, String text) {
        ((android.widget.EditText) feedback.findViewById(R.id.problem_edit)).setText(text);
        TestWait.tap(feedback.getWindow().getDecorView(), feedback.getString(R.string.home_feedback_submit));
    }

    private void installMailApp() {
        // The mail app answers ACTION_SENDTO to a mailto: address. feedbackWithoutAMailAppSaysSo
        // skips this setup and gets a different dialog instead of the chooser.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addDataScheme("mailto");
        install(MAIL_APP, filter);
        // the system's app chooser, which the device has
        install(new ComponentName("android", "com.android.internal.app.ChooserActivity"),
                new IntentFilter(Intent.ACTION_CHOOSER));
    }

    /** A gallery that picks images and a picture editor that crops them, which the device has. */
    private void installPictureApps() throws Exception {
        IntentFilter pick = new IntentFilter(Intent.ACTION_PICK);
        pick.addDataScheme("content");
        install(new ComponentName("org.example.gallery", "org.example.gallery.Pick"), pick);
        // This IntentFilter constructor takes a MIME type and can throw
        // MalformedMimeTypeException, which is why the method declares throws Exception.
        install(new ComponentName("org.example.gallery", "org.example.gallery.Crop"),
                new IntentFilter("com.android.camera.action.CROP", "image/*"));
    }

    /** An installed activity that answers the filter (in the default category). */
    private void install(ComponentName activity, IntentFilter filter) {
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(activity);
        // Implicit intents passed to startActivity carry CATEGORY_DEFAULT, so a filter without
        // that category would not match them.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(activity, filter);
    }

    /** The Me tab of a signed-out user shows the sign-in name, no membership, and opens settings. */
    @Test
    public void meTabSignedOutOpensSettings() throws Exception {
        // a device has a primary external storage volume; the host has one once it is added
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        Activity tab = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Switches to the Me tab. The nickname and member views checked below belong to that tab.
        tab.findViewById(R.id.rb_tab_mine).performClick();
        idle();
        assertEquals(app.getString(R.string.home_account_user_sign_status),
                ((TextView) tab.findViewById(R.id.nickname_text)).getText().toString());
        // With no membership the member-time line is GONE, not just empty.
        assertEquals("no member time without a membership", View.GONE, tab.findViewById(R.id.member_time_text).getVisibility());

        tab.findViewById(R.id.settings_item).performClick();
        idle();
        // The settings row navigates through the router, so this waits up to 2 s for the started
        // intent.
        Intent started = nextScreen(tab);
        assertNotNull("the settings row opens the settings page", started);
        assertTrue(started.getComponent().getClassName().endsWith(".SettingActivity"));
    }

    /** Settings' "clear history" asks first, then empties the caches and unmarks favourites. */
    @Test
    public void clearHistoryEmptiesCachesAndFavorites() throws Exception {
        // Stands in for a cached thumbnail. Clearing history must delete it, but only after
        // confirmation.
        File cached = new File(app.getCacheDir(), "page-thumb.png");
        assertTrue(cached.createNewFile());
        LabelFileItem favorite = new LabelFileItem();
        favorite.setFullPath("/sdcard/report.pdf");
        favorite.setFavorite(true);
        // One favourite row. The check at the end reads it back as the first row loaded.
        PropertyStore.getInstance().getLabelFileItemDao().insert(favorite);

        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Navigates by route path from a plain host activity; startedFrom then builds the screen
        // that the router started.
        com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/login/SettingUserActivity").navigation(host);
        Activity settings = startedFrom(host);
        settings.findViewById(R.id.clear_history).performClick();
        idle();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // The confirm dialog is still open, so the cache file must still exist here.
        assertTrue("nothing is cleared before the user confirms", cached.exists());

        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(cached.exists());
        assertTrue("the favourite is unmarked", TestWait.idleUntil(() -> {
            // detachAll clears the DAO's cached entities, so loadAll rereads the row from the
            // database. The clearing may finish off the main thread, hence the 30 s poll.
            PropertyStore.getInstance().getLabelFileItemDao().detachAll();
            return !PropertyStore.getInstance().getLabelFileItemDao().loadAll().get(0).getFavorite();
        }, 30000));
    }

    /** A problem type and text go to the e-mail app that the user picks. */
    @Test
    public void feedbackGoesToThePickedMailApp() {
        installMailApp();
        Activity feedback = openFeedback(null);
        layout(feedback);
        RecyclerView types = feedback.findViewById(R.id.problem_list);
        // Row 1 is the problem type whose name begins the mail subject checked below
        // (home_feedback_crashing).
        types.findViewHolderForAdapterPosition(1).itemView.performClick();
        submit(feedback, "It closes when I open a file");

        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser instanceof ShareChooserDialog && chooser.isShowing());
        ListView apps = findList(chooser.getWindow().getDecorView());
        // Picks the chooser's first entry. MAIL_APP is the only app installed that answers mailto.
        apps.performItemClick(null, 0, 0);
        idle();

        Intent sent = shadowOf(feedback).getNextStartedActivityForResult().intent;
        // Started-for-result intents are popped until the ACTION_CHOOSER one. Entries before it
        // come from the start's permission request.
        while (Intent.ACTION_CHOOSER != sent.getAction() && !Intent.ACTION_CHOOSER.equals(sent.getAction())) {
            sent = shadowOf(feedback).getNextStartedActivityForResult().intent; // past the start's permission request
        }
        // The chooser wraps the actual mail intent in EXTRA_INTENT, so the address, subject and
        // text are read from that inner intent.
        Intent mail = sent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals(MAIL_APP, mail.getComponent());
        assertEquals("It closes when I open a file", mail.getStringExtra(Intent.EXTRA_TEXT));
        // The subject is the type's name followed by "(" and further text; only that prefix is
        // fixed.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).startsWith(app.getString(R.string.home_feedback_crashing) + "("));
        assertEquals(app.getString(R.string.home_feedback_email_address), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    /**
     * Searches depth-first and returns the first ListView found, which is the list of apps in the
     * chooser's view tree.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView found = findList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The checks before anything is sent: a type, then text of at least five characters, then a mail app. */
    @Test
    public void feedbackIsCheckedBeforeItIsSent() {
        installMailApp();
        Activity feedback = openFeedback(null);
        // With no type picked, the type check fires before the text is looked at.
        submit(feedback, "Crash on open");
        assertEquals(app.getString(R.string.home_feedback_problem_not_type), ShadowToast.getTextOfLatestToast());

        Activity withType = openFeedback(app.getString(R.string.home_feedback_function_suggest));
        // Clears the last dialog, so the null asserted at the end shows that neither rejected
        // submit opened a chooser.
        ShadowDialog.reset();
        submit(withType, "");
        assertEquals(app.getString(R.string.home_feedback_problem_not_null), ShadowToast.getTextOfLatestToast());
        // "Add" has three characters, under the minimum of five, so the length toast is shown.
        submit(withType, "Add");
        assertEquals(app.getString(R.string.home_feedback_problem_text_count), ShadowToast.getTextOfLatestToast());
        assertEquals("no chooser for rejected feedback", null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void feedbackWithoutAMailAppSaysSo() {
        // No mail app is installed in this test, so the submit finds none to offer.
        Activity feedback = openFeedback(app.getString(R.string.home_feedback_question_type_other));
        submit(feedback, "Please add dark mode");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("the user is told that no mail app was found", dialog);
        assertTrue(dialog.isShowing());
        assertFalse(dialog instanceof ShareChooserDialog);
    }

    /**
     * The avatar (/user/login/UserInfoActivity): signed in, the Me tab shows the account and
     * its profile row opens the page; a picture picked in the gallery and cropped goes to the
     * account server, which then gives it as the account's picture; the page keeps that picture's
     * address.
     */
    @Test
    public void aPickedAvatarIsUploadedAndBecomesTheAccountPicture() throws Exception {
        // A local account server; the finally block signs out and stops it even if an assertion
        // fails.
        AccountServer server = AccountServer.start();
        try {
            server.addAccount("reader@example.test", "secret1");
            installPictureApps();
            SignInTest.signInWithEmail("reader@example.test", "secret1");
            ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
            Activity tab = Robolectric.buildActivity(MainActivity.class).setup().get();
            tab.findViewById(R.id.rb_tab_mine).performClick();
            TextView nickname = tab.findViewById(R.id.nickname_text);
            // The nickname is filled in asynchronously after sign-in, so this polls for up to 10 s
            // before asserting the exact text.
            TestWait.idleUntil(() -> "reader".contentEquals(nickname.getText()), 10_000);
            assertEquals("reader", nickname.getText().toString());
            assertNotNull("an account with no picture shows the plain avatar",
                    ((ImageView) tab.findViewById(R.id.avatar_image)).getDrawable());
            tab.findViewById(R.id.profile_layout).performClick();
            // The profile row starts the info page for result with request 10005, through the
            // router.
            Intent profile = startedFor(tab, 10005).intent;
            UserInfoActivity page = Robolectric.buildActivity(UserInfoActivity.class, profile).setup().get();
            ImageView avatar = page.findViewById(R.id.logo_image);
            assertTrue("the page shows the plain avatar", TestWait.idleUntil(() -> avatar.getDrawable() != null, 5_000));

            avatar.performClick();
            // Delivers a grant for request 10001, so the page goes on to ask where the picture
            // comes from.
            page.onRequestPermissionsResult(10001, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED,
                    PackageManager.PERMISSION_GRANTED});
            AlertDialog source = (AlertDialog) ShadowDialog.getLatestDialog();
            // Item 1 of the source list leads to the gallery pick, started below with request
            // 1002.
            source.getListView().performItemClick(null, 1, 1);
            File picked = new File(app.getExternalFilesDir(null), "me.png");
            // A 6×6 solid blue PNG. The served picture is later checked for a width of 6 and a
            // blue middle pixel.
            Bitmap face = Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888);
            face.eraseColor(Color.BLUE);
            ByteArrayOutputStream pngOut = new ByteArrayOutputStream();
            face.compress(Bitmap.CompressFormat.PNG, 100, pngOut);
            byte[] png = pngOut.toByteArray();
            Files.write(picked.toPath(), png);
            ShadowActivity.IntentForResult gallery = startedFor(page, 1002);
            // Returns the picked file's URI as the gallery's result, which makes the page start
            // the crop with request 1003.
            shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

            ShadowActivity.IntentForResult crop = startedFor(page, 1003);
            // The cropper would write to the EXTRA_OUTPUT location, so the test writes the PNG
            // there itself, creating any missing parent directories first.
            File cropped = new File(Uri.parse(crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT).toString()).getPath());
            cropped.getParentFile().mkdirs();
            Files.write(cropped.toPath(), png);
            // Null data, because the cropped picture is taken from the output file, not from the
            // result intent.
            shadowOf(page).receiveResult(crop.intent, Activity.RESULT_OK, null);

            // The header URL stays empty until the upload completes and the account server reports
            // the new picture, which takes up to 30 s here.
            TestWait.idleUntil(() -> !AccountPrefs.getInstance().getHeaderUrl().isEmpty(), 30000);
            String picture = AccountPrefs.getInstance().getHeaderUrl();
            assertTrue(picture, picture.startsWith(AccountServer.HOST + "/files/"));
            try (InputStream in = new URL(picture).openStream()) {
                Bitmap served = BitmapFactory.decodeStream(in);
                assertEquals(6, served.getWidth());
                int middle = served.getPixel(3, 3);
                // The colour is checked against loose bounds rather than exact equality: high
                // blue, low red and green.
                assertTrue(Color.blue(middle) > 200 && Color.red(middle) < 50 && Color.green(middle) < 50);
            }
        } finally {
            SignInTest.signOut();
            server.stop();
        }
    }

    /**
     * The screen that the page started for the given request (past its permission asks); the router
     * starts it after its interceptors have run on their thread, so this waits up to 2 s.
     */
    private static ShadowActivity.IntentForResult startedFor(Activity page, int requestCode) {
        // A one-element array, so the lambda can store the match it finds.
        ShadowActivity.IntentForResult[] found = new ShadowActivity.IntentForResult[1];
        TestWait.idleUntil(() -> {
            // Drains the queue and stops at the first intent with the requested code. Intents with
            // other codes, such as permission requests, are discarded along the way.
            for (ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
                    started != null && found[0] == null; started = shadowOf(page).getNextStartedActivityForResult()) {
                // A mismatch leaves the slot null, so the loop keeps reading until a match is
                // found or the queue is empty.
                found[0] = started.requestCode == requestCode ? started : null;
            }
            return found[0] != null;
        }, 2_000);
        // Fails with the request code when nothing matched within the 2 s.
        assertNotNull("nothing started for request " + requestCode, found[0]);
        return found[0];
    }
}

/*
 * Robolectric tests that check the share rules through their visible results. They cover the share
 * intent and sheet ShareDialog builds for one file, for several files or for a list holding a
 * missing file, and the order of share menu items. They also cover when FileUtil2 counts a path as
 * readable, when tree Uri changes reach a registered listener, how AppLauncher falls back to the
 * store, when GuideDialogHelper reports a guide as pending, and which screens the launchers start.
 * Each test builds its own plain Activity and writes its files under the app's external files
 * directory. Started activities and dialogs are read back through Robolectric's shadows, and the
 * main looper is idled where a posted notice must be delivered first.
 */
package cn.norvavio.pdf.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.converter.library.pdf2pic.Convert2PicActivity;
import cn.norvavio.pdf.pay.view.editor.BillingSubscribeActivity;
import cn.norvavio.pdf.share.converter.ConverterLauncher;
import cn.norvavio.pdf.share.external.ExternalBroadcastManager;
import cn.norvavio.pdf.share.external.ExternalFileOpener;
import cn.norvavio.pdf.share.external.listener.ExternalBroadcastAdapter;
import cn.norvavio.pdf.share.external.listener.ExternalBroadcastListener;
import cn.norvavio.pdf.share.subscription.SubscriptionHelper;
import cn.norvavio.pdf.share.ui.widgets.share.view.ShareDialogView;
import cn.norvavio.pdf.share.ui.widgets.sharing.ShareDialog;
import cn.norvavio.pdf.share.ui.widgets.sharing.item.MenuItemData;
import cn.norvavio.pdf.share.util.AppLauncher;
import cn.norvavio.pdf.share.util.guide.GuideDialogHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The rules under sharing files (the result sheet's and the document part's share sheets), the storage checks the
 * document lists rest on, the feature guides shown once per kind, and the launchers that reach
 * the converter and the paywall by name.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareRulesTest {

    /**
     * The Application Robolectric made for this test; JUnit creates a new test instance per
     * method, so this is read afresh for every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startFromThisApplication() throws Exception {
        // Must run before anything touches the singletons, or they would still hold an earlier
        // test's Application, preferences and database.
        TestReset.singletons();
    }

    /**
     * Writes a small file holding a PDF header under the app's own external files directory, a
     * path FileUtil2 accepts without any permission; a file of the same name is overwritten.
     */
    private File pdf(String name) throws Exception {
        File file = new File(app.getExternalFilesDir(null), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4".getBytes());
        }
        return file;
    }

    /** A share target app that takes sends of PDFs. */
    private void installShareTarget(String packageName) throws Exception {
        ComponentName component = new ComponentName(packageName, packageName + ".SendActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("application/pdf");
        // The activity has to be known before a filter can be attached to it; together they make
        // the package manager resolve an ACTION_SEND of application/pdf to this component.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    @Test
    public void sharingNeedsEveryFileAndTypesTheIntentByCount() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File missing = new File(app.getExternalFilesDir(null), "gone.pdf");
        // One missing file in the list is enough for create to return null instead of a dialog,
        // even though a.pdf exists.
        assertNull(new ShareDialog.ShareDialogBuilder(activity).setMimeType("pdf")
                .setFiles(Arrays.asList(pdf("a.pdf"), missing)).build().create("test"));

        // With a single path the test expects ACTION_SEND, the short type pdf expanded to
        // application/pdf, and the file passed as a content Uri of the app's fileprovider
        // authority rather than as a file Uri.
        Intent one = ShareDialog.createShareIntent(pdf("b.pdf").getPath(), "pdf");
        assertEquals(Intent.ACTION_SEND, one.getAction());
        assertEquals("application/pdf", one.getType());
        Uri uri = one.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(app.getPackageName() + ".fileprovider", uri.getAuthority());

        ShareDialogView dialog = (ShareDialogView) new ShareDialog.ShareDialogBuilder(activity)
                .setMimeType("image/*").setFiles(Arrays.asList(pdf("c.pdf"), pdf("d.pdf")))
                .build().create("test");
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(Intent.ACTION_SEND_MULTIPLE, dialog.getShareIntent().getAction());
        assertEquals("image/*", dialog.getShareIntent().getType());
        ArrayList<Uri> uris = dialog.getShareIntent().getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // One Uri per file in the EXTRA_STREAM list.
        assertEquals(2, uris.size());
    }

    @Test
    public void shareItemsListAppsFirstThenTheCloudsByTitleOnly() throws Exception {
        // The only installed target, so the list holds exactly one app entry plus the cloud
        // entries.
        installShareTarget("com.example.mail");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<MenuItemData> items = new ShareDialog.ShareDialogBuilder(activity).setMimeType("pdf")
                .setFile(pdf("e.pdf")).build().getShareItems();

        // Five items: the installed app at index 0, then four cloud entries at indexes 1 to 4, the
        // first and last checked by their titles.
        assertEquals(5, items.size());
        assertEquals("com.example.mail", items.get(0).getPackageName());
        assertEquals("com.example.mail.SendActivity", items.get(0).getActivityName());
        assertEquals(app.getString(R.string.public_wps_cloud_title), items.get(1).getTitle());
        assertEquals(app.getString(R.string.public_documents_one_drive_title), items.get(4).getTitle());
        // Cloud entries are told apart by title alone: they carry neither a package nor an
        // activity name.
        for (MenuItemData cloud : items.subList(1, 5)) {
            assertNull(cloud.getPackageName());
            assertNull(cloud.getActivityName());
        }
    }

    @Test
    public void storageAccessRules() throws Exception {
        File own = pdf("own.pdf");
        String outside = "/storage/emulated/0/Download/other.pdf";
        // A file under the app's own directory is readable without any permission; a
        // shared-storage path and the empty path are not, until READ_EXTERNAL_STORAGE is granted,
        // after which the shared path passes.
        assertTrue(FileUtil2.isAccessiblePath(own.getPath()));
        assertFalse(FileUtil2.isAccessiblePath(outside));
        assertFalse(FileUtil2.isAccessiblePath(""));
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        assertTrue(FileUtil2.isAccessiblePath(outside));

        // No volume granted: no document Uri, as the empty string the file rows test for.
        assertEquals("", ExternalFileOpener.getDocumentUri(app, outside));

        // A one-element array lets the anonymous listener count calls; a local int could not be
        // changed from inside it.
        final int[] changes = {0};
        ExternalBroadcastListener listener = new ExternalBroadcastAdapter() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        };
        ExternalBroadcastManager.register(listener);
        // Setting a tree Uri must reach the registered listener exactly once; the count is read
        // only after the main looper is idled, so a notice posted to it has been delivered.
        ExternalFileOpener.setExternalTreeUri(app, Uri.parse("content://com.android.externalstorage.documents/tree/1234-5678%3A"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes[0]);
        // Once unregistered, clearing the Uri with null must leave the count at one.
        ExternalBroadcastManager.unregister(listener);
        ExternalFileOpener.setExternalTreeUri(app, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, changes[0]);
    }

    @Test
    public void openingAnAppThatIsNotInstalledGoesToItsStorePage() {
        HashMap<String, String> params = new HashMap<>();
        params.put("utm_source", "pdfconverter");
        // com.example.editor is not installed, so the test expects a market view for that id, with
        // the params map joined as key=value into the referrer parameter.
        AppLauncher.openApp(app, "com.example.editor", params);
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market", store.getData().getScheme());
        assertEquals("com.example.editor", store.getData().getQueryParameter("id"));
        assertEquals("utm_source=pdfconverter", store.getData().getQueryParameter("referrer"));
    }

    @Test
    public void aGuideIsPendingUntilAKnownTypeHasBeenShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // isGuideShown returns true for a known type that has not been shown yet and false once it
        // has, as the later asserts check.
        assertTrue(GuideDialogHelper.isGuideShown(activity, "convert"));

        // An unknown type opens no dialog and still reads true afterwards.
        GuideDialogHelper.showGuide(activity, "Guide", "unknown", null);
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(GuideDialogHelper.isGuideShown(activity, "unknown"));

        // Showing convert opens a dialog and changes only convert; scan, not shown, still reads
        // true.
        GuideDialogHelper.showGuide(activity, "Guide", "convert", null);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(GuideDialogHelper.isGuideShown(activity, "convert"));
        assertTrue(GuideDialogHelper.isGuideShown(activity, "scan"));
    }

    /**
     * ConverterLauncher and SubscriptionHelper reach the converter and the paywall only by class and method names, and
     * a name that misses does nothing: the type chooser shows, PDF to images opens its screen, the paywall opens.
     */
    @Test
    public void theLaunchersReachTheirScreensByName() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String report = pdf("report.pdf").getPath();
        // The type chooser is a dialog, so the check reads the latest dialog rather than a started
        // activity.
        ConverterLauncher.showConverterTypeChooser(activity, report, "document", "document");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // With false as the last argument, the test expects the PDF-to-images screen to start with
        // the path under key_convert2pic_file_path.
        ConverterLauncher.convertPdfToImage(activity, report, false);
        Intent images = shadowOf(activity).getNextStartedActivity();
        assertEquals(Convert2PicActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(report, images.getStringExtra("key_convert2pic_file_path"));

        // The callback does nothing; only the started paywall activity is checked.
        SubscriptionHelper.showSubscription(activity, () -> { }, "home");
        Intent paywall = shadowOf(activity).getNextStartedActivity();
        assertEquals(BillingSubscribeActivity.class.getName(), paywall.getComponent().getClassName());
    }
}

/*
 * Walks the document screens as the app reaches them, by ARouter route, by a static start method
 * or by an intent another screen fires, over small PDFs written to the emulated shared storage,
 * and checks what each screen shows and which intent or result it hands on. The helpers form one
 * chain: open and launch build the activity that Robolectric recorded, screen lays the window out
 * at phone size, find walks the laid-out tree, waitFor and tap poll it through TestWait, and
 * nextScreen reads the next recorded start past permission requests. Labels, stars and recent
 * reads are written through LabelManager, PropertyStore and RecentReadingManager, so checks look
 * for the names a test added rather than counting rows. Tests that change process state (the radar
 * setting, a sign-in, the local account server) undo it in finally blocks.
 */
package cn.norvavio.pdf.document;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import cn.norvavio.pdf.cloud.entity.CloudFile;
import cn.norvavio.pdf.document.common.db.controller.RecentReadingManager;
import cn.norvavio.pdf.document.entites.CloudFileNode;
import cn.norvavio.pdf.document.fileBrowse.allDocument.SelectedDocuments;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.ExternalPermissionActivity;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.backup.ExternalBackupDialog;
import cn.norvavio.pdf.document.fileBrowse.externalDocument.backup.ExternalTipDialog;
import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentActivity;
import cn.norvavio.pdf.document.fileBrowse.recentlyDocument.subRecentlyDocument.SubRecentlyDocumentActivity;
import cn.norvavio.pdf.document.label.LabelManager;
import cn.norvavio.pdf.document.label.labelFilter.LabelFilterActivity;
import cn.norvavio.pdf.document.radar.FileRadarSwitch;
import cn.norvavio.pdf.document.radar.ServerConfig;
import cn.norvavio.pdf.document.save.activity.DirDocumentActivity;
import cn.norvavio.pdf.document.shares.ConvertShareActivity;
import cn.norvavio.pdf.document.status.FileOpenHelper;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.share.TestWait;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.database.items.labelItems.LabelFileItem;
import cn.norvavio.pdf.share.database.items.labelItems.LabelTagItem;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.model.PathSettings;
import cn.norvavio.pdf.share.permission.NotifyPermissionActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.ixveno.pdf.converter.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The document part's screens, each opened by its route or intent as the app opens it, over real files on
 * the device's storage; then the rules those screens rest on (label names, the folder picker, the share sheet).
 */
@RunWith(RobolectricTestRunner.class)
public class DocumentJobsTest {

    /**
     * Every route navigates from this application, and shadowOf(app) is where the activities it
     * starts are recorded and read back one at a time.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The app's process-wide singletons start from this test's Application, with no selection kept. */
    @Before
    public void startFromThisApplication() throws Exception {
        TestReset.singletons();
        SelectedDocuments.getInstance().clearPaths();
    }

    private static File writeFile(File dir, String name) throws IOException {
        // mkdirs creates any missing parent folders; its false result for an existing folder is
        // ignored, so several files can share one directory.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Only a header line and an end marker are written, which is enough for the screens
            // that list files by name and suffix.
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
        return file;
    }

    /** Creates the activity that an intent the app started names. */
    private static Activity launch(Intent started) throws Exception {
        assertNotNull("nothing was started", started);
        // The class comes from the recorded intent's component, so any screen the app starts can
        // be built without being named here.
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        // setup runs create, start and resume with the recorded intent, so the screen sees the
        // same extras the app passed.
        Activity activity = Robolectric.buildActivity(cls, started).setup().get();
        // Idling runs the work a screen posts during its start before the caller looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** The next screen started, past the runtime-permission requests that screens make on start. */
    private Intent nextScreen() {
        Intent started;
        // Runtime-permission requests are recorded as started intents with no component, so they
        // are skipped; a null result means nothing else was started, and every pass consumes one
        // recorded start.
        do {
            started = shadowOf(app).getNextStartedActivity();
        } while (started != null && started.getComponent() == null);
        return started;
    }

    private Activity open(String route, Bundle extras) throws Exception {
        // with() copies the bundle into the route's intent, and open reads the very next recorded
        // start, not nextScreen, because a route started from the test records nothing before it.
        ARouter.getInstance().build(route).with(extras).navigation(app);
        return launch(shadowOf(app).getNextStartedActivity());
    }

    /** The shown view with the text (a list that an empty view replaces keeps its rows, hidden). */
    private static View find(View view, String text) {
        // Returning null for a view that is invisible or gone prunes its whole subtree, so the
        // rows of a list hidden behind an empty view never match.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        // The match is on the whole text, case-sensitive and compared by characters, and the
        // search is depth-first, returning the first match in child order.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View find(View view, Class<? extends View> type) {
        // Unlike the text search, this one ignores visibility, since it is used inside a dialog's
        // window to reach the one field of a given type.
        if (type.isInstance(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The screen's views, laid out as a phone shows them. */
    private static View screen(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        // Both dimensions are EXACTLY 1080 x 1920 px, and because the measure and layout pass runs
        // on every call, rows bound since the previous call get real positions before find or a
        // location check reads them.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        return screen;
    }

    /** Idles the main thread until the screen shows the text, or 30 s pass. */
    private static View waitFor(Activity activity, String text) {
        View[] found = new View[1];
        // The lambda stores its hit in the one-slot array because it can't assign a local
        // variable; after 30 s with no match the array still holds null, which is returned.
        TestWait.idleUntil(() -> (found[0] = find(screen(activity), text)) != null, 30_000);
        return found[0];
    }

    /** Taps the row that shows the text: the nearest view up from it that takes clicks. */
    private static void tap(Activity activity, String text) {
        View view = waitFor(activity, text);
        assertNotNull("no " + text + " on screen", view);
        // A row's text view often has no listener of its own, so the walk climbs to the first
        // ancestor that has one; if none has, it ends at the root and the click does nothing.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** An activity of another app on the device that takes the intents of the filter. */
    private void install(ComponentName component, IntentFilter filter) {
        // Implicit activity intents carry CATEGORY_DEFAULT, so a filter without it would not
        // resolve in the package manager.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        // The activity must exist in the shadow package manager before an intent filter can be
        // attached to it.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    /** The user has given the app all-files access to the shared storage. */
    private void grantAllFilesAccess() {
        // The storage root is registered with ShadowEnvironment and MANAGE_EXTERNAL_STORAGE is
        // granted, and the assertion confirms isExternalStorageManager reports the access before
        // any screen relies on it.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        assertTrue(Environment.isExternalStorageManager());
    }

    /** Idles the main thread until the condition holds, or 30 s pass (database tasks run off it). */
    private static boolean waitUntil(java.util.function.BooleanSupplier condition) {
        // The result says whether the condition held in time, which is why callers wrap it in
        // assertTrue.
        return TestWait.idleUntil(condition, 30_000);
    }

    /** The names of the labels in the database (which keeps those of earlier tests in this process). */
    private static List<String> labelNames() {
        List<String> names = new ArrayList<>();
        // loadAll reads every label row, including those added by earlier tests in this process.
        for (LabelTagItem tag : PropertyStore.getInstance().getLabelTagItemDao().loadAll()) {
            names.add(tag.getTagName());
        }
        return names;
    }

    /** Taps the folder picker's new-folder button, types the name and presses OK. */
    private static void newFolder(Activity folders, String name) {
        // The button opens the name dialog, which the idle below brings up before it is read as
        // the latest dialog.
        folders.findViewById(R.id.img_add_folder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog's field has no text to search for, so it is found by type in the dialog's own
        // window, not in the activity's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) find(dialog.getWindow().getDecorView(), EditText.class)).setText(name);
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The search screen over the PDFs of the storage, which the app may read. */
    private Activity openSearch() throws Exception {
        // The search reads the shared storage, so all-files access is granted before the screen
        // opens.
        grantAllFilesAccess();
        Bundle extras = new Bundle();
        extras.putInt("_converter_file_suffix", 4);
        return open("/document/search/activity", extras);
    }

    private static TextView searchInput(Activity search) {
        // The query field sits inside the toolbar; setting its text alone drives the search, with
        // no submit pressed.
        return ((cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) search.findViewById(R.id.search_bar)).getEditText();
    }

    private static void star(String path) {
        // The row is inserted straight into the database with the file's path, which is how the
        // starred screens below come to list that file.
        PropertyStore.getInstance().getLabelFileItemDao()
                .insert(new LabelFileItem(null, path, true, System.currentTimeMillis(), null, null, 0, null, 0));
    }

    /** The server's file-radar setting, as the app keeps it: the folders whose files the recent screens list. */
    private static void setRadarFolders(String paths) {
        // A null argument saves a null config under the radar key, which is how the finally block
        // clears the setting again.
        ServerConfig.ConfigResponse radar = null;
        if (paths != null) {
            radar = new ServerConfig.ConfigResponse();
            radar.status = "on";
            radar.extras = Arrays.asList(new ServerConfig.ConfigExtra("paths", paths));
        }
        // The config is saved under FileRadarSwitch's key, the key the recent screens are expected
        // to read.
        ServerConfig.saveConfig(FileRadarSwitch.getRadarConfigKey(), radar);
    }

    @Test
    public void phoneBrowserSendsTheChosenFileToConversion() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        writeFile(root, "report.pdf");
        File scan = writeFile(new File(root, "Scans"), "receipt.pdf");
        // as the Documents tab opens it for a conversion
        PhoneDocumentActivity.startChooseMode(app, "pdf2docx", "main_card", "");
        // The static start records its intent instead of opening a screen, so the test builds the
        // screen from that intent.
        Activity phone = launch(shadowOf(app).getNextStartedActivity());
        assertNotNull(waitFor(phone, "report.pdf"));
        // Tapping the folder row enters it; the file row tapped next is ticked, not opened,
        // because the browser runs in choose mode.
        tap(phone, "Scans");
        tap(phone, "receipt.pdf");
        phone.findViewById(R.id.convert_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The browser makes permission requests when it starts, and nextScreen skips them to reach
        // ConvertActivity.
        Intent convert = nextScreen();
        assertEquals("com.ixveno.pdf.converter.convert.ui.ConvertActivity", convert.getComponent().getClassName());
        assertEquals("pdf2docx", convert.getStringExtra("_converter_method"));
        // Only the scan's path is handed on, which shows that the tap entered Scans and did not
        // tick report.pdf at the root.
        assertEquals(Arrays.asList(scan.getAbsolutePath()), convert.getStringArrayListExtra("_convert_select_files"));
    }

    @Test
    public void labelledFileShowsUnderItsLabel() throws Exception {
        File file = writeFile(new File(Environment.getExternalStorageDirectory(), "Work"), "contract.pdf");
        writeFile(new File(Environment.getExternalStorageDirectory(), "Work"), "other.pdf");
        // The label is written off the main thread, so the next line waits for it to appear in the
        // database.
        LabelManager.addLabel(app, null, "Invoices", null, true);
        assertTrue(waitUntil(() -> labelNames().contains("Invoices")));
        // the file's label sheet: the label ticked, with its check box, then saved
        Bundle extras = new Bundle();
        extras.putString("path", file.getAbsolutePath());
        Activity sheet = open("/label/management/activity", extras);
        View sheetScreen = sheet.getWindow().getDecorView();
        // Tapping the label's name ticks the check box in the same row, and the next line finds
        // that box through the name's parent.
        TestWait.tap(sheetScreen, "Invoices");
        assertTrue(((android.widget.CheckBox) ((View) TestWait.shown(sheetScreen, "Invoices").getParent()).findViewById(R.id.check_box)).isChecked());
        TestWait.tap(sheetScreen, sheet.getString(R.string.home_pdf_label_save));
        // Saving closes the sheet, and the wait until it finishes also lets the label link be
        // written before the list is opened.
        assertTrue(waitUntil(sheet::isFinishing));
        extras = new Bundle();
        extras.putString("name", "Invoices");
        Activity activity = open("/label/list/activity", extras);
        assertNotNull(waitFor(activity, "contract.pdf"));
        // other.pdf lies in the same folder but carries no label, so the list filters by label and
        // not by folder.
        assertNull(find(activity.getWindow().getDecorView(), "other.pdf"));
    }

    // with more than one label the sheet grows to two thirds, and keeps one bottom bar
    @Test
    public void labelSheetGrowsWithOneBottomBar() throws Exception {
        File file = writeFile(new File(Environment.getExternalStorageDirectory(), "Work"), "lease.pdf");
        LabelManager.addLabel(app, null, "Receipts", null, true);
        LabelManager.addLabel(app, null, "Taxes", null, true);
        assertTrue(waitUntil(() -> labelNames().containsAll(Arrays.asList("Receipts", "Taxes"))));
        Bundle extras = new Bundle();
        extras.putString("path", file.getAbsolutePath());
        cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity sheet =
                (cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity) open("/label/management/activity", extras);
        // Integer division comes before the multiply: a 1920 px screen gives 640 × 2 = 1280, and
        // 1921 px gives the same 1280.
        int twoThirds = sheet.getResources().getDisplayMetrics().heightPixels / 3 * 2;
        // The peek height is read from the sheet's bottomSheetBehavior field, and it is polled
        // because the list of labels fills asynchronously.
        assertTrue(waitUntil(() -> sheet.bottomSheetBehavior.getPeekHeight() == twoThirds));
        ViewGroup bar = sheet.findViewById(cn.norvavio.pdf.share.R.id.floating_bottom_sheet);
        // The floating bar must hold exactly one child; a second bottom bar would make this count
        // 2.
        assertEquals(1, bar.getChildCount());
    }

    @Test
    public void allDocumentsConvertsTheFilesTicked() throws Exception {
        grantAllFilesAccess();
        File budget = writeFile(new File(Environment.getExternalStorageDirectory(), "Download"), "budget.pdf");
        File plan = writeFile(new File(Environment.getExternalStorageDirectory(), "Documents"), "plan.pdf");
        writeFile(new File(Environment.getExternalStorageDirectory(), "Download"), "menu.pdf");
        // as Home's "PDF to Word" card opens it
        Bundle extras = new Bundle();
        // Both choose-mode flags are set, and the guide flag is what makes the dialog checked
        // below appear.
        extras.putBoolean("all_document_choose_mode", true);
        extras.putBoolean("all_document_choose_mode_guide_dialog", true);
        extras.putString("_converter_method", "pdf2docx");
        extras.putInt("_converter_file_suffix", 4);
        Activity all = open("/document/all/activity", extras);
        Dialog guide = ShadowDialog.getLatestDialog();
        // The expected guide text is a literal English string, so this check depends on the
        // default-locale resources.
        assertNotNull(find(guide.getWindow().getDecorView(), "Pick a PDF file to convert to Word"));
        tap(all, "budget.pdf");
        tap(all, "plan.pdf");
        TextView convertButton = all.findViewById(R.id.ok_button);
        // The button's label is formatted with the count of ticked files, 2 here.
        assertEquals(all.getString(R.string.pdf_converter_add_count_convert, 2), convertButton.getText().toString());
        convertButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent convert = nextScreen();
        assertEquals("com.ixveno.pdf.converter.convert.ui.ConvertActivity", convert.getComponent().getClassName());
        // The paths are compared as sets, so the order in which the files were ticked does not
        // matter.
        assertEquals(new java.util.HashSet<>(Arrays.asList(budget.getAbsolutePath(), plan.getAbsolutePath())),
                new java.util.HashSet<>(convert.getStringArrayListExtra("_convert_select_files")));
        // The screen closes itself once it has handed the files on.
        assertTrue(all.isFinishing());
    }

    // All documents, from Home's "PDF to Image" card (one file at a time): its Starred row opens the starred-and-labels screen
    @Test
    public void allDocumentsStarredRowOpensStarredAndLabels() throws Exception {
        grantAllFilesAccess();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
        Activity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The card is found by its formatted title, built from the same two strings Home formats,
        // so a changed wording in either one breaks the tap.
        TestWait.tap(home.getWindow().getDecorView(), home.getString(R.string.pdf_tool_format_transform_string,
                home.getString(R.string.pdf_memo_easy_pdf), home.getString(R.string.pdf_memo_easy_image)));
        // Home's start is read past permission requests, since Home asks for permissions when it
        // starts.
        Activity all = launch(nextScreen());
        TestWait.tap(all.getWindow().getDecorView(), all.getString(R.string.favorite_label_document_title_text));
        Activity starred = launch(nextScreen());
        View tabs = starred.findViewById(R.id.tab_layout);
        TestWait.shown(tabs, starred.getString(R.string.favorite_label_document_title_text));
        TestWait.shown(tabs, starred.getString(R.string.home_pdf_label));
    }

    @Test
    public void searchFindsDocumentsByName() throws Exception {
        File dir = Environment.getExternalStorageDirectory();
        writeFile(dir, "quarterly report.pdf");
        writeFile(dir, "holiday.pdf");
        Activity search = openSearch();
        TextView input = searchInput(search);
        // An upper-case query finds "quarterly report.pdf", so the match ignores case and looks
        // inside the name, not only at its start.
        input.setText("REPORT");
        assertNotNull(waitFor(search, "quarterly report.pdf"));
        assertNull(find(search.getWindow().getDecorView(), "holiday.pdf"));
        // a found file opens the conversion type chooser
        tap(search, "quarterly report.pdf");
        // A found file opens a dialog rather than a new screen, so it is read from ShadowDialog.
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertNotNull(chooser);
        assertTrue(chooser.isShowing());
    }

    @Test
    public void recentListShowsTheFilesRead() throws Exception {
        File file = writeFile(Environment.getExternalStorageDirectory(), "minutes.pdf");
        // as the reader records an opened file
        RecentReadingManager.putReadingRecordsToHistory(1, file.getName(), file.getAbsolutePath());
        Bundle extras = new Bundle();
        // The same screen serves both recent and starred lists, and this flag selects recent; the
        // tools test further down expects false on the starred entry.
        extras.putBoolean("_is_recent", true);
        Activity recent = open("/document/RSActivity", extras);
        assertNotNull(waitFor(recent, "minutes.pdf"));
    }

    @Test
    public void favouritesHostListsStarredFiles() throws Exception {
        File file = writeFile(Environment.getExternalStorageDirectory(), "passport.pdf");
        star(file.getAbsolutePath());
        Activity host = open("/label/main/activity", new Bundle());
        assertNotNull(waitFor(host, "passport.pdf"));
    }

    @Test
    public void saveAsReturnsThePickedPhoneFolder() throws Exception {
        Activity saveAs = open("/document/save/SaveAsActivity", new Bundle());
        tap(saveAs, saveAs.getString(R.string.pdf_save_as_local_file_mobile));
        // The phone entry starts the folder picker for a result, and the test plays the system's
        // part: it builds the picker, presses OK and passes the picker's result back.
        ShadowActivity.IntentForResult pick = shadowOf(saveAs).getNextStartedActivityForResult();
        assertEquals(DirDocumentActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity folders = launch(pick.intent);
        // No folder is tapped, so OK hands back the folder the picker opened at, the storage root,
        // as the last assertion checks.
        folders.findViewById(R.id.ok).performClick();
        shadowOf(saveAs).receiveResult(pick.intent, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        assertTrue(saveAs.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(saveAs).getResultCode());
        Intent result = shadowOf(saveAs).getResultIntent();
        assertEquals(5004, result.getIntExtra("file_save_type", 0));
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), result.getStringExtra("local_select_dir_path"));
    }

    @Test
    public void defaultSaveFolderIsThePickedOne() throws Exception {
        File scans = new File(Environment.getExternalStorageDirectory(), "Scans");
        scans.mkdirs();
        // no default stored yet: the first pick becomes it
        assertNull(PathSettings.getDefaultPath());
        // With no default stored yet, the folder picked through this screen is expected to become
        // the default.
        Activity roots = open("/save/FillSaveAsActivity", new Bundle());
        tap(roots, roots.getString(R.string.home_file_look_title));
        ShadowActivity.IntentForResult pick = shadowOf(roots).getNextStartedActivityForResult();
        Activity folders = launch(pick.intent);
        tap(folders, "Scans");
        folders.findViewById(R.id.ok).performClick();
        shadowOf(roots).receiveResult(pick.intent, shadowOf(folders).getResultCode(), shadowOf(folders).getResultIntent());
        assertEquals(1104, shadowOf(roots).getResultCode());
        // The stored default is read from field a of the returned value.
        assertEquals(scans.getAbsolutePath(), PathSettings.getDefaultPath().a);
    }

    @Test
    public void shareSheetSendsTheFileToAnApp() throws Exception {
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        // The mail app takes ACTION_SEND for application/pdf, so the sheet's first entry becomes
        // that app instead of the clouds shown when no such app exists.
        filter.addDataType("application/pdf");
        install(mail, filter);
        // the system's chooser
        install(new ComponentName("android", "com.android.internal.app.ChooserActivity"), new IntentFilter(Intent.ACTION_CHOOSER));
        // The file is written after both apps are installed but before the sheet starts, so the
        // sheet can list the mail app as soon as it opens.
        File file = writeFile(Environment.getExternalStorageDirectory(), "invoice.pdf");

        ConvertShareActivity.start(app, file.getAbsolutePath(), null, "", "");
        Activity sheet = launch(shadowOf(app).getNextStartedActivity());
        // Item one is the installed app; its click goes through the system chooser rather than
        // starting the app directly.
        sheet.findViewById(R.id.layout_item_one).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent in EXTRA_INTENT, and that intent targets the mail
        // component explicitly.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(mail, send.getComponent());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void toolDocumentsListTheStarredAndOpenAFileWithTheTool() throws Exception {
        grantAllFilesAccess();
        File file = writeFile(Environment.getExternalStorageDirectory(), "lease.pdf");
        star(file.getAbsolutePath());
        // a starred PDF of the signed-in Drive account, downloaded before
        TempPreferences.setCurrentCloudGoogleDriver(app, "{\"email\":\"drive@example.test\"}");
        // The CloudFile is described only by id, name and mime type; its node then gives the local
        // folder where a downloaded copy belongs.
        CloudFile deed = new CloudFile();
        deed.setCloudItemId("deed-1");
        deed.setFileName("deed.pdf");
        deed.setMimeType("application/pdf");
        // The copy is written where CloudFileNode places it, so the starred row can be matched to
        // a file that already exists on disk.
        File copy = writeFile(new File(new CloudFileNode(deed).getDir()), "deed.pdf");
        // The row carries the copy's path together with the cloud id, the account stored just
        // above and the CloudFile as JSON; the account here must match the one set in
        // TempPreferences.
        PropertyStore.getInstance().getLabelFileItemDao().insert(new LabelFileItem(null, copy.getPath(), true,
                System.currentTimeMillis(), "deed-1", "drive@example.test", 1, new Gson().toJson(deed), 1));
        Bundle extras = new Bundle();
        extras.putString("tool_document", "reader");
        extras.putString("pdf_refer", "main_card");
        Activity tools = open("/tool/NewToolDocumentActivity", extras);
        // The Starred entry starts the starred list with the tool carried along, which the next
        // lines read from the intent.
        tap(tools, tools.getString(R.string.main_tab_starred));
        Intent started = nextScreen();
        // The default passed to getBooleanExtra is true, so the assertion fails if the extra is
        // missing, not only when it is true.
        assertFalse(started.getBooleanExtra("_is_recent", true));
        assertEquals("reader", started.getStringExtra("tool_document"));
        Activity starred = launch(started);
        assertNotNull(waitFor(starred, "lease.pdf"));
        // the cloud file's row opens its downloaded copy with the tool
        tap(starred, "deed.pdf");
        // A cloud row opens the downloaded copy's local path under FILEPATH; nothing is downloaded
        // again.
        assertEquals(copy.getPath(), nextScreen().getStringExtra("FILEPATH"));

        // all documents for the tool: a tap opens the file in the reader and records it as recent
        tap(tools, tools.getString(R.string.home_all_documents));
        Activity all = launch(nextScreen());
        tap(all, "lease.pdf");
        Intent reader = nextScreen();
        assertEquals("cn.norvavio.pdf.viewer.PDFReader", reader.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), reader.getStringExtra("FILEPATH"));
        // Opening a file from the tool's all-documents list also adds it to the reading history,
        // found by matching mPath.
        assertTrue(RecentReadingManager.getReadingHistoryData().stream().anyMatch(read -> file.getAbsolutePath().equals(read.mPath)));
    }

    // a starred file of the phone opens with the tool from the tool's Starred list
    @Test
    public void toolStarredListOpensAStarredPhoneFileWithTheTool() throws Exception {
        grantAllFilesAccess();
        File file = writeFile(Environment.getExternalStorageDirectory(), "deposit.pdf");
        star(file.getAbsolutePath());
        Bundle extras = new Bundle();
        extras.putString("tool_document", "reader");
        extras.putString("pdf_refer", "main_card");
        Activity tools = open("/tool/NewToolDocumentActivity", extras);
        tap(tools, tools.getString(R.string.main_tab_starred));
        Activity starred = launch(nextScreen());
        tap(starred, "deposit.pdf");
        Intent reader = nextScreen();
        assertNotNull("the starred file did not open", reader);
        assertEquals("cn.norvavio.pdf.viewer.PDFReader", reader.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), reader.getStringExtra("FILEPATH"));
    }

    @Test
    public void cloudSearchOpensAFoundPdf() throws Exception {
        // The cloud files live under the app's cache in clouds, which the local account server is
        // pointed at below.
        File clouds = new File(app.getCacheDir(), "clouds");
        // The folder path starts with the account name and then holds nested folders, so the
        // search has to look below the account's top level.
        File reports = new File(clouds, "search@example.test/Team/Reports");
        // The content is distinct bytes, so the final check can show that the reader got this
        // exact file after the download.
        byte[] content = "%PDF-1.4 annual".getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        reports.mkdirs();
        java.nio.file.Files.write(new File(reports, "Annual Report.pdf").toPath(), content);
        // The .txt name also matches "report" and budget.pdf does not match at all, so the two
        // null checks below show that the search filters by both type and name.
        writeFile(reports, "report notes.txt");
        writeFile(reports, "budget.pdf");
        // The server is started inside the test and stopped in the finally block, after signing
        // out, even when an assertion fails.
        accountserver.AccountServer server = accountserver.AccountServer.start();
        try {
            server.setCloudFolder(clouds);
            server.addAccount("search@example.test", "secret3");
            cn.norvavio.pdf.login.SignInTest.signInWithEmail("search@example.test", "secret3");
            Bundle extras = new Bundle();
            extras.putString("tool_document", "reader");
            Activity search = open("/tool/SearchCloudDocumentActivity", extras);
            ((cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) find(search.getWindow().getDecorView(),
                    cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar.class)).getEditText().setText("report");
            // the title above the rows, not drawn over the first
            View title = TestWait.shown(search.getWindow().getDecorView(), search.getString(R.string.public_search_title, "report"));
            // The row is found after the title, so both are laid out when their screen positions
            // are compared.
            View row = TestWait.shown(search.getWindow().getDecorView(), "Annual Report.pdf");
            int[] titleAt = new int[2];
            int[] rowAt = new int[2];
            title.getLocationOnScreen(titleAt);
            row.getLocationOnScreen(rowAt);
            // Both locations are screen coordinates, so the title's bottom edge at or above the
            // row's top means the title does not overlap the row.
            assertTrue(titleAt[1] + title.getHeight() <= rowAt[1]);
            TestWait.tap(search.getWindow().getDecorView(), "Annual Report.pdf");
            assertNull(find(screen(search), "report notes.txt"));
            assertNull(find(screen(search), "budget.pdf"));
            // Tapping the row starts a download screen for a result with request code 1, instead
            // of opening the reader straight away.
            ShadowActivity.IntentForResult download = shadowOf(search).getNextStartedActivityForResult();
            assertEquals(1, download.requestCode);
            // The download screen finishes by itself once done, and its result is then fed back to
            // the search screen by hand.
            Activity dialog = launch(download.intent);
            assertTrue(waitUntil(dialog::isFinishing));
            shadowOf(search).receiveResult(download.intent, shadowOf(dialog).getResultCode(), shadowOf(dialog).getResultIntent());
            Intent reader = nextScreen();
            assertEquals("cn.norvavio.pdf.viewer.PDFReader", reader.getComponent().getClassName());
            // The reader gets a local path whose bytes equal the served file, so the download
            // copied the whole content.
            org.junit.Assert.assertArrayEquals(content, java.nio.file.Files.readAllBytes(new File(reader.getStringExtra("FILEPATH")).toPath()));
        } finally {
            cn.norvavio.pdf.login.SignInTest.signOut();
            server.stop();
        }
    }

    // choose mode lists the newest file first; Convert is off until a file is ticked, and off again when none is
    @Test
    public void allDocumentsListsNewestFirstAndConvertFollowsTheTicks() throws Exception {
        grantAllFilesAccess();
        File download = new File(Environment.getExternalStorageDirectory(), "Download");
        long now = System.currentTimeMillis();
        // The older file is dated 3 × 24 × 3,600,000 = 259,200,000 ms (three days) back and the
        // newer one 3,600,000 ms (one hour) back; setLastModified returns false on failure, hence
        // the assertTrue.
        assertTrue(writeFile(download, "older.pdf").setLastModified(now - 3 * 24 * 3600_000L));
        assertTrue(writeFile(download, "newer.pdf").setLastModified(now - 3600_000L));
        Bundle extras = new Bundle();
        extras.putBoolean("all_document_choose_mode", true);
        extras.putString("_converter_method", "pdf2docx");
        extras.putInt("_converter_file_suffix", 4);
        Activity all = open("/document/all/activity", extras);
        int[] newer = new int[2];
        int[] older = new int[2];
        waitFor(all, "newer.pdf").getLocationInWindow(newer);
        waitFor(all, "older.pdf").getLocationInWindow(older);
        // Window y grows downwards, so the smaller y puts the newer file above the older one.
        assertTrue(newer[1] < older[1]);

        TextView convertButton = all.findViewById(R.id.ok_button);
        // With nothing ticked the button is disabled and shows the plain convert label with no
        // count.
        assertFalse(convertButton.isEnabled());
        assertEquals(all.getString(R.string.pdf_converter_convert), convertButton.getText().toString());
        tap(all, "older.pdf");
        assertTrue(convertButton.isEnabled());
        assertEquals(all.getString(R.string.pdf_converter_add_count_convert, 1), convertButton.getText().toString());
        // a second tap, a moment later (the rows take no double tap)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tap(all, "older.pdf");
        assertFalse(convertButton.isEnabled());
        assertEquals(all.getString(R.string.pdf_converter_convert), convertButton.getText().toString());
    }

    // a cleared query lists nothing, and a name that matches nothing says so
    @Test
    public void searchListsNothingForAClearedOrUnknownName() throws Exception {
        writeFile(Environment.getExternalStorageDirectory(), "notes.pdf");
        Activity search = openSearch();
        TextView input = searchInput(search);
        input.setText("notes");
        assertNotNull(waitFor(search, "notes.pdf"));
        // A query that matches nothing swaps the list for the no-data text, and the earlier row
        // must not stay visible.
        input.setText("minutes");
        assertNotNull(waitFor(search, search.getString(R.string.home_file_filter_no_data)));
        assertNull(find(screen(search), "notes.pdf"));
        input.setText("");
        // waitFor returns null only after its whole 30 s limit, so this line takes that long while
        // it confirms that a cleared query brings no rows back.
        assertNull(waitFor(search, "notes.pdf"));
    }

    // back in a folder goes up to its parent, and only at the storage root closes the browser
    @Test
    public void phoneBrowserBackGoesUpBeforeItCloses() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        writeFile(root, "report.pdf");
        writeFile(new File(root, "Scans"), "receipt.pdf");
        PhoneDocumentActivity.startChooseMode(app, "pdf2docx", "main_card", "");
        Activity phone = launch(nextScreen());
        tap(phone, "Scans");
        assertNotNull(waitFor(phone, "receipt.pdf"));
        // Back inside Scans goes up to the root and leaves the browser open.
        phone.onBackPressed();
        assertNotNull(waitFor(phone, "report.pdf"));
        assertFalse(phone.isFinishing());
        // At the root there is no parent left, so back closes the browser.
        phone.onBackPressed();
        assertTrue(phone.isFinishing());
    }

    // without all-files access, the first document screen of the process asks for it, and only that one
    @Test
    public void onlyTheFirstDocumentScreenAsksForAllFilesAccess() throws Exception {
        // FileOpenHelper keeps a static handled flag for the whole process; setting it to false by
        // reflection makes this test behave as if no screen had asked yet.
        Field handled = FileOpenHelper.class.getDeclaredField("handled");
        handled.setAccessible(true);
        // a process in which no document screen has asked yet, on a device whose user has not given the access
        handled.set(null, false);
        // The storage root is registered, but the app-op is left at MODE_DEFAULT, so
        // isExternalStorageManager reports false.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getAbsolutePath());
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        assertFalse(Environment.isExternalStorageManager());
        for (int screen = 0; screen < 2; screen++) {
            PhoneDocumentActivity.startChooseMode(app, "pdf2docx", "main_card", "");
            launch(nextScreen());
            // The clock is moved 500 ms so that any ask the screen posts with a delay inside that
            // time has run before nextScreen looks for it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent asked = nextScreen();
            if (screen == 0) {
                // The ask is a separate screen whose permission_type extra is "allfile".
                assertEquals(NotifyPermissionActivity.class.getName(), asked.getComponent().getClassName());
                assertEquals("allfile", asked.getStringExtra("permission_type"));
            } else {
                assertNull("asked again", asked);
            }
        }
    }

    // in choose mode, the files ticked in the search are handed on by Add, which closes the search
    @Test
    public void searchInChooseModeHandsOnTheTickedFiles() throws Exception {
        grantAllFilesAccess();
        writeFile(Environment.getExternalStorageDirectory(), "lease.pdf");
        writeFile(Environment.getExternalStorageDirectory(), "lease notes.pdf");
        // as the phone browser in choose mode opens it from its search button
        PhoneDocumentActivity.startChooseMode(app, "pdf2docx", "main_card", "");
        Activity phone = launch(nextScreen());
        ((cn.norvavio.pdf.share.ui.widgets.toolbar.KSToolbar) phone.findViewById(R.id.title_bar)).getRightButtonOne().performClick();
        // The search is started for a result with request code 99, so the browser can take back
        // the files ticked there.
        ShadowActivity.IntentForResult opened = shadowOf(phone).getNextStartedActivityForResult();
        assertEquals(99, opened.requestCode);
        Activity search = launch(opened.intent);
        TextView add = search.findViewById(R.id.add_button);
        assertFalse(add.isEnabled());
        searchInput(search).setText("lease");
        // lease.pdf is ticked once, and lease notes.pdf is ticked and then unticked by the two
        // taps after it, leaving a count of 1.
        tap(search, "lease.pdf");
        tap(search, "lease notes.pdf");
        tap(search, "lease notes.pdf");
        assertEquals(search.getString(R.string.pdf_converter_add_count, 1), add.getText().toString());
        add.performClick();
        assertTrue(search.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
        // After Add the shared SelectedDocuments selection is empty, so the ticked paths leave the
        // search by another way than that shared list.
        assertTrue(SelectedDocuments.getInstance().getPaths().isEmpty());
    }

    // a radar folder that the device lacks is not listed, and its file list does not open
    @Test
    public void recentListsOnlyTheRadarFoldersThatExist() throws Exception {
        writeFile(new File(Environment.getExternalStorageDirectory(), "Download"), "ticket.pdf");
        // Entries are separated by ';' and each has three '#'-separated fields: the second is the
        // name the recent screen shows, and the third is a folder below the storage root; only
        // /Download exists on this device.
        setRadarFolders("browser#Downloads#/Download;chat#Chats#/Chats");
        try {
            Activity recent = open("/document/recently/activity", new Bundle());
            assertNotNull(waitFor(recent, "ticket.pdf"));
            tap(recent, "Downloads");
            // /Chats does not exist, so its entry is not listed even though the setting names it.
            assertNull(find(screen(recent), "Chats"));
            assertNotNull(waitFor(launch(nextScreen()), "ticket.pdf"));
            Bundle extras = new Bundle();
            // The missing folder is opened directly by route, skipping the recent screen.
            extras.putString("path", "/Chats");
            ARouter.getInstance().build("/document/recently/sub/activity").with(extras).navigation(app);
            // Only create() runs, because the screen finishes during its own onCreate when the
            // folder does not exist.
            Activity folder = Robolectric.buildActivity(SubRecentlyDocumentActivity.class, nextScreen()).create().get();
            assertTrue(folder.isFinishing());
        } finally {
            // The setting is cleared even on failure, since it is saved per process and would
            // change the recent screens of later tests.
            setRadarFolders(null);
        }
    }

    // the label filter ticks three labels at most, and OK hands back those ticked
    @Test
    public void labelFilterTakesThreeLabelsAtMost() throws Exception {
        List<String> names = Arrays.asList("Tax", "Rent", "Car", "Gym");
        for (String name : names) {
            LabelManager.addLabel(app, null, name, null, true);
        }
        assertTrue(waitUntil(() -> labelNames().containsAll(names)));
        Bundle extras = new Bundle();
        // An empty list means no label starts ticked.
        extras.putStringArrayList("select_labels", new ArrayList<>());
        Activity filter = open("/label/filter/activity", extras);
        for (String name : names) {
            // The view that shows the name is the CheckBox itself, so clicking it toggles the tick
            // directly.
            waitFor(filter, name).performClick();
        }
        // The fourth click is refused because three labels are already ticked.
        assertFalse(((android.widget.CheckBox) find(screen(filter), "Gym")).isChecked());
        filter.findViewById(R.id.ok).performClick();
        assertTrue(waitUntil(filter::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // The result lists the labels in the order they were ticked.
        assertEquals(Arrays.asList("Tax", "Rent", "Car"), shadowOf(filter).getResultIntent().getStringArrayListExtra("select_labels"));
    }

    // labels ticked in the filter stay ticked when the sheet comes back after a pause
    @Test
    public void labelFilterKeepsItsTicksOverAPause() throws Exception {
        LabelManager.addLabel(app, null, "Insurance", null, true);
        assertTrue(waitUntil(() -> labelNames().contains("Insurance")));
        Bundle extras = new Bundle();
        extras.putStringArrayList("select_labels", new ArrayList<>());
        ARouter.getInstance().build("/label/filter/activity").with(extras).navigation(app);
        ActivityController<?> controller = Robolectric.buildActivity(LabelFilterActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        Activity filter = controller.get();
        View ticked = waitFor(filter, "Insurance");
        ticked.performClick();
        // A pause followed by a resume makes the screen rebuild its list.
        controller.pause().resume();
        // Waiting until the name's view is a different object ensures the check below reads a row
        // bound after the resume, not the row that was clicked.
        assertTrue(waitUntil(() -> find(screen(filter), "Insurance") != ticked));
        assertTrue(((android.widget.CheckBox) find(screen(filter), "Insurance")).isChecked());
    }

    // a label's name is never empty and never one that another label has
    @Test
    public void labelNamesMustBeNewAndNonEmpty() throws Exception {
        LabelManager.addLabel(app, null, "Orders", null, true);
        LabelManager.addLabel(app, null, "Receipts", null, true);
        assertTrue(waitUntil(() -> labelNames().containsAll(Arrays.asList("Orders", "Receipts"))));
        Bundle extras = new Bundle();
        extras.putString("_tag_name", "Orders");
        Activity modify = open("/label/modify/activity", extras);
        EditText name = modify.findViewById(R.id.edit_text);
        View save = modify.findViewById(R.id.save_button);

        // An empty name disables save, so a blank label can't be submitted at all.
        name.setText("");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(save.isEnabled());

        // Another label's name is allowed into the field but refused on save with a toast, and the
        // screen stays open with both labels unchanged.
        name.setText("Receipts");
        shadowOf(Looper.getMainLooper()).idle();
        save.performClick();
        assertTrue(waitUntil(() -> modify.getString(R.string.home_pdf_label_already_exist).equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(modify.isFinishing());
        assertTrue(labelNames().containsAll(Arrays.asList("Orders", "Receipts")));

        // A new name saves, closes the screen with the name in its result, and renames the label,
        // so Orders is gone and Bills takes its place.
        name.setText("Bills");
        shadowOf(Looper.getMainLooper()).idle();
        save.performClick();
        assertTrue(waitUntil(modify::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(modify).getResultCode());
        assertEquals("Bills", shadowOf(modify).getResultIntent().getStringExtra("_tag_name"));
        assertTrue(labelNames().containsAll(Arrays.asList("Bills", "Receipts")));
        assertFalse(labelNames().contains("Orders"));
    }

    // the folder picker makes a folder only under a name that is new, not blank and legal
    @Test
    public void newFolderNeedsAFreeLegalName() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        new File(root, "Scans").mkdirs();
        // as SaveAsActivity opens it for the phone's storage
        Activity folders = launch(new Intent(app, DirDocumentActivity.class)
                .putExtra(" head", "Phone").putExtra(" path", root.getAbsolutePath()).putExtra(" dir", "Phone"));
        // A name of spaces only counts as blank and gets the input prompt toast.
        newFolder(folders, "   ");
        assertEquals(folders.getString(R.string.public_input_file), ShadowToast.getTextOfLatestToast());
        newFolder(folders, "Scans");
        assertEquals(folders.getString(R.string.pdf_save_as_new_folder_tip), ShadowToast.getTextOfLatestToast());
        // A name with a colon is refused with a special-characters toast, and no such folder is
        // made on disk.
        newFolder(folders, "a:b");
        assertEquals(folders.getString(R.string.public_special_characters_not_allowed), ShadowToast.getTextOfLatestToast());
        // The check on disk shows the refusal happened before any folder was made, not only that a
        // toast was shown.
        assertFalse(new File(root, "a:b").exists());

        newFolder(folders, "Contracts");
        assertTrue(new File(root, "Contracts").isDirectory());
        assertNotNull(waitFor(folders, "Contracts"));
    }

    // with no removable card, the SD card entry asks for access instead of browsing
    @Test
    public void sdCardEntryWithoutACardAsksForAccess() throws Exception {
        Activity saveAs = open("/document/save/SaveAsActivity", new Bundle());
        tap(saveAs, saveAs.getString(R.string.pdf_save_as_local_file_external));
        Intent started = nextScreen();
        assertEquals(ExternalPermissionActivity.class.getName(), started.getComponent().getClassName());
        // After the access request nothing else was started, so the SD card entry does not open
        // the folder picker as well.
        assertNull("the folder picker opened too", nextScreen());
    }

    // a finished backup hands the copy's path to the screen that asked for it
    @Test
    public void externalBackupHandsOnTheCopysPath() throws Exception {
        // The source lies in the app's external files folder, and the target is a file of the same
        // name at the storage root.
        File src = writeFile(new File(app.getExternalFilesDir(null), "card"), "scan.pdf");
        File dst = new File(Environment.getExternalStorageDirectory(), "scan.pdf");
        Bundle paths = new Bundle();
        paths.putString("src", src.getAbsolutePath());
        paths.putString("dst", dst.getAbsolutePath());
        ExternalBackupDialog backup = new ExternalBackupDialog();
        backup.setArguments(paths);
        String[] result = new String[1];
        // The callback is the only way the copied path comes back, so the wait below polls on its
        // result.
        backup.setCallback(path -> result[0] = path);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        backup.show(host.getSupportFragmentManager(), "backup");
        assertTrue("no path came back", TestWait.idleUntil(() -> result[0] != null, 30_000));
        assertEquals(dst.getAbsolutePath(), result[0]);
        // Equal lengths show that the whole file was copied to the target.
        assertEquals(src.length(), dst.length());
    }

    // the tip dialog's buttons run the actions the screen gives it
    @Test
    public void externalTipButtonsRunTheirActions() throws Exception {
        Bundle texts = new Bundle();
        texts.putInt("left", android.R.string.cancel);
        texts.putInt("right", android.R.string.ok);
        ExternalTipDialog tip = new ExternalTipDialog();
        tip.setArguments(texts);
        List<String> taps = new ArrayList<>();
        // Each action records its side, so the list shows both which action ran and in what order.
        tip.setLeftAction(dialog -> taps.add("left"));
        tip.setRightAction(dialog -> taps.add("right"));
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        tip.show(host.getSupportFragmentManager(), "tip");
        shadowOf(Looper.getMainLooper()).idle();
        tip.requireView().findViewById(R.id.left_button).performClick();
        tip.requireView().findViewById(R.id.right_button).performClick();
        // Each button runs only its own action: the left tap adds "left" and the right tap adds
        // "right".
        assertEquals(Arrays.asList("left", "right"), taps);
    }

    // a share sheet started without a file closes
    @Test
    public void shareSheetWithoutAFileCloses() throws Exception {
        // The route carries no file path, so the sheet has nothing to share.
        ARouter.getInstance().build("/document/share/action/converterActivity").navigation(app);
        Activity sheet = launch(shadowOf(app).getNextStartedActivity());
        // The screen is polled every 100 ms for up to 30 s until it finishes.
        assertTrue(TestWait.idleUntil(sheet::isFinishing, 30_000, Duration.ofMillis(100)));
    }

    // with no app that takes a PDF, the sheet offers the clouds, and the app's own asks to sign in first, then opens the cloud drive to upload the file
    @Test
    public void shareSheetWithNoAppOffersTheClouds() throws Exception {
        File file = writeFile(Environment.getExternalStorageDirectory(), "invoice.pdf");
        ConvertShareActivity.start(app, file.getAbsolutePath(), null, "", "");
        // No app that takes a PDF is installed in this test, so the sheet's items are the cloud
        // targets checked below.
        Activity sheet = launch(shadowOf(app).getNextStartedActivity());
        assertEquals(sheet.getString(R.string.public_wps_cloud_title), ((TextView) sheet.findViewById(R.id.text_one)).getText().toString());
        assertEquals(sheet.getString(R.string.public_documents_one_drive_title), ((TextView) sheet.findViewById(R.id.text_four)).getText().toString());
        // Item one is the app's own cloud, which needs a signed-in account before it can upload.
        sheet.findViewById(R.id.layout_item_one).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The sign-in screen is started for a result with request code 10003, and the sheet stays
        // open while it waits.
        ShadowActivity.IntentForResult signIn = shadowOf(sheet).getNextStartedActivityForResult();
        assertEquals(10003, signIn.requestCode);
        assertFalse(sheet.isFinishing());
        // signed in, the cloud drive opens to upload the file
        shadowOf(sheet).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        Intent drive = nextScreen();
        assertEquals("cn.norvavio.pdf.cloud.CloudDriveActivity", drive.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), drive.getStringExtra("file_full_path"));
    }
}

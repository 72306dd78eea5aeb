package com.ixveno.pdf.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import cn.norvavio.pdf.document.fileBrowse.allDocument.SendAllDocumentActivity;

import convertserver.ConvertServer;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app part's jobs 3 to 10, each reached as the app reaches it: from MainActivity's tabs, a
 * screen's route, or an intent to the launcher; conversions go to the conversion server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();
    private ConvertServer server;

    @Before
    public void setUp() throws Exception {
        server = ConvertServer.start(folder.newFolder("server"));
        // the host's primary storage, with the start permissions granted by the user
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until a view shows the text (or 10 s pass) and returns it. */
    private static View waitFor(Activity activity, String text) throws InterruptedException {
        ArrayList<View> found = new ArrayList<>();
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                return found.get(0);
            }
        }
        return null;
    }

    /** Taps what shows the text: the nearest view up from it that takes clicks. */
    private static void tap(Activity activity, String text) throws InterruptedException {
        View view = waitFor(activity, text);
        for (assertNotNull("no " + text + " on screen", view); !view.hasOnClickListeners(); ) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /** Job 3: the home page shows the server's remaining conversions; a card opens the chooser. */
    @Test
    public void homeCardOpensTheChooserForItsConversion() throws Exception {
        MainActivity main = main();
        assertNotNull(waitFor(main, main.getString(R.string.pdf_home2_head_title_has_count,
                ConvertServer.MAX_FREE_TIMES)));

        tap(main, main.getString(R.string.pdf_tool_format_transform_string,
                main.getString(R.string.pdf_memo_easy_pdf), main.getString(R.string.pdf_memo_easy_word)));
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(SendAllDocumentActivity.class.getName(), chooser.getComponent().getClassName());
        assertEquals("pdf2docx", chooser.getStringExtra("_converter_method"));
        assertEquals(4, chooser.getIntExtra("_converter_file_suffix", 0));
        assertTrue(chooser.getBooleanExtra("all_document_choose_mode", false));
        assertFalse(main.isFinishing());
    }
}

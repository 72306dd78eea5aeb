package cn.norvavio.pdf.document;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvavio.pdf.document.fileBrowse.phoneDocument.PhoneDocumentActivity;
import cn.norvavio.pdf.document.label.LabelManager;
import cn.norvavio.pdf.document.label.labelResult.LabelResultActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The document screens, started as the app starts them, over real files on the device's storage. */
@RunWith(RobolectricTestRunner.class)
public class DocumentScreensTest {

    private static File writeFile(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("%PDF-1.4\n%%EOF\n".getBytes());
        }
        return file;
    }

    /** Idles the main thread until the screen's list shows a row with the text, or 5 s pass. */
    private static boolean waitForRow(Activity activity, String text) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            View screen = activity.getWindow().getDecorView();
            screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            screen.layout(0, 0, 1080, 1920);
            if (hasText(screen, text)) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void phoneBrowserListsTheStorageFolder() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        writeFile(root, "report.pdf");
        new File(root, "Scans").mkdirs();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhoneDocumentActivity.class);
        Activity activity = Robolectric.buildActivity(PhoneDocumentActivity.class, intent).setup().get();
        assertTrue(waitForRow(activity, "report.pdf"));
        assertTrue(waitForRow(activity, "Scans"));
    }

    @Test
    public void labelledFileShowsUnderItsLabel() throws Exception {
        File file = writeFile(new File(Environment.getExternalStorageDirectory(), "Work"), "contract.pdf");
        writeFile(new File(Environment.getExternalStorageDirectory(), "Work"), "other.pdf");
        // as the new-label screen does for the file it was opened with
        LabelManager.addLabel(RuntimeEnvironment.getApplication(), file.getAbsolutePath(), "Invoices", null, true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelResultActivity.class)
                .putExtra("name", "Invoices");
        Activity activity = Robolectric.buildActivity(LabelResultActivity.class, intent).setup().get();
        assertTrue(waitForRow(activity, "contract.pdf"));
        assertFalse(hasText(activity.getWindow().getDecorView(), "other.pdf"));
    }
}


package com.ixveno.pdf.converter;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import convertserver.ConvertServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

/**
 * Starts the app as Android would: the manifest's Application, then the launcher activity (or a
 * VIEW intent for -Dfile=PATH), runs the main looper, prints the screen and writes a PNG of it.
 * -Dtap=id1,id2,... taps those views (by id name, in order) on the screen shown, as a user would,
 * following each screen that a tap opens.
 * Run with: mvn -q test -Dtest=LaunchApp [-Dfile=doc.pdf] [-Dtap=...] [-Dscreenshot=out.png] [-Dseconds=5]
 * Its name does not end in Test, so a plain mvn test leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        // the conversion server stand-in, at the host that the app's setting names
        ConvertServer server = ConvertServer.start(new File("target/convert-server"));
        try {
            launchApp();
        } finally {
            server.stop();
        }
    }

    private void launchApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device has a primary external storage volume; the host has one once it is added
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String file = System.getProperty("file", "");
        if (!file.isEmpty()) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(file).getAbsoluteFile()))
                    .setComponent(intent.getComponent());
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls =
                (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        long seconds = Long.getLong("seconds", 5);
        for (int i = 0; i < seconds * 10; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        }
        for (String name : System.getProperty("tap", "").split(",")) {
            if (name.isEmpty()) {
                continue;
            }
            activity = follow(app, activity);
            View view = activity.findViewById(app.getResources().getIdentifier(name, "id",
                    app.getPackageName()));
            if (view == null) {
                System.out.println("NO VIEW #" + name);
                break;
            }
            view.performClick();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
        activity = follow(app, activity);
        View root = activity.getWindow().getDecorView();
        System.out.println("SCREEN " + activity.getClass().getName());
        dump(root, "");
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File(System.getProperty("screenshot", "target/launch.png")).getAbsoluteFile();
        try (FileOutputStream f = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, f);
        }
        System.out.println("LAUNCHED " + app.getClass().getName() + " -> "
                + activity.getClass().getName() + ", screenshot " + out);
    }

    /** The screen may have handed on to the next one: the newest one started, else the same. */
    private static Activity follow(Application app, Activity activity) throws Exception {
        Intent next;
        while ((next = Shadows.shadowOf(app).getNextStartedActivity()) != null) {
            if (next.getComponent() == null) {
                continue;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> nextCls =
                    (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(nextCls, next).setup().get();
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        }
        return activity;
    }

    private static void dump(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " #" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException ignored) {
                // an id made in code has no name
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        String click = v.isClickable() ? " [clickable]" : "";
        System.out.println(indent + v.getClass().getSimpleName() + id + text + click);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), indent + "  ");
            }
        }
    }
}

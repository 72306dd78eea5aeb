package com.ixveno.pdf.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import cn.norvavio.pdf.converter.library.PdfConverterMgr;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.user.policy.AppConfigHolder;

import com.ixveno.pdf.converter.main.bootpage.splash.SplashActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.concurrent.TimeUnit;

/** The app starts as Android starts it: the manifest's Application, then the launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        TestReset.singletons();
    }

    /**
     * A first start: the launcher shows the logo, the GDPR page (agree), the three guide
     * pages (continue), then opens the main screen.
     */
    @Test
    public void launcherGoesThroughGdprAndGuideToMain() {
        Application app = RuntimeEnvironment.getApplication();
        // the manifest's Application handed the app's package to the converter module
        assertEquals(app.getPackageName(),
                PdfConverterMgr.getInstance().getAppModuleConfig().getPackageName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        idle(4000); // the logo animation, then the GDPR page
        click(splash, R.id.btn_agree);
        for (int page = 0; page < 3; page++) {
            assertNull(Shadows.shadowOf(app).peekNextStartedActivity());
            click(splash, R.id.splash_title); // "Continue"
        }
        Intent next = Shadows.shadowOf(app).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * Outside the EEA the GDPR page is the consent page: its privacy policy link opens the policy,
     * and the Google keyword that "partners" shows opens Google's.
     */
    @Test
    public void consentPageLinksOpenTheirOwnPages() {
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idle(4000);
        click(splash, R.id.privacy_policy);
        assertEquals(AppConfigHolder.INSTANCE.getPrivacyPolicyUrl(),
                Shadows.shadowOf(app).getNextStartedActivity().getDataString());
        tapLink(splash, R.id.description, "partners");
        tapLink(splash, R.id.ads_prompt_des, "Google");
        assertEquals(AppConfigHolder.INSTANCE.getGooglePrivacyUrl(),
                Shadows.shadowOf(app).getNextStartedActivity().getDataString());
    }

    private static void tapLink(SplashActivity splash, int id, String word) {
        TextView view = splash.findViewById(id);
        Spanned text = (Spanned) view.getText();
        int at = text.toString().indexOf(word);
        text.getSpans(at, at, ClickableSpan.class)[0].onClick(view);
        idle(1000);
    }

    private static void click(SplashActivity splash, int id) {
        View view = splash.findViewById(id);
        assertNotNull(view);
        view.performClick();
        idle(1000);
    }

    private static void idle(long ms) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }
}

package com.ixveno.pdf.converter.main.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.Window;
import android.widget.CompoundButton;


import cn.norvavio.business.consent.GdprConsent;
import cn.norvavio.business.priority.AdPlatform;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.share.TestWait;
import cn.norvavio.pdf.user.policy.AppConfigHolder;

import com.google.ads.consent.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixveno.pdf.converter.MainActivity;
import com.ixveno.pdf.converter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** The About screen's privacy row leads to the ad-partner consent, which is stored and reported on close. */
@RunWith(RobolectricTestRunner.class)
public class ConverterAboutActivityTest {

    @Before
    public void setUp() throws Exception {
        TestReset.singletons();
    }

    /** The next screen that the activity starts, past its permission requests. */
    private static Intent next(Activity from) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        do {
            started = shadowOf(from).getNextStartedActivity();
        } while (started != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(started.getAction()));
        return started;
    }

    /** Taps the label with this text in the window: the tap lands on the row that holds it. */
    private static void tap(Window window, int label) {
        TestWait.tap(window.getDecorView(), window.getContext().getString(label));
    }

    private static String pageOf(Activity about, int label) {
        tap(about.getWindow(), label);
        return next(about).getDataString();
    }

    /**
     * From the Me tab of MainActivity, on a device in a consent region with a browser: each row of
     * About opens its page, the data-collection row its dialog, and the privacy row's Accept the
     * privacy policy.
     */
    @Test
    public void aboutFromTheMeTabOpensEachRowsPage() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("de");
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.rb_tab_mine).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.about_item).performClick();
        Activity about = Robolectric.buildActivity(ConverterAboutActivity.class, next(main)).setup().get();

        assertEquals(AppConfigHolder.INSTANCE.getUserLicenseUrl(), pageOf(about, R.string.pdf_user_about_license));
        assertEquals(AppConfigHolder.INSTANCE.getOpenSourceUrl(), pageOf(about, R.string.pdf_user_about_open_source));
        assertTrue(pageOf(about, R.string.pdf_user_about_facebook).startsWith("https://www.facebook.com/"));
        assertTrue(pageOf(about, R.string.pdf_user_about_twitter).startsWith("https://mobile.twitter.com/"));
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(),
                pageOf(about, R.string.pdf_user_about_rate));

        tap(about.getWindow(), R.string.pdf_user_about_data_collection);
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.accept) != null);

        tap(about.getWindow(), R.string.pdf_user_about_privacy_policy);
        tap(ShadowDialog.getLatestDialog().getWindow(), R.string.privacy_select_accept);
        assertEquals(AppConfigHolder.INSTANCE.getPrivacyPolicyUrl(), next(about).getDataString());
    }

    @Test
    public void privacyRowRejectOpensPartnerConsentThatIsStored() {
        ConverterAboutActivity about =
                Robolectric.buildActivity(ConverterAboutActivity.class).setup().get();

        about.findViewById(R.id.privacy_policy_license).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        TestWait.assertAcrossTheScreen(privacy);
        tap(privacy.getWindow(), R.string.privacy_select_reject);

        Dialog partners = ShadowDialog.getLatestDialog();
        assertNotSame(privacy, partners);
        TestWait.assertAcrossTheScreen(partners);
        CompoundButton google = partners.findViewById(R.id.google_switch);
        google.setChecked(!google.isChecked());
        ConsentStatus expected = google.isChecked()
                ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED;
        assertEquals(expected,
                GdprConsent.getConsentStatus(about, AdPlatform.AdMobPlatform.INSTANCE));
        google.setChecked(!google.isChecked());
        assertEquals(google.isChecked() ? ConsentStatus.PERSONALIZED : ConsentStatus.NON_PERSONALIZED,
                GdprConsent.getConsentStatus(about, AdPlatform.AdMobPlatform.INSTANCE));

        // closing the partner settings reports what was chosen
        tap(partners.getWindow(), R.string.ads_partner_learn_more);
        CompoundButton facebook = partners.findViewById(R.id.facebook_switch);
        facebook.setChecked(!facebook.isChecked());
        partners.findViewById(R.id.close).performClick();
        assertFalse(partners.isShowing());
        Bundle reported = null;
        for (FirebaseAnalytics.Event event : FirebaseAnalytics.getInstance(about).getLoggedEvents()) {
            if ("ads_gdpr_adsettings".equals(event.name)) {
                reported = event.params;
            }
        }
        assertEquals("1", reported.getString("if_click_more"));
        assertEquals(facebook.isChecked() ? "1" : "0", reported.getString("state_facebook"));
        assertEquals(google.isChecked() ? "1" : "0", reported.getString("state_google"));
    }
}

package com.ixveno.pdf.converter.main.about;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.CompoundButton;

import cn.norvavio.business.consent.GdprConsent;
import cn.norvavio.business.priority.AdPlatform;
import cn.norvavio.pdf.share.TestReset;

import com.google.ads.consent.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixveno.pdf.converter.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 11: the About screen's privacy row leads to the ad-partner consent, which is stored and reported on close. */
@RunWith(RobolectricTestRunner.class)
public class ConverterAboutActivityTest {

    @Before
    public void setUp() throws Exception {
        TestReset.singletons();
    }

    @Test
    public void privacyRowRejectOpensPartnerConsentThatIsStored() {
        ConverterAboutActivity about =
                Robolectric.buildActivity(ConverterAboutActivity.class).setup().get();

        about.findViewById(R.id.privacy_policy_license).performClick();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        privacy.findViewById(R.id.reject_button).performClick();

        Dialog partners = ShadowDialog.getLatestDialog();
        assertNotSame(privacy, partners);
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
        partners.findViewById(R.id.learn_more).performClick();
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

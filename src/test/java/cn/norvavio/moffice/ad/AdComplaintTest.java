package cn.norvavio.moffice.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import cn.norvavio.moffice.ad.complaint.ComplaintShield;
import cn.norvavio.moffice.ad.model.AdInfo;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.share.TestWait;

import com.mopub.common.SharedPreferencesHelper;
import com.mopub.mobileads.S2SInterstitialActivity;
import com.norvavio.overseaad.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * An S2S interstitial from the ad exchange offers a complaint; the dialog wants a reason
 * (and words for "other"), and once sent the interstitial closes and the ad is shielded for the
 * shield duration.
 */
@RunWith(RobolectricTestRunner.class)
public class AdComplaintTest {

    @Before
    public void reset() throws Exception {
        TestReset.singletons();
    }

    private static ActivityController<S2SInterstitialActivity> showInterstitial(String adFrom, String cid) {
        AdInfo ad = new AdInfo();
        ad.adfrom = adFrom;
        ad.cid = cid;
        ad.title = "Interstitial";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), S2SInterstitialActivity.class)
                .putExtra(S2SInterstitialActivity.KEY_COMMON_BEAN, ad)
                .putExtra(S2SInterstitialActivity.KEY_AD_PLACEMENT, "close_file_page")
                .putExtra(S2SInterstitialActivity.KEY_AD_TYPE, S2SInterstitialActivity.INTERSTITIAL_TYPE_NATIVE)
                .putExtra("broadcastIdentifier", 7L)
                .putExtra("localExtras", new Bundle());
        return Robolectric.buildActivity(S2SInterstitialActivity.class, intent).setup();
    }

    @Test
    public void aComplaintClosesTheInterstitialAndShieldsTheAd() {
        S2SInterstitialActivity activity = showInterstitial("adx", "c-17").get();
        View button = activity.findViewById(R.id.ll_ad_complaint_btn);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Shown across most of the screen's width, so that each reason reads on its row.
        TestWait.assertAcrossTheScreen(dialog);
        View submit = dialog.findViewById(R.id.btn_summit);
        RadioGroup reasons = dialog.findViewById(R.id.rg_options);

        // No reason chosen: refused.
        submit.performClick();
        assertEquals(activity.getString(R.string.ad_complaint_choose_reason), ShadowToast.getTextOfLatestToast());
        // The last reason ("other") wants words: refused while there are none.
        reasons.check(reasons.getChildAt(reasons.getChildCount() - 1).getId());
        ((EditText) dialog.findViewById(R.id.et_problem)).setText("   ");
        submit.performClick();
        assertEquals(activity.getString(R.string.ad_complaint_problem_hint), ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(ComplaintShield.isShielded("c-17", "test"));

        ((EditText) dialog.findViewById(R.id.et_problem)).setText("Shown far too often");
        submit.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
        assertTrue(ComplaintShield.isShielded("c-17", "test"));
        assertFalse(ComplaintShield.isShielded("c-18", "test"));
    }

    @Test
    public void onlyExchangeAdsOfferAComplaintAndTheShieldEnds() {
        // An ad of another source has no complaint button.
        S2SInterstitialActivity activity = showInterstitial("s2s", "c-20").get();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_ad_complaint_btn).getVisibility());

        // A complaint older than the shield duration no longer shields, and is dropped from the
        // stored list; a malformed entry is skipped without losing the others.
        long now = System.currentTimeMillis();
        SharedPreferencesHelper.setString("complaint_items",
                "old," + (now - ComplaintShield.getShieldDuration() - 1000) + ";bad;new," + now + ";",
                "ovs_ad_complaint_file");
        assertFalse(ComplaintShield.isShielded("old", "test"));
        assertTrue(ComplaintShield.isShielded("new", "test"));
        assertFalse(ComplaintShield.loadComplaintItems().containsKey("old"));
        assertEquals(1, ComplaintShield.loadComplaintItems().size());
    }
}

/*
 * Checks three ad rules under Robolectric. Consent stored per network decides which networks stay
 * in a native waterfall and whether AdMob is flagged non-personalized. A GDPR build posts device
 * info to the ad server with no MD5 or SHA-1 of the Android ID. A member is refused the premium
 * upsell with reason "is vip", and a recorded interstitial close is used up by one check. Each
 * test starts by resetting shared singletons through TestReset.
 */
package cn.norvavio.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.provider.Settings;

import cn.norvavio.business.consent.GdprConsent;
import cn.norvavio.business.editor.InsAdBillingHelper;
import cn.norvavio.business.priority.AdPlatform;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.TestReset;

import com.google.ads.consent.ConsentStatus;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.mopub.common.util.AdConfigUtil;
import com.mopub.nativeads.AdResponseWrapper;
import com.mopub.network.AdResponse;
import com.norvavio.overseaad.s2s.util.DeviceInfo;
import com.norvavio.overseaad.s2s.util.MD5Util;
import com.norvavio.overseaad.s2s.util.SHA1Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import kotlin.Pair;

/**
 * The rules the scenes stand on: the user's consent per network shaping the waterfall, and the
 * ad-to-premium upsell kept from members.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRulesTest {

    @Before
    public void setUp() throws Exception {
        TestReset.singletons();
    }

    @Test
    public void withoutConsentFacebookLeavesTheWaterfallAndAdMobGoesNonPersonalized() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String config = "[{\"placement\":\"com.mopub.nativeads.FacebookNative\",\"placement_id\":\"f\"},"
                + "{\"placement\":\"com.mopub.nativeads.AdMobEventNative\",\"placement_id\":\"a\"},"
                + "{\"placement\":\"com.mopub.nativeads.KS2SEventNative\",\"ad_type\":\"2\"}]";

        // A stored choice stays; only an unknown one becomes personalized at start.
        GdprConsent.setConsentStatus(app, AdPlatform.FacebookPlatform.INSTANCE, ConsentStatus.NON_PERSONALIZED);
        GdprConsent.setConsentStatus(app, AdPlatform.AdMobPlatform.INSTANCE, ConsentStatus.NON_PERSONALIZED);
        // applyGdprSettings reads the stored statuses and sets the AdConfigUtil flags, so both
        // Facebook and AdMob read as closed after non-personalized choices.
        BusinessAdSdk.INSTANCE.applyGdprSettings();
        assertFalse(AdConfigUtil.isFbGdprOpen());
        assertFalse(AdConfigUtil.isAdmobGdprOpen());
        assertEquals(ConsentStatus.PERSONALIZED, GdprConsent.getConsentStatus(app, AdPlatform.S2SPlatform.INSTANCE));

        // Each loopPick returns the next usable entry of the config. Facebook lacks consent and is
        // skipped, so the first pick is AdMob, carrying NON_PERSONALIZED "1". The second pick is
        // the S2S entry, and the third is null because the list is spent.
        AdResponseWrapper wrapper = new AdResponseWrapper(config);
        AdResponse first = wrapper.loopPick("107105");
        assertEquals("com.mopub.nativeads.AdMobEventNative", first.getCustomEventClassName());
        assertEquals("1", first.getServerExtras().get(AdResponseWrapper.NON_PERSONALIZED));
        assertEquals("com.mopub.nativeads.KS2SEventNative", wrapper.loopPick("107105").getCustomEventClassName());
        assertNull(wrapper.loopPick("107105"));

        GdprConsent.setConsentStatus(app, AdPlatform.FacebookPlatform.INSTANCE, ConsentStatus.PERSONALIZED);
        GdprConsent.setConsentStatus(app, AdPlatform.AdMobPlatform.INSTANCE, ConsentStatus.PERSONALIZED);
        BusinessAdSdk.INSTANCE.applyGdprSettings();
        // A new wrapper is built because the one above is exhausted. It starts again at the first
        // entry, which Facebook now keeps.
        AdResponseWrapper consented = new AdResponseWrapper(config);
        assertEquals("com.mopub.nativeads.FacebookNative", consented.loopPick("107105").getCustomEventClassName());
        // This second pick is the AdMob entry; with consent given it carries no NON_PERSONALIZED
        // extra.
        assertNull(consented.loopPick("107105").getServerExtras().get(AdResponseWrapper.NON_PERSONALIZED));
    }

    @Test
    public void aGdprBuildSendsTheAdServerNoHashOfTheAndroidId() {
        Application app = RuntimeEnvironment.getApplication();
        // Gives DeviceInfo.initAll a known Android ID, so the posted body can be searched for its
        // hashes.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        // A precondition: the hash rule is checked only for a GDPR build.
        assertTrue(AdConfigUtil.isGdprVersion());
        DeviceInfo info = new DeviceInfo();
        info.initAll(app);
        String posted = info.getHttpPostString();
        // The posted body is the failure message, so a failing run prints what was sent.
        assertFalse(posted, posted.contains(MD5Util.getMD5("9774d56d682e549c")));
        assertFalse(posted, posted.contains(SHA1Util.sha1("9774d56d682e549c")));
    }

    @Test
    public void membersAreNeverSentToTheUpsellAndOneCloseGivesOneAttempt() {
        // Member time one day ahead (86,400,000 ms = 24 h) makes the user a member for the whole
        // test.
        AccountPrefs.getInstance().setMemberTime(System.currentTimeMillis() + 86_400_000L);
        Pair<Boolean, String> nativeClose = InsAdBillingHelper.INSTANCE.tryShowNativeBilling();
        assertFalse(nativeClose.getFirst());
        assertEquals("is vip", nativeClose.getSecond());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Records one interstitial close for the exit scene; showInsAdBilling consumes it.
        InsAdBillingHelper.INSTANCE.markInsClosed("scene_page_exit");
        assertFalse(InsAdBillingHelper.INSTANCE.showInsAdBilling(activity));
        Bundle check = null;
        // Keeps the last logged event whose action is show_billing_dlg, which is the refusal just
        // sent.
        for (FirebaseAnalytics.Event event : FirebaseAnalytics.getInstance(activity).getLoggedEvents()) {
            if ("show_billing_dlg".equals(event.params.getString("action"))) {
                check = event.params;
            }
        }
        assertEquals("is vip", check.getString("reason"));
        assertEquals("scene_page_exit", check.getString("scene_name"));
        // The close was used up: the next check finds none waiting and sends nothing.
        int events = FirebaseAnalytics.getInstance(activity).getLoggedEvents().size();
        // The close was consumed above, so this second check returns false and logs no event,
        // which keeps the count unchanged.
        assertFalse(InsAdBillingHelper.INSTANCE.showInsAdBilling(activity));
        assertEquals(events, FirebaseAnalytics.getInstance(activity).getLoggedEvents().size());
    }
}

package cn.norvavio.pdf.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import cn.norvavio.pdf.pay.activity.NewRetainActivity;
import cn.norvavio.pdf.pay.dialog.FreeMemberDialog;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.billing.fragment.BillingStyle3Fragment;
import cn.norvavio.pdf.pay.view.editor.BillingSubscribeActivity;
import cn.norvavio.pdf.pay.view.widget.dialog.BillingRetainDialog;
import cn.norvavio.pdf.login.SignInTest;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.share.TestWait;
import cn.norvavio.pdf.share.util.AppInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Collections;

import accountserver.AccountServer;

/**
 * The paywall opened through Billing's route builder shows its default (style 3) page; a
 * sign-in that it asked for returns to it, and an unpaid user is no member, so it stays open; the
 * store is not there (the billing stand-in answers unpaid), so the app says so, and backing out of
 * that closes the page without a purchase result and leaves the user unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class PaywallTest {

    private AccountServer server;

    @Before
    public void setUp() throws Exception {
        TestReset.singletons();
        server = AccountServer.start();
    }

    @After
    public void tearDown() throws InterruptedException {
        server.stop();
        CloudValues.restore();
    }

    @Test
    public void theStoreAnswersUnpaidAndThePageClosesWithoutAPurchase() throws InterruptedException {
        BillingSubscribeActivity activity = openPaywall();
        server.addAccount("reader@example.test", "secret1");
        SignInTest.signInWithEmail("reader@example.test", "secret1");
        try {
            // The sign-in that the page starts for a purchase (request 10003) comes back signed in.
            AppInfo.launchLogin(activity, "subscription", 1, 10003, false);
            shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent,
                    Activity.RESULT_OK, null);
            shadowOf(Looper.getMainLooper()).idle();
            assertFalse(activity.isFinishing());
            assertNotEquals(10087, shadowOf(activity).getResultCode());
        } finally {
            SignInTest.signOut();
        }
        assertNotNull(page(activity));
        TestWait.tap(activity.getWindow().getDecorView(), activity.getString(R.string.pdf_pay_member_billing_buy_title));

        Dialog storeMissing = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof FreeMemberDialog && dialog.isShowing()) {
                storeMissing = dialog;
            }
        }
        assertNotNull(storeMissing);
        assertFalse(activity.isFinishing());
        TestWait.tap(storeMissing.getWindow().getDecorView(), activity.getString(R.string.pay_dialog_close));

        assertTrue(activity.isFinishing());
        assertNotEquals(10087, shadowOf(activity).getResultCode());
        assertFalse(Billing.isVip());
    }

    /**
     * The retain page (/pay/activity/new/retain): with a persuade scene in the cloud config,
     * backing out of the paywall shows the retain sheet instead of closing; the sheet ignores back,
     * and its close button ends it and, through the paywall, the paywall too, with no purchase.
     */
    @Test
    public void backingOutShowsTheRetainPageThenClosesWithoutAPurchase() throws InterruptedException {
        BillingSubscribeActivity activity = openPaywallWithRetainPage();
        ShadowActivity.IntentForResult started = backOut(activity);
        NewRetainActivity retain = retainPage(started);
        retain.onBackPressed();
        assertFalse(retain.isFinishing());
        TestWait.tap(retain.getWindow().getDecorView(), retain.getString(R.string.pdf_pay_member_billing_close));
        assertTrue(retain.isFinishing());

        shadowOf(activity).receiveResult(started.intent, shadowOf(retain).getResultCode(), shadowOf(retain).getResultIntent());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());
        assertNotEquals(10087, shadowOf(activity).getResultCode());
        assertFalse(Billing.isVip());
    }

    /**
     * Backing out of the paywall with no persuade scene: the retain dialog shows across most
     * of the screen's width, and its "No thanks" closes it and the paywall, with no purchase.
     */
    @Test
    public void backingOutShowsTheRetainDialogWhoseNoThanksClosesThePage() {
        BillingSubscribeActivity activity = openPaywall();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog retain = ShadowDialog.getLatestDialog();
        assertTrue(retain instanceof BillingRetainDialog && retain.isShowing());
        assertFalse(activity.isFinishing());
        TestWait.assertAcrossTheScreen(retain);

        TestWait.tap(retain.getWindow().getDecorView(), activity.getString(R.string.pdf_pay_member_retain_give_up));
        assertFalse(retain.isShowing());
        assertTrue(activity.isFinishing());
        assertNotEquals(10087, shadowOf(activity).getResultCode());
        assertFalse(Billing.isVip());
    }

    /**
     * The retain page's buy button: it hands the purchase back to the paywall, where the
     * store (absent) answers unpaid; the paywall stays open with the store's message.
     */
    @Test
    public void buyingFromTheRetainPageIsAnsweredUnpaid() throws InterruptedException {
        BillingSubscribeActivity activity = openPaywallWithRetainPage();
        ShadowActivity.IntentForResult started = backOut(activity);
        NewRetainActivity retain = retainPage(started);
        TestWait.tap(retain.getWindow().getDecorView(), retain.getString(R.string.pdf_pay_member_subscribe_save_try));
        assertTrue(retain.isFinishing());

        shadowOf(activity).receiveResult(started.intent, shadowOf(retain).getResultCode(), shadowOf(retain).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        boolean storeMissing = false;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            storeMissing |= dialog instanceof FreeMemberDialog && dialog.isShowing();
        }
        assertTrue(storeMissing);
        assertFalse(activity.isFinishing());
        assertFalse(Billing.isVip());
    }

    /** The paywall with a persuade scene in the cloud config, so that backing out shows the retain page. */
    private static BillingSubscribeActivity openPaywallWithRetainPage() throws InterruptedException {
        CloudValues.serve(Collections.singletonMap("persuade_scene", "convert"));
        return openPaywall();
    }

    /** Backs out of the paywall, which stays open and starts the retain page. */
    private static ShadowActivity.IntentForResult backOut(BillingSubscribeActivity activity) {
        activity.onBackPressed();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertFalse(activity.isFinishing());
        assertEquals(NewRetainActivity.class.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    private static NewRetainActivity retainPage(ShadowActivity.IntentForResult started) {
        NewRetainActivity retain = Robolectric.buildActivity(NewRetainActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return retain;
    }

    private static BillingSubscribeActivity openPaywall() {
        new Billing.BillingRouteBuilder().withOrigin("home").withFuncType("convert")
                .navigateTo(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        BillingSubscribeActivity activity = Robolectric.buildActivity(BillingSubscribeActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static BillingStyle3Fragment page(BillingSubscribeActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof BillingStyle3Fragment) {
                return (BillingStyle3Fragment) fragment;
            }
        }
        return null;
    }
}

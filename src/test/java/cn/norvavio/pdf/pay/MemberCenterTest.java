/*
 * Tests drive the member center and My subscription screens under Robolectric by the route the app
 * uses: a launcher call or an ARouter path posts the start, the Intent is read back from the
 * application's shadow, and the activity is built from that Intent so it sees the same extras.
 * Each check then idles the main looper and asks which fragment holds the container, or which
 * activity was started for a result and with what request code. Tests that need a session start a
 * local AccountServer, add an account, serve paytm_local through CloudValues and sign in. Their
 * finally blocks sign out, stop the server and restore the cloud values, even when an assertion
 * fails.
 */
package cn.norvavio.pdf.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import cn.norvavio.pdf.login.SignInTest;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.pay.view.common.center.fragment.PrivilegeDescriptionFragment;
import cn.norvavio.pdf.pay.view.common.center.fragment.SubscriptionMainFragment;
import cn.norvavio.pdf.pay.view.common.center.fragment.SubscriptionOrderFragment;
import cn.norvavio.pdf.pay.view.editor.paytm.PayTmPayActivity;
import cn.norvavio.pdf.login.view.SingleLoginActivity;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.share.TestWait;
import cn.norvavio.pdf.user.binding.SubscriptionBinding;
import cn.norvavio.pdf.user.subscription.MySubscriptionActivity;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.function.Predicate;

import accountserver.AccountServer;

/**
 * The member center opened as the Me tab opens it (launch(1)) shows the subscription page,
 * with no membership header for an unpaid user; its privileges page opens over it; without a
 * session the order list asks for a sign-in first (request code 10002) and does not open.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterTest {

    @Before
    public void resetSingletons() throws Exception {
        // Runs before each test, so singleton state left by an earlier test in the same run is
        // cleared before this one starts.
        TestReset.singletons();
    }

    @Test
    public void theOrderListWaitsForASignIn() {
        // launch(1) does not return the activity; it only starts one, so the next started Intent
        // is taken from the application shadow and built with setup(), which runs the activity
        // through its start-up lifecycle.
        MemberCenterActivity.launch(1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MemberCenterActivity activity = Robolectric.buildActivity(MemberCenterActivity.class, intent).setup().get();
        // current() idles the looper first, so the fragment added while the activity starts is
        // committed before it is looked up.
        assertTrue(current(activity) instanceof SubscriptionMainFragment);
        View screen = activity.getWindow().getDecorView();
        // Texts come from the app's resources rather than literals, so the checks follow the same
        // strings the screen binds; with no session these are the unpaid subscription texts.
        TestWait.shown(screen, activity.getString(R.string.pdf_pay_member_permission_no_vip_subscription));
        TestWait.shown(screen, activity.getString(R.string.pdf_pay_account_user_sign_status));
        TestWait.tap(screen, activity.getString(R.string.pdf_pay_member_wps_subscription_privilege_description_title));
        assertTrue(current(activity) instanceof PrivilegeDescriptionFragment);
        // Back pops the privileges page, and current() is expected to find the subscription page
        // in the container again.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(current(activity) instanceof SubscriptionMainFragment);
        TestWait.tap(screen, activity.getString(R.string.pdf_pay_member_wps_subscription_mine_order_title));
        // With no session the orders row starts a sign-in for a result instead of showing orders;
        // the request code and the target class are both checked.
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(login);
        assertEquals(10002, login.requestCode);
        assertEquals(SingleLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The container still holds the subscription page, so the order list was not shown before
        // the sign-in.
        assertTrue(current(activity) instanceof SubscriptionMainFragment);
    }

    /**
     * The Paytm page: the member center shows the signed-in user's nickname; where the cloud
     * config turns on Indian payments (paytm_local), a signed-in user's order list has a "more
     * orders" button that opens
     * /payPay/pay/view/editor/paytm/PayTmPayActivity (request 10009) on the order page's address;
     * its back button closes it.
     */
    @Test
    public void moreOrdersOpenTheOrderPageInThePaytmPage() throws Exception {
        // The account server is started before the try, so the finally block only stops a server
        // that exists.
        AccountServer server = AccountServer.start();
        try {
            server.addAccount("reader@example.test", "secret1");
            // The Paytm switch is served before sign-in and before the member center is built.
            CloudValues.serve(Collections.singletonMap("paytm_local", "true"));
            SignInTest.signInWithEmail("reader@example.test", "secret1");
            MemberCenterActivity.launch(1);
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            MemberCenterActivity activity = Robolectric.buildActivity(MemberCenterActivity.class, intent).setup().get();
            View screen = activity.getWindow().getDecorView();
            TestWait.shown(screen, "reader");
            TestWait.tap(screen, activity.getString(R.string.pdf_pay_member_wps_subscription_mine_order_title));
            // Signed in, the same orders row opens the order fragment in place instead of starting
            // a sign-in.
            assertTrue(current(activity) instanceof SubscriptionOrderFragment);

            TestWait.tap(screen, activity.getString(R.string.pdf_pay_editor_pay_method_more_order));
            ShadowActivity.IntentForResult paytm = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(10009, paytm.requestCode);
            // The Paytm page is built from the exact Intent the order page started, so the checks
            // below see the address it was given.
            PayTmPayActivity page = Robolectric.buildActivity(PayTmPayActivity.class, paytm.intent).setup().get();
            WebView webView = page.findViewById(R.id.web_view);
            assertEquals("https://www.pdfreader.example/subscription/", shadowOf(webView).getLastLoadedUrl());
            assertFalse(page.isFinishing());
            // The back button is taken to be the title bar's ImageButton; its click should finish
            // the page.
            tapInTitleBar(page, child -> child instanceof ImageButton);
            assertTrue(page.isFinishing());
        } finally {
            // Cleanup runs whether or not an assertion failed: sign out first, then stop the
            // server, then return the cloud config to defaults.
            SignInTest.signOut();
            server.stop();
            CloudValues.restore();
        }
    }

    /**
     * My subscription (/login/MySubscriptionActivity): the privileges are listed; signed
     * out, its orders ask for a sign-in first (10002); signed in where the cloud config turns on
     * Indian payments, its orders show with a "more orders" that opens the Paytm page (10009) on
     * the order page's address.
     */
    @Test
    public void mySubscriptionListsPrivilegesAndItsOrdersWaitForASignIn() throws Exception {
        // The screen is opened by its router path from the application context, and the started
        // Intent is read back the same way as for the member center.
        ARouter.getInstance().build("/login/MySubscriptionActivity").navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MySubscriptionActivity activity = Robolectric.buildActivity(MySubscriptionActivity.class, intent).setup().get();
        // Idling lets work posted during start-up run, so the list is filled before its adapter is
        // counted.
        shadowOf(Looper.getMainLooper()).idle();
        // The first child of the content frame is the inflated layout root, which is the view data
        // binding attached its binding to.
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        SubscriptionBinding binding = DataBindingUtil.getBinding(page);
        String[] privileges = activity.getResources().getStringArray(
                cn.norvavio.pdf.user.R.array.pdf_editor_member_privilege_title_arrays);
        // The list shows one row per entry of the privilege title array, for example 5 titles give
        // 5 rows.
        assertEquals(privileges.length, binding.list.getAdapter().getItemCount());
        TestWait.shown(page, privileges[0]);

        String orders = activity.getString(R.string.pdf_pay_member_wps_subscription_mine_order_title);
        TestWait.tap(page, orders);
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(10002, login.requestCode);
        assertEquals(SingleLoginActivity.class.getName(), login.intent.getComponent().getClassName());

        AccountServer server = AccountServer.start();
        try {
            server.addAccount("reader@example.test", "secret1");
            CloudValues.serve(Collections.singletonMap("paytm_local", "true"));
            SignInTest.signInWithEmail("reader@example.test", "secret1");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // past the rows' double-tap guard
            TestWait.tap(page, orders);
            TestWait.tap(page, activity.getString(R.string.pdf_pay_editor_pay_method_more_order));
            ShadowActivity.IntentForResult paytm = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(10009, paytm.requestCode);
            assertEquals(PayTmPayActivity.class.getName(), paytm.intent.getComponent().getClassName());
            // Here the address is read from the pay_tm_page_html extra of the started Intent; the
            // page itself is not built.
            assertEquals("https://www.office-suite.example/subscription/", paytm.intent.getStringExtra("pay_tm_page_html"));
        } finally {
            SignInTest.signOut();
            server.stop();
            CloudValues.restore();
        }
    }

    /**
     * Clicks the first title bar child that matches the predicate and stops there; if none matches
     * it throws AssertionError, so the test fails.
     */
    private static void tapInTitleBar(Activity activity, Predicate<View> which) {
        ViewGroup titleBar = activity.findViewById(R.id.title_bar);
        for (int i = 0; i < titleBar.getChildCount(); i++) {
            if (which.test(titleBar.getChildAt(i))) {
                titleBar.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no such button in the title bar");
    }

    private static Fragment current(MemberCenterActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        // The container id is the one the member center swaps its pages in; the result is null if
        // no fragment is attached there.
        return activity.getSupportFragmentManager().findFragmentById(R.id.pdf_converter_subscription_order);
    }
}

package cn.norvavio.pdf.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import cn.norvavio.base.util.JsonFileUtil;
import cn.norvavio.pdf.login.auth.LoginCallback;
import cn.norvavio.pdf.login.binding.EditAccountBinding;
import cn.norvavio.pdf.login.session.LoginManager;
import cn.norvavio.pdf.login.signin.LoginResult;
import cn.norvavio.pdf.login.signin.email.EmailLoginTask;
import cn.norvavio.pdf.login.view.LoginActivity;
import cn.norvavio.pdf.login.view.SingleLoginActivity;
import cn.norvavio.pdf.login.view.fragment.EmailLoginFragment;
import cn.norvavio.pdf.login.view.fragment.MainLoginFragment;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.account.UserAccount;
import cn.norvavio.pdf.share.common.context.AppContext;
import cn.norvavio.pdf.share.util.AppInfo;
import cn.norvavio.pdf.share.TestReset;
import cn.norvavio.pdf.share.TestWait;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import accountserver.AccountServer;

/**
 * The sign-in screen reached by its route; the e-mail page signs in against the account
 * server (stubs/accountserver, through the pay_server_host setting): a wrong password keeps the
 * screen open and signs nobody in; the right one ends it with RESULT_OK and keeps the account until
 * sign-out clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Rule
    public final ReaderAccount account = new ReaderAccount();

    @Before
    public void setUp() throws Exception {
        TestReset.singletons();
    }

    /** The account server stand-in, for one test, with the account reader@example.test (password secret1). */
    public static final class ReaderAccount extends ExternalResource {

        AccountServer server;

        @Override
        protected void before() throws Throwable {
            server = AccountServer.start();
            server.addAccount("reader@example.test", "secret1");
        }

        @Override
        protected void after() {
            server.stop();
        }
    }

    @Test
    public void signInWithEmailKeepsTheAccountUntilSignOut() {
        LoginActivity activity = openEmailPage();
        signIn(activity, "reader@example.test", "wrong");
        assertFalse(activity.isFinishing());
        assertNull(LoginManager.getCurrentUser());
        assertEquals(activity.getString(R.string.login_account_failed_check_account_and_password),
                ShadowToast.getTextOfLatestToast());

        signIn(activity, "reader@example.test", "secret1");
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("reader@example.test", LoginManager.getCurrentUser().getUserId());
        assertEquals("reader@example.test", AccountPrefs.getInstance().getAccountEmail());

        signOut();
        assertNull(LoginManager.getCurrentUser());
        assertEquals("", AccountPrefs.getInstance().getWpsSid());
    }

    /**
     * After sign-out the app's next start finds no account kept (LoginConfigStore reads it
     * from user_login_config under the app's files).
     */
    @Test
    public void signOutKeepsNoAccountForTheNextStart() throws Exception {
        signInWithEmail("reader@example.test", "secret1");
        signOut();
        String config = AppContext.getInstance().getStorage().getFilesPath() + "/user_login_config";
        assertNull(JsonFileUtil.readObject(config, UserAccount.class));
    }

    /**
     * Google sign-in as the app asks for it (AppInfo.launchLogin): Play services are absent
     * here, so the sign-in screen says so, closes cancelled with the error and its code for the
     * caller, and signs nobody in.
     */
    @Test
    public void googleSignInWithoutPlayServicesReturnsItsError() {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AppInfo.launchLogin(caller, "member_center", 1, 10002, false);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(10002, started.requestCode);
        SingleLoginActivity login = Robolectric.buildActivity(SingleLoginActivity.class, started.intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(login.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        assertEquals(LoginResult.CODE_GOOGLE_SERVICE_ERROR, shadowOf(login).getResultIntent().getIntExtra("code", -1));
        assertEquals(login.getString(R.string.login_devices_error_google), ShadowToast.getTextOfLatestToast());
        assertNull(LoginManager.getCurrentUser());
    }

    /**
     * The e-mail sign-in with the account server out of reach: the attempt fails without a
     * session; its progress goes, the page stays open and nobody is signed in.
     */
    @Test
    public void signInWithTheServerOutOfReachSignsNobodyIn() {
        account.server.stop();
        LoginActivity activity = openEmailPage();
        send(activity, "reader@example.test", "secret1");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(progress).hasBeenDismissed());
        assertFalse(activity.isFinishing());
        assertNull(LoginManager.getCurrentUser());
        assertEquals("", AccountPrefs.getInstance().getWpsSid());
    }

    /**
     * A wrong password on the e-mail page is told once; back on the page after another
     * page, it is not told again.
     */
    @Test
    public void backOnTheEmailPageDoesNotTellAWrongPasswordAgain() {
        LoginActivity activity = openEmailPage();
        signIn(activity, "reader@example.test", "wrong");
        EmailLoginFragment page = (EmailLoginFragment) fragmentIn(activity);
        Fragment other = new Fragment();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.pdf_user_login_content, other).addToBackStack(null).commit();
        fragmentIn(activity);
        ShadowToast.reset();
        activity.onBackPressed();
        assertEquals(page, fragmentIn(activity));
        assertEquals(0, ShadowToast.shownToastCount());

        signIn(activity, "reader@example.test", "wrong");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /**
     * Google on the sign-in page (MainLoginFragment, through ThirdPartyLoginViewModel):
     * without Play services the page says so, stays open and signs nobody in.
     */
    @Test
    public void googleOnTheSignInPageWithoutPlayServicesSaysSo() {
        LoginActivity activity = signInPageAfterAGoogleTap();

        assertEquals(activity.getString(R.string.login_devices_error_google), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(LoginManager.getCurrentUser());
    }

    /**
     * Back from the e-mail page to the sign-in page, the Google answer already shown is not
     * shown again, and a second Google tap says so once.
     */
    @Test
    public void backOnTheSignInPageShowsEachGoogleAnswerOnce() {
        LoginActivity activity = signInPageAfterAGoogleTap();
        TestWait.tap(activity.getWindow().getDecorView(), activity.getString(R.string.login_with_email));
        fragmentIn(activity);
        ShadowToast.reset();
        activity.onBackPressed();
        assertTrue(fragmentIn(activity) instanceof MainLoginFragment);
        assertEquals(0, ShadowToast.shownToastCount());

        TestWait.tap(activity.getWindow().getDecorView(), activity.getString(R.string.login_with_google));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** Opens the sign-in page by its route, taps Google and waits for the page's answer. */
    private static LoginActivity signInPageAfterAGoogleTap() {
        ARouter.getInstance().build("/pdfLogin/account/LoginActivity").navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        fragmentIn(activity);
        ShadowToast.reset();
        TestWait.tap(activity.getWindow().getDecorView(), activity.getString(R.string.login_with_google));
        waitFor(() -> ShadowToast.getLatestToast() != null);
        return activity;
    }

    /** The app's sign-out (its server call, then the kept account dropped); other tests use it to end signed out. */
    public static void signOut() {
        boolean[] done = new boolean[1];
        LoginManager.logout(AccountPrefs.getInstance().getWpsSid(), new LoginManager.LoginCallback() {
            @Override
            public void onSuccess(String result) {
                done[0] = true;
            }

            @Override
            public void onFailure() {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
    }

    /** Signs in with e-mail as the e-mail page does (EmailLoginTask), so a session is kept; other tests start signed in with it. */
    public static void signInWithEmail(String email, String password) throws InterruptedException {
        String[] result = new String[1];
        new EmailLoginTask(email, password, new LoginCallback() {
            @Override
            public void onSuccess(String value) {
                result[0] = value;
            }

            @Override
            public void onFailure(LoginResult error) {
                result[0] = "failed";
            }
        }).start();
        waitFor(() -> result[0] != null);
        assertEquals("ok", result[0]);
    }

    private LoginActivity openEmailPage() {
        ARouter.getInstance().build("/pdfLogin/account/LoginActivity").navigation(RuntimeEnvironment.getApplication());
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class, intent).setup();
        LoginActivity activity = controller.get();
        assertTrue(fragmentIn(activity) instanceof MainLoginFragment);
        TestWait.tap(activity.getWindow().getDecorView(), activity.getString(R.string.login_with_email));
        return activity;
    }

    private void signIn(LoginActivity activity, String email, String password) {
        ShadowToast.reset();
        send(activity, email, password);
        waitFor(() -> activity.isFinishing() || ShadowToast.getLatestToast() != null);
    }

    /** Types the e-mail and password into the e-mail page and taps its sign-in button. */
    private void send(LoginActivity activity, String email, String password) {
        EmailLoginFragment page = (EmailLoginFragment) fragmentIn(activity);
        EditAccountBinding binding = page.getBinding();
        binding.accountInput.setText(email);
        binding.passwordInput.setText(password);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(binding.actionText.isEnabled());
        TestWait.tap(activity.getWindow().getDecorView(), activity.getString(R.string.login_account_sign_in));
    }

    private static Fragment fragmentIn(LoginActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.pdf_user_login_content);
    }

    private static void waitFor(BooleanSupplier condition) {
        TestWait.idleUntil(condition, 10_000);
    }
}

package cn.norvavio.pdf.pay;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.core.util.Pair;

import cn.norvavio.pdf.login.SignInTest;
import cn.norvavio.pdf.pay.membership.PermitInfo;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.utils.MemberUtils;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.TestReset;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The membership rules under the paywall and the paid features: the app starts unpaid, the
 * permit check against the account server (stubs/accountserver, the pay_server_host setting)
 * leaves it unpaid, and only a membership expiry ahead of now counts as paid.
 */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

    @Rule
    public final SignInTest.ReaderAccount account = new SignInTest.ReaderAccount();

    @Before
    public void setUp() throws Exception {
        TestReset.singletons();
    }

    @Test
    public void onlyAnExpiryAheadCountsAsPaidAndThePermitCheckGivesNone() {
        assertFalse(Billing.isVip());
        Pair<PermitInfo, Throwable> result = MemberUtils.checkPermit("reader@example.test");
        assertNull(result.second);
        assertFalse(Billing.isVip());

        AccountPrefs.getInstance().setMemberTime(System.currentTimeMillis() + 86_400_000L);
        assertTrue(Billing.isVip());
        AccountPrefs.getInstance().setMemberTime(System.currentTimeMillis() - 60_000L);
        assertFalse(Billing.isVip());
    }
}

package cn.norvavio.pdf.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.Fragment;

import cn.norvavio.pdf.pay.binding.BillingStyle2BaseBinding;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.pay.view.common.center.fragment.PrivilegeDescriptionFragment;
import cn.norvavio.pdf.pay.view.common.center.fragment.SubscriptionMainFragment;
import cn.norvavio.pdf.login.view.SingleLoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * Job 33: the member center opened as the Me tab opens it (launch(1)) shows the subscription page;
 * its privileges page opens over it; without a session the order list asks for a sign-in first
 * (request code 10002) and does not open.
 */
@RunWith(RobolectricTestRunner.class)
public class MemberCenterTest {

    @Test
    public void theOrderListWaitsForASignIn() {
        MemberCenterActivity.launch(1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        MemberCenterActivity activity = Robolectric.buildActivity(MemberCenterActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        SubscriptionMainFragment page = (SubscriptionMainFragment) current(activity);
        BillingStyle2BaseBinding binding = (BillingStyle2BaseBinding) page.getBinding();

        binding.tvNote.performClick();
        assertTrue(current(activity) instanceof PrivilegeDescriptionFragment);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();

        SubscriptionMainFragment main = (SubscriptionMainFragment) current(activity);
        ((BillingStyle2BaseBinding) main.getBinding()).tvPriceTag.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(login);
        assertEquals(10002, login.requestCode);
        assertEquals(SingleLoginActivity.class.getName(), login.intent.getComponent().getClassName());
        assertTrue(current(activity) instanceof SubscriptionMainFragment);
    }

    private static Fragment current(MemberCenterActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.pdf_converter_subscription_order);
    }
}

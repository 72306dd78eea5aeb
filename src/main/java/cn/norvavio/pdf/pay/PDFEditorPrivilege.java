/*
 * Reads flags from the cloud control config to decide whether GDPR consent handling and the
 * subscription gate apply. It combines the gate with the billing state to decide whether the
 * caller is treated as VIP.
 */
package cn.norvavio.pdf.pay;

import android.content.Context;

import androidx.annotation.Keep;

import cn.norvavio.pdf.pay.view.editor.utils.EditorBillingHelper;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;
import cn.norvavio.pdf.share.cloudcontrol.config.CloudControlConfig;
import cn.norvavio.pdf.share.gdpr.GdprConsentHelper;

@Keep
public class PDFEditorPrivilege {

    @Keep
    public static boolean gdprSwitch(Context context) {
        CloudControlConfig config = CloudControlManager.getInstance().getConfig(CloudControlConfig.class);
        // True only when the remote GDPR flag is on and consent is still needed.
        if (config.isGdprSwitch() && GdprConsentHelper.needsConsent()) {
            return true;
        }

        return false;
    }

    @Keep
    public static boolean isVipSwitch(Context context) {
        // With the subscription gate off, every caller counts as VIP. With it on, the answer is
        // whether billing has passed.
        if(!subscriptionSwitch(context)){
            return true;
        }
        boolean billingPassed = EditorBillingHelper.isBillingPassed();
        if (!billingPassed) {
            return false;
        }
        return true;
    }

    @Keep
    public static boolean subscriptionSwitch(Context context) {
        CloudControlConfig config = CloudControlManager.getInstance().getConfig(CloudControlConfig.class);
        if (config.isVipSwitch()) {
            return true;
        }
        return false;
    }
}

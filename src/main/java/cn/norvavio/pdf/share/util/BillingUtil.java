package cn.norvavio.pdf.share.util;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.subscription.SubscriptionHelper;

/**
 * The membership checks of the picture and scan editors: saving without paying is for members
 * only; the usage count reported with a save is today's conversion count.
 */
public final class BillingUtil {

    private BillingUtil() {
    }

    public static boolean isVip() {
        return SubscriptionHelper.isVip(AppContextHolder.getContext());
    }

    public static boolean canSaveWithoutPay() {
        return isVip();
    }

    public static int getUsageTimes() {
        return TempPreferences.getConvertCountToday(AppContextHolder.getContext());
    }
}

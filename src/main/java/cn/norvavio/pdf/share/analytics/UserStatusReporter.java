/*
 * Publishes the account's state as analytics user properties. reportUserStatus reads the session
 * id, membership times, login model, install source and premium-page flag from AccountPrefs and
 * writes each as a string property. A non-empty session id alone decides the signed-in branch.
 * Without one, every account-derived property is written as "0". The install source and
 * premium-page flag are written in both branches.
 */
package cn.norvavio.pdf.share.analytics;

import android.text.TextUtils;

import cn.norvavio.pdf.share.AccountPrefs;

public class UserStatusReporter {
    /**
     * Filled from the holder on the first getInstance call. Any race between threads can only
     * assign that same holder object.
     */
    private static UserStatusReporter instance;

    private UserStatusReporter() {
    }

    public static UserStatusReporter getInstance() {
        if (instance == null) {
            instance = SingletonHolder.INSTANCE;
        }
        return instance;
    }

    private String getInstallSource() {
        return AccountPrefs.getInstance().getEditInstallFrom();
    }

    /**
     * The login model must not be null, since contains is called on it directly. Substrings are
     * tested in order and the first match wins, so "google_mail" counts as "mail". A value
     * matching none of the three also becomes "mail".
     */
    private String getAccountSource() {
        String source = AccountPrefs.getInstance().getEditLoginModel();
        if (source.contains("mail")) {
            source = "mail";
        } else if (source.contains("google")) {
            source = "google";
        } else if (source.contains("facebook")) {
            source = "facebook";
        } else {
            source = "mail";
        }
        return source;
    }

    private static class SingletonHolder {
        private static UserStatusReporter INSTANCE = new UserStatusReporter();
    }

    /**
     * Example: with a session id, memberTime 5000, nowTime 1000 and a clock at 3000,
     * premium_gp_pay is "1" because 5000 > 0, and vip_status is "1" because 3000 > 1000 and 5000 >
     * 3000. With the clock at 6000, vip_status becomes "0" while premium_gp_pay stays "1".
     */
    public void reportUserStatus() {
        boolean isLogin = !TextUtils.isEmpty(AccountPrefs.getInstance().getWpsSid());
        boolean isPremiumPaid;
        boolean isPremiumOpen;

        if (isLogin) {
            long now = System.currentTimeMillis();
            long mTime = AccountPrefs.getInstance().getMemberTime();
            isPremiumPaid = mTime > 0;
            isPremiumOpen = now > AccountPrefs.getInstance().getNowTime() && mTime > now;
            Analytics.setUserProperty("login_status", "1");
            Analytics.setUserProperty("account_source", getAccountSource());
            Analytics.setUserProperty("premium_gp_pay", isPremiumPaid ? "1" : "0");
            Analytics.setUserProperty("vip_status", isPremiumOpen ? "1" : "0");
            Analytics.setUserProperty("member_time", Long.toString(mTime));
        } else {
            Analytics.setUserProperty("login_status", "0");
            Analytics.setUserProperty("account_source", "0");
            Analytics.setUserProperty("premium_gp_pay", "0");
            Analytics.setUserProperty("vip_status", "0");
            Analytics.setUserProperty("member_time", "0");
        }

        Analytics.setUserProperty("install_source", getInstallSource());
        Analytics.setUserProperty("premium_page_show", AccountPrefs.getInstance().isEditEnterPremium() ? "1" : "0");
    }
}

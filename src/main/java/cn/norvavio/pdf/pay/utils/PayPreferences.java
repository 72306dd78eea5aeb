/*
 * Stores pay-related counters, a timestamp, a dialog-shown flag and arbitrary strings in one
 * preference helper created from the app context. The holder class builds the single instance on
 * the first getInstance call, and class loading makes that happen only once.
 */
package cn.norvavio.pdf.pay.utils;

import android.content.Context;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.share.preference.PreferenceHelper;

public class PayPreferences {
    private static final String CANCEL_OR_FAIL_NUM = "pref_editor_pay_cancel_or_fail_num";
    private static final String CANCEL_OR_FAIL_TIME = "pref_editor_pay_cancel_or_fail_time";

    private static final String REPORT_MSG_DIALOG_SHOW = "pref_editor_report_msg_dialog_show";
    private PreferenceHelper prefs;

    public static final PayPreferences getInstance() {
        return PayPreferences.SingletonHolder.instance;
    }

    /**
     * Each getter passes a default of the type it casts to, so an unset key returns 0, 0L, false
     * or an empty string.
     */
    public int getCancelOrFailNum() {
        return (Integer) prefs.get(CANCEL_OR_FAIL_NUM, 0);
    }

    public Long getCancelOrFailTime() {
        return (Long) prefs.get(CANCEL_OR_FAIL_TIME, 0L);
    }

    public boolean isReportMsgDialogShown(){
        return (Boolean) prefs.get(REPORT_MSG_DIALOG_SHOW, Boolean.FALSE);
    }

    public void setCancelOrFailNum(int num) {
        prefs.put(CANCEL_OR_FAIL_NUM, num);
    }

    public void setCancelOrFailTime(Long timeStamp) {
        prefs.put(CANCEL_OR_FAIL_TIME, timeStamp);
    }

    public String getString(String key) {
        return (String) prefs.get(key, "");
    }

    public void putString(String key, String value) {
        prefs.put(key, value);
    }

    private PayPreferences() {
        Context context = AppContextHolder.getContext2();
        this.prefs = new PreferenceHelper(context);
    }

    private static final class SingletonHolder {
        private static final PayPreferences instance = new PayPreferences();
    }
}

/*
 * Reports conversion, sharing, image-preview and subscription-dialog actions in the same way as
 * AnalyticsReporter: a switch over an integer code picks the event name, attribute and value.
 * Every switch method ends in EventLogger, whose bodies are empty, so those calls have no effect.
 * Only reportScreenShow and the two premium-click methods reach Analytics. The class has no
 * fields, and callers use one shared instance built by a holder class on first access.
 */
package cn.norvavio.pdf.share.analytics;

import android.os.Bundle;

import java.util.AbstractMap;
import java.util.Map;

public class ConvertReporter {

    /**
     * The nested class is initialised, and the instance created, only on the first getInstance
     * call. JVM class initialisation makes this thread-safe.
     */
    private static final class SingletonHolder {
        private static final ConvertReporter INSTANCE = new ConvertReporter();
    }

    public static ConvertReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Codes 71 to 74 record where the poor-conversion feedback was opened from, as click values.
     * Codes 75 and 76 record the outcome as a status. Other codes are ignored.
     */
    public void reportFeedbackPoorConversion(int action) {
        switch (action) {
            case 71:
                EventLogger.logEventWithValue("feedback_poorconversion", "click", "history");
                break;
            case 72:
                EventLogger.logEventWithValue("feedback_poorconversion", "click", "batch");
                break;
            case 73:
                EventLogger.logEventWithValue("feedback_poorconversion", "click", "share");
                break;
            case 74:
                EventLogger.logEventWithValue("feedback_poorconversion", "click", "me");
                break;
            case 75:
                EventLogger.logEventWithValue("feedback_poorconversion", "status", "successful");
                break;
            case 76:
                EventLogger.logEventWithValue("feedback_poorconversion", "status", "cancel");
                break;
        }
    }

    public void reportErrorType(int action, String errorType) {
        // Only action 18 is reported. The error type string is passed through unchanged.
        if (action == 18) {
            EventLogger.logEventWithValue("error_type", "errortype", errorType);
        }
    }

    /**
     * Codes 8 to 16 form three groups of three (notification, document, history). Each group has
     * an entry click, an open-type event and a completion click, all carrying converResult. For
     * example, 12 sends "document_convert_complete_open" with converResult as the opentype. Code
     * 17 sends a "document_click" value instead.
     */
    public void reportNotificationConvert(int action, String converResult) {
        switch (action) {
            case 8:
                EventLogger.logEventWithValue("notification_convert_complete", "click", converResult);
                break;
            case 9:
                EventLogger.logEventWithValue("notification_convert_complete_open", "opentype", converResult);
                break;
            case 10:
                EventLogger.logEventWithValue("notification_convert_complete_click", "click", converResult);
                break;
            case 11:
                EventLogger.logEventWithValue("document_convert", "click", converResult);
                break;
            case 12:
                EventLogger.logEventWithValue("document_convert_complete_open", "opentype", converResult);
                break;
            case 13:
                EventLogger.logEventWithValue("document_convert_complete_click", "click", converResult);
                break;
            case 14:
                EventLogger.logEventWithValue("history_click", "click", converResult);
                break;
            case 15:
                EventLogger.logEventWithValue("history_convert_complete_open", "opentype", converResult);
                break;
            case 16:
                EventLogger.logEventWithValue("history_convert_complete_click", "click", converResult);
                break;
            case 17:
                EventLogger.logEventWithValue("document_click", "click", converResult);

                break;


        }
    }


    /**
     * Code 54 is an "open" event and 56 an "installs" event. Any other code does nothing.
     */
    public void reportMarketPdfInstall(int action, String type) {
        switch (action) {
            case 54:
                EventLogger.logEventWithValue("market_pdf", "open", type);
                break;
            case 56:
                EventLogger.logEventWithValue("market_pdf", "installs", type);

                break;

        }
    }

    public void reportConvertPdfType(int action, String eventValue) {
        // Only action 70 is reported.
        if (action == 70) {
            EventLogger.logEventWithValue("convert_pdf_type", "type", eventValue);
        }
    }

    /**
     * bundle must not be null for codes 1 to 7. Codes 1 to 4 fall back to "nil" when their key is
     * missing or null, while 5 to 7 pass a null value on. Code 2 sends two entries: the type and
     * the file count read from "number". So a bundle holding only type "word" gives type=word and
     * filenum=nil.
     */
    public void reportHomeConvert(int action, Bundle bundle) {
        switch (action) {
            case 1:
                String type = bundle.getString("type", "nil");
                EventLogger.logEventWithValue("home_convert_type", "type", type);
                break;
            case 2:
                String numType = bundle.getString("type", "nil");
                Map.Entry<String, String> typeEntry = new AbstractMap.SimpleEntry<>("type", numType);
                String filenum = bundle.getString("number", "nil");
                Map.Entry<String, String> numEntry = new AbstractMap.SimpleEntry<>("filenum", filenum);
                EventLogger.logEventEntries("home_convert_num", typeEntry, numEntry);
                break;
            case 3:
                String covert = bundle.getString("value", "nil");
                EventLogger.logEventWithValue("home_convert_convert", "click", covert);
                break;
            case 4:
                String convering = bundle.getString("value", "nil");
                EventLogger.logEventWithValue("home_convert_convert_converting", "click", convering);
                break;
            case 5:
                String completeType = bundle.getString("value");
                EventLogger.logEventWithValue("home_convert_complete", "click", completeType);
                break;
            case 6:
                String oprnType = bundle.getString("value");
                EventLogger.logEventWithValue("home_convert_complete_open", "opentype", oprnType);
                break;
            case 7:
                String bottonType = bundle.getString("value");
                EventLogger.logEventWithValue("home_convert_complete_click", "click", bottonType);
                break;


        }

    }

    /**
     * Code 68 logs "delete" and 69 logs "rename". Any other code is ignored.
     */
    public void reportShareOperate(int status) {
        switch (status) {
            case 68:
                EventLogger.logEventWithValue("share_operate", "click", "delete");
                break;
            case 69:
                EventLogger.logEventWithValue("share_operate", "click", "rename");
                break;

        }

    }

    /**
     * Codes 19 to 24 all send keys unchanged as the same "center_me" click. Any other code is
     * ignored.
     */
    public void reportCenterMe(int action, String keys) {
        switch (action) {
            case 19:
                EventLogger.logEventWithValue("center_me", "click", keys);
                break;
            case 20:
                EventLogger.logEventWithValue("center_me", "click", keys);
                break;
            case 21:
                EventLogger.logEventWithValue("center_me", "click", keys);
                break;
            case 22:
                EventLogger.logEventWithValue("center_me", "click", keys);
                break;
            case 23:
                EventLogger.logEventWithValue("center_me", "click", keys);
                break;
            case 24:
                EventLogger.logEventWithValue("center_me", "click", keys);
                break;

        }
    }


    /**
     * Codes 27 and 28 record keys as the dialog type. Codes 29 and 30 record it as a click.
     */
    public void reportSubscriptionDialog(int actionStatus, String keys) {
        switch (actionStatus) {
            case 27:
                EventLogger.logEventWithValue("pay_subscriptiondialog", "dialogtype", keys);
                break;
            case 28:
                EventLogger.logEventWithValue("pay_subscriptiondialog", "dialogtype", keys);
                break;
            case 29:
                EventLogger.logEventWithValue("pay_subscriptiondialog", "click", keys);
                break;
            case 30:
                EventLogger.logEventWithValue("pay_subscriptiondialog", "click", keys);
                break;


        }
    }

    public void reportConvertComplete(int action, String complete) {
        // Only code 55 is matched.
        switch (action) {
            case 55:
                EventLogger.logEventWithValue("document_convert_complete", "click", complete);
                break;

        }
    }

    /**
     * Codes 65, 66 and 67 give the delete, share and save-to-album clicks.
     */
    public void reportPreviewImageClick(int action) {
        switch (action) {
            case 65:
                EventLogger.logEventWithValue("preview_image", "click", "delete");
                break;
            case 66:
                EventLogger.logEventWithValue("preview_image", "click", "share");
                break;
            case 67:
                EventLogger.logEventWithValue("preview_image", "click", "savetoalbum");
                break;

        }

    }

    /**
     * Builds the same "screen_show" event as AnalyticsReporter.reportScreenShow.
     */
    public void reportScreenShow(String value) {
        Analytics.trackEventWithParam("screen_show", "item", value);
    }

    /**
     * Bare Analytics events with no parameters. The two premium clicks differ only in event name.
     */
    public void reportPremiumTopClick() {
        Analytics.trackEvent("center_premium_top_click");
    }

    public void reportPremiumMyClick() {
        Analytics.trackEvent("center_premium_my_click");
    }
}

/*
 * Turns user actions in the PDF app into analytics calls. Most methods take an integer action code
 * or a plain string, choose an event name, attribute and value in a switch, and pass them to
 * EventLogger, Analytics or both. EventLogger's methods have empty bodies, so any path that
 * reaches only EventLogger has no effect, and the Analytics calls are the only ones here that can.
 * An action code missing from a switch is ignored without error. The class has no fields, and
 * callers reach one shared instance through getInstance, so the report methods can be called in
 * any order.
 */
package cn.norvavio.pdf.share.analytics;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.StringRes;

import cn.norvavio.pdf.share.R;

import java.util.AbstractMap;
import java.util.Map;

/** 统计上报代理类 */
public class AnalyticsReporter {
    /**
     * Holder idiom: the JVM initialises this nested class, and so builds the instance, only on the
     * first getInstance call. Class initialisation runs once and is thread-safe, so no locking is
     * needed.
     */
    private static final class SingletonHolder {
        private static final AnalyticsReporter INSTANCE = new AnalyticsReporter();
    }

    public static AnalyticsReporter getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Every code sends an "appframe_alldoc" click value. Codes 2, 3, 4 to 7 and 11 also send an
     * Analytics "app_frame"/"allDoc" event labelled with a string resource. Codes 1, 8 and 9 reach
     * only EventLogger, so they do nothing. Codes 4 to 7 also pass the same code on to
     * reportDocumentClick. Code 10 and any other value fall through silently. For example, 11 logs
     * "sdcard" and tracks the external-card resource.
     */
    public void reportAllDocClick(int action) {
        switch (action) {
            case 1:
                EventLogger.logEventWithValue("appframe_alldoc", "click", "search");
                break;
            case 2:
                Analytics.trackEventWithResource(
                        "app_frame",
                        "allDoc",
                        R.string.als_all_document_folder_phone);
                EventLogger.logEventWithValue("appframe_alldoc", "click", "phonefolder");
                break;
            case 11:
                EventLogger.logEventWithValue("appframe_alldoc", "click", "sdcard");
                Analytics.trackEventWithResource(
                        "app_frame",
                        "allDoc",
                        R.string.als_directory_external_sdcard);
                break;
            case 3:
                Analytics.trackEventWithResource(
                        "app_frame",
                        "allDoc",
                        R.string.als_all_document_folder_label);
                EventLogger.logEventWithValue("appframe_alldoc", "click", "labelfolder");
                break;
            case 4:
                Analytics.trackEventWithResource(
                        "app_frame",
                        "allDoc",
                        R.string.als_wps_cloud_folder_wps_cloud);
                EventLogger.logEventWithValue("appframe_alldoc", "click", "wpscloud");
                reportDocumentClick(4);
                break;

            case 5:
                Analytics.trackEventWithResource(
                        "app_frame",
                        "allDoc",
                        R.string.als_wps_cloud_folder_google_drive);
                EventLogger.logEventWithValue("appframe_alldoc", "click", "googledrive");
                reportDocumentClick(5);
                break;

            case 6:
                Analytics.trackEventWithResource(
                        "app_frame",
                        "allDoc",
                        R.string.als_wps_cloud_folder_one_drive);
                EventLogger.logEventWithValue("appframe_alldoc", "click", "onedrive");
                reportDocumentClick(6);
                break;
            case 7:
                Analytics.trackEventWithResource(
                        "app_frame",
                        "allDoc",
                        R.string.als_wps_cloud_folder_drop_box);
                EventLogger.logEventWithValue("appframe_alldoc", "click", "dropbox");
                reportDocumentClick(7);
                break;
            case 8:
                EventLogger.logEventWithValue("appframe_alldoc", "click", "listdoc");
                break;
            case 9:
                EventLogger.logEventWithValue("appframe_alldoc", "click", "listfilter");
                break;
        }
    }

    /**
     * Only codes 175, 176 and 177 are matched, each giving one "document_click" value. All three
     * go only to EventLogger, so this method has no effect.
     */
    public void reportDocumentClick(int action) {
        switch (action) {
            case 177:
                EventLogger.logEventWithValue(
                        "document_click", "click", "search"); // 搜索框
                break;
            case 175:
                EventLogger.logEventWithValue(
                        "document_click", "click", "mobiledirectory");
                break;
            case 176:
                EventLogger.logEventWithValue(
                        "document_click", "click", "alldoc");
                break;
        }
    }

    /**
     * tags is read as alternating key and value, so it must hold an even number of strings. For
     * example, ("size","large","price","9") becomes two entries, size=large at index 0 and price=9
     * at index 1, because pair i is stored at i/2. An empty call sends an empty array.
     */
    public void reportBuyFontPackage(String... tags) {
        Map.Entry<String, String>[] maps = new Map.Entry[tags.length / 2];
        for (int i = 0; i < tags.length; i += 2) {
            Map.Entry<String, String> map = new AbstractMap.SimpleEntry<>(tags[i], tags[i + 1]);
            maps[i / 2] = map;
        }
        EventLogger.logEventEntries("vas_buyfont_fontpackage", maps);
    }

    /**
     * All four values go into a new Bundle under fixed keys. skuId + "" stores a null id as the
     * text "null" rather than leaving the extra null.
     */
    public void reportVipSubscription(
            String skuId, String status, String skuType, String fromPath) {
        Bundle bundle = new Bundle();
        bundle.putString("skuid", skuId + "");
        bundle.putString("type", status);
        bundle.putString("status", skuType);
        bundle.putString("from", fromPath);
        Analytics.sendEvent("vas_upsubscription_vipnew", bundle);
    }

    /**
     * Builds exactly the same Bundle as reportVipSubscription but sends it under
     * "vas_font_vipnew". If the key layout changes in one of the two, change it in the other too.
     */
    public void reportFontVipSubscription(
            String skuId, String status, String skuType, String fromPath) {
        Bundle bundle = new Bundle();
        bundle.putString("skuid", skuId + "");
        bundle.putString("type", status);
        bundle.putString("status", skuType);
        bundle.putString("from", fromPath);
        Analytics.sendEvent("vas_font_vipnew", bundle);
    }

    /**
     * The three login reporters differ only in event name and parameter key: failures put the
     * login type under "status", successes under "type", and page clicks put the click type under
     * "click".
     */
    public void reportLoginFail(String loginType) {
        Analytics.trackEventWithParam("login_fail_type", "status", loginType);
    }

    public void reportLoginSuccess(String loginType) {
        Analytics.trackEventWithParam("login_success_type", "type", loginType);
    }

    public void reportLoginPageClick(String clickType) {
        Analytics.trackEventWithParam("login_page_click", "click", clickType);
    }

    /**
     * reportPageEntry also ends here: each resolved screen name is sent as the "item" of a
     * "screen_show" event.
     */
    public void reportScreenShow(String eventValue) {
        Analytics.trackEventWithParam("screen_show", "item", eventValue);
    }

    /**
     * The same source value goes to EventLogger, which has no effect, and to Analytics as a
     * "tools" event with "QuickShare" as the second argument.
     */
    public void reportQuickShare(String reportValue) {
        EventLogger.logEventWithValue(
                "tool_quickshare",
                "source",
                reportValue);
        Analytics.trackEventWithParam(
                "tools", "QuickShare", reportValue);
    }

    /**
     * The format, bottom-card and mode reports all share the "tools"/"PDF2image" pair. Each
     * Analytics value is prefixed so the three stay apart: "jpg" is sent as "format: jpg". The
     * EventLogger call takes the bare value under its own attribute instead.
     */
    public void reportPdf2ImageFormat(String eventValue) {
        Analytics.trackEventWithParam(
                "tools",
                "PDF2image",
                "format: " + eventValue);
        EventLogger.logEventWithValue(
                "tool_pdf2image",
                "format",
                eventValue);
    }

    /**
     * Same pattern as reportPdf2ImageFormat with the prefix "bottomCard: ", so "save" would be
     * sent as "bottomCard: save".
     */
    public void reportPdf2ImageBottomCard(String eventValue) {
        Analytics.trackEventWithParam(
                "tools",
                "PDF2image",
                "bottomCard: " + eventValue);
        EventLogger.logEventWithValue(
                "tool_pdf2image", "bottomCard", eventValue);
    }

    /**
     * Calls only EventLogger, so it has no effect.
     */
    public void reportPdf2ImageClick(String eventValue) {
        EventLogger.logEventWithValue(
                "tool_pdf2image", "click", eventValue);
    }

    /**
     * true sends "mode: longImage" to Analytics and "longImage" to EventLogger. false sends
     * "singlePage" in the same two forms.
     */
    public void reportPdf2ImageMode(boolean longImage) {
        String eventValue = longImage ? "longImage" : "singlePage";
        Analytics.trackEventWithParam(
                "tools",
                "PDF2image",
                "mode: " + eventValue);
        EventLogger.logEventWithValue(
                "tool_pdf2image",
                "mode",
                eventValue);
    }

    /**
     * The caller's Bundle is passed as given to both sinks. This method and the two after it
     * differ only in the event name.
     */
    public void reportGdprAdSettings(Bundle bundle) {
        Analytics.sendEvent("ads_gdpr_adsettings", bundle);
        EventLogger.logBundleEvent("ads_gdpr_adsettings", bundle);
    }

    public void reportGdprAuthorization(Bundle bundle) {
        Analytics.sendEvent("ads_gdpr_authorization", bundle);
        EventLogger.logBundleEvent("ads_gdpr_authorization", bundle);
    }

    public void reportSplashFlogo(Bundle bundle) {
        Analytics.sendEvent("ads_splash_flogo", bundle);
        EventLogger.logBundleEvent("ads_splash_flogo", bundle);
    }

    /**
     * A bare event with no parameters.
     */
    public void reportMyFontClick() {
        Analytics.trackEvent("center_myfont_myfont_click");
    }

    /**
     * Only click code 68 is reported. For that code, resId goes unchanged to EventLogger and to
     * Analytics under "reading"/"annotator". Any other code does nothing.
     */
    public void reportAnnotation(int clickEvent, @StringRes int resId) {
        if (clickEvent == 68) {
            EventLogger.logEventWithResId("reading_annotation", "click", resId);
            Analytics.trackEventWithResource(
                    "reading", "annotator", resId);
        }
    }

    /**
     * Codes 138 to 143 each name one annotation tool. The name goes as the same value to
     * EventLogger ("edit_annotation") and to Analytics ("reading_annotator"). For example, 140
     * sends "highlight" and 143 sends "typewriter". Other codes are ignored.
     */
    public void reportAnnotationEdit(int clickEvent) {
        switch (clickEvent) {
            case 139:
                EventLogger.logEventWithValue(
                        "edit_annotation", "click", "ink");
                Analytics.trackEventWithParam(
                        "reading_annotator", "click", "ink");
                break;
            case 140:
                EventLogger.logEventWithValue(
                        "edit_annotation", "click", "highlight");
                Analytics.trackEventWithParam(
                        "reading_annotator", "click", "highlight");
                break;
            case 141:
                EventLogger.logEventWithValue(
                        "edit_annotation", "click", "underline");
                Analytics.trackEventWithParam(
                        "reading_annotator", "click", "underline");
                break;
            case 142:
                EventLogger.logEventWithValue(
                        "edit_annotation", "click", "strikethrough");
                Analytics.trackEventWithParam(
                        "reading_annotator", "click", "strikethrough");
                break;
            case 143:
                EventLogger.logEventWithValue(
                        "edit_annotation", "click", "typewriter");
                Analytics.trackEventWithParam(
                        "reading_annotator", "click", "typewriter");
                break;
            case 138:
                EventLogger.logEventWithValue(
                        "edit_annotation", "click", "note");
                Analytics.trackEventWithParam(
                        "reading_annotator", "click", "note");
                break;
        }
    }

    /**
     * For status codes 5, 6, 7, 88, 89 and 90, key is the value, each under its own attribute.
     * These reach only EventLogger, so they have no effect. Code 30 ignores key and is the only
     * case that reaches Analytics, with the clear-list resource.
     */
    public void reportSettingsStatus(int action, String key) {
        switch (action) {
            case 5:
                EventLogger.logEventWithValue(
                        "center_settings", "statusgoogledrive", key);
                break;
            case 6:
                EventLogger.logEventWithValue(
                        "center_settings", "statusonedrive", key);
                break;
            case 7:
                EventLogger.logEventWithValue(
                        "center_settings", "statusdropbox", key);
                break;
            case 90:
                EventLogger.logEventWithValue(
                        "center_settings", "statusVolum", key);
                break;
            case 30:
                EventLogger.logEventWithValue(
                        "center_settings", "click", "clear");
                Analytics.trackEventWithResource(
                        "app_frame",
                        "clearList",
                        R.string.als_settings_clear);
                break;
            case 89:
                EventLogger.logEventWithValue(
                        "center_settings", "statusLight", key);
                break;
            case 88:
                EventLogger.logEventWithValue(
                        "center_settings", "statusLabel", key);
                break;
        }
    }

    /**
     * Maps Me-tab and login codes to "center_login" or "center_me" click values. Codes 17, 18, 19,
     * 22 and 28 also send an Analytics event with a string resource. Codes 20 and 21 send an
     * Analytics parameter event. Codes 23, 24, 29, 91 and 92 go only to EventLogger. loginType is
     * read only by code 21, where it becomes the "recommend" value.
     */
    public void reportCenterAction(int action, String loginType) {
        switch (action) {
            case 28:
                EventLogger.logEventWithValue(
                        "center_login", "click", "ok");
                Analytics.trackEventWithResource(
                        "Center",
                        "login",
                        R.string.als_wps_pdf_user_login_login_ok);
                break;
            case 29:
                EventLogger.logEventWithValue(
                        "center_login", "click", "register");
                break;
            case 17:
                EventLogger.logEventWithValue(
                        "center_me", "click", "login");
                Analytics.trackEventWithResource(
                        "Center",
                        "login",
                        R.string.als_settings_path_userCenter);
                break;
            case 18:
                EventLogger.logEventWithValue(
                        "center_me", "click", "personinfo");
                Analytics.trackEventWithResource(
                        "Center",
                        "profile",
                        R.string.als_settings_path_userCenter);
                break;
            case 19:
                EventLogger.logEventWithValue(
                        "center_me", "click", "settings");
                Analytics.trackEventWithResource(
                        "settings",
                        "path",
                        R.string.als_settings_path_userCenter);
                break;
            case 20:
                EventLogger.logEventWithValue(
                        "center_me", "click", "feedback");
                // Feedback carries no detail, so its Analytics value is an empty string.
                Analytics.trackEventWithParam("feedback", "click", "");
                break;
            case 21:
                EventLogger.logEventWithValue(
                        "center_me", "click", "recommend");
                Analytics.trackEventWithParam("recommend", "click", loginType);
                break;
            case 22:
                EventLogger.logEventWithValue(
                        "center_me", "click", "about");
                Analytics.trackEventWithResource(
                        "Center",
                        "about",
                        R.string.als_settings_path_userCenter);
                break;
            case 24:
                EventLogger.logEventWithValue(
                        "center_me", "click", "font");
                break;
            case 23:
                EventLogger.logEventWithValue(
                        "center_me", "click", "subscription");
                break;
            case 91:
                EventLogger.logEventWithValue(
                        "center_me", "click", "rate");
                break;
            case 92:
                EventLogger.logEventWithValue(
                        "center_me", "click", "check");
                break;
        }
    }

    /**
     * Passes an empty loginType, so code 21 arriving through here sends an empty "recommend"
     * value.
     */
    public void reportCenterClick(int action) {
        reportCenterAction(action, "");
    }

    /** A click in the Me tab; see reportCenterAction. */
    public void reportClick(int action) {
        // Forwards unchanged; reportClick, reportAction and reportCenterClick all end in
        // reportCenterAction with an empty loginType.
        reportCenterClick(action);
    }

    public void reportAction(int action) {
        reportCenterClick(action);
    }

    /**
     * Alias for reportPageEntry with the same arguments, so a null activity sends nothing here
     * either.
     */
    public void reportPage(Activity activity, int resId) {
        reportPageEntry(activity, resId);
    }

    /** Where the user came from (tool, home, ...), kept as a user property for later events. */
    public void setSource(String source) {
        // The source string is passed through as given.
        Analytics.setUserProperty("source", source);
    }

    public void setEntry(int entry) {
        // The int is stored as its decimal text, so 3 becomes "3".
        Analytics.setUserProperty("entry", String.valueOf(entry));
    }

    /** The PDF-to-images options of the current export, kept as user properties. */
    public void setResolution(String resolution) {
        Analytics.setUserProperty("pic_resolution", resolution);
    }

    public void setOutputPage(String outputPage) {
        Analytics.setUserProperty("pic_output_page", outputPage);
    }

    public void setConvertEnabled(boolean enabled) {
        // The flag is stored under "pic_auto_rotate" as the text "true" or "false".
        Analytics.setUserProperty("pic_auto_rotate", String.valueOf(enabled));
    }

    /**
     * Only codes 172, 173 and 174 are matched, and all go only to EventLogger, so this method has
     * no effect.
     */
    public void reportHomeClick(int action) {
        switch (action) {
            case 173:
                EventLogger.logEventWithValue("home_click", "click", "recent");
                break;
            case 172:
                EventLogger.logEventWithValue("home_click", "click", "recentlyreceived");
                break;
            case 174:
                EventLogger.logEventWithValue("home_click", "click", "search");
                break;
        }
    }

    /**
     * Code 26 logs "path|home" and sends the Analytics "app_frame"/"more" event with the
     * recent-document resource. Code 2 sends "app_frame"/"search" with the search resource. Code
     * 25 sends the literal "path|doc" as the "more" value. Other codes are ignored.
     */
    public void reportSearchSource(int action) {
        switch (action) {
            case 26:
                EventLogger.logEventWithValue("appframe_search", "source", "path|home");
                Analytics.trackEventWithResource("app_frame", "more", R.string.als_homepage_more_path_recentDoc);
                break;
            case 2:
                EventLogger.logEventWithValue("appframe_search", "source", "path|phone");
                Analytics.trackEventWithResource("app_frame", "search", R.string.als_app_frame_search);
                break;
            case 25:
                EventLogger.logEventWithValue("appframe_search", "source", "path|doc");
                Analytics.trackEventWithParam("app_frame", "more", "path|doc");
                break;
        }
    }

    /**
     * extras must not be null, because the name is read before the action is checked. A missing
     * key gives a null name, which is passed on as is. Code 48 reaches only EventLogger. Code 85
     * also sends the name to Analytics as an "app_frame"/"label" value.
     */
    public void reportLabelName(int action, Bundle extras) {
        String name = extras.getString("data_bundle_dw_path_source_key");
        switch (action) {
            case 48:
                EventLogger.logEventWithValue(
                        "appframe_label", "addlabelname", name);
                break;
            case 85:
                EventLogger.logEventWithValue(
                        "appframe_label", "newlabelname", name);
                Analytics.trackEventWithParam("app_frame", "label", name);
                break;
        }
    }

    /**
     * Both matched codes reach only EventLogger, so this method has no effect.
     */
    public void reportLabelClick(int action) {
        switch (action) {
            case 87:
                EventLogger.logEventWithValue("appframe_label", "click", "filter");
                break;
            case 86:
                EventLogger.logEventWithValue("appframe_label", "click", "labelManage");
                break;
        }
    }

    /**
     * A null activity returns before anything is sent. Otherwise resId is matched against the
     * fixed run 22342 to 22374, each naming one screen, and any other id keeps the name "unknown".
     * The name is set as the activity's screen property first and then reported as a "screen_show"
     * item. For example, 22351 sets and reports "reading", and 0 sets and reports "unknown".
     */
    public void reportPageEntry(Activity activity, int resId) {
        if (activity == null) {
            return;
        }
        String resourceValue = "unknown";
        switch (resId) {
            case 22342:
                resourceValue = "home";
                break;
            case 22343:
                resourceValue = "home_add";
                break;
            case 22344:
                resourceValue = "home_search";
                break;
            case 22345:
                resourceValue = "reading_search";
                break;
            case 22346:
                resourceValue = "home_info";
                break;
            case 22347:
                resourceValue = "home_share";
                break;
            case 22348:
                resourceValue = "select_document";
                break;
            case 22349:
                resourceValue = "scan";
                break;
            case 22350:
                resourceValue = "album";
                break;
            case 22351:
                resourceValue = "reading";
                break;
            case 22352:
                resourceValue = "pagemanage";
                break;
            case 22353:
                resourceValue = "convert";
                break;
            case 22354:
                resourceValue = "annotation";
                break;
            case 22355:
                resourceValue = "edit";
                break;
            case 22356:
                resourceValue = "fill";
                break;
            case 22357:
                resourceValue = "reading_share";
                break;
            case 22358:
                resourceValue = "saveas";
                break;
            case 22359:
                resourceValue = "bookmark_content";
                break;
            case 22360:
                resourceValue = "thumbnail";
                break;
            case 22361:
                resourceValue = "annotationList";
                break;
            case 22362:
                resourceValue = "docInfo";
                break;
            case 22363:
                resourceValue = "document";
                break;
            case 22364:
                resourceValue = "recentlyReceived";
                break;
            case 22365:
                resourceValue = "mobileDirectory";
                break;
            case 22366:
                resourceValue = "center";
                break;
            case 22367:
                resourceValue = "feedback";
                break;
            case 22368:
                resourceValue = "recommend";
                break;
            case 22369:
                resourceValue = "about";
                break;
            case 22370:
                resourceValue = "personinfo";
                break;
            case 22371:
                resourceValue = "my_font";
                break;
            case 22372:
                resourceValue = "get_premium";
                break;
            case 22373:
                resourceValue = "login";
                break;
            case 22374:
                resourceValue = "get_font";
                break;
            default:
                break;
        }
        Analytics.setScreenProperty(activity, resourceValue);
        // reportScreenShow uses no instance state, so calling it on the shared instance gives the
        // same result as calling it on this.
        AnalyticsReporter.getInstance().reportScreenShow(resourceValue);
    }

    /**
     * Codes 1, 19 and 43 also send an Analytics "reading" event with a string resource. Codes 41,
     * 42 and 44 also send a bare Analytics event. Codes 12, 40 and 45 go only to EventLogger, so
     * they do nothing. Other codes are ignored.
     */
    public void reportReadingPageClick(int action) {
        switch (action) {
            case 1:
                EventLogger.logEventWithValue("reading_readingpage", "click", "search");
                Analytics.trackEventWithResource(
                        "reading", "search", R.string.als_reading_search_path);
                break;
            case 12:
                EventLogger.logEventWithValue("reading_readingpage", "click", "share");
                break;
            case 19:
                EventLogger.logEventWithValue("reading_readingpage", "click", "settings");
                Analytics.trackEventWithResource(
                        "reading", "settings", R.string.als_reader_settings_enter);
                break;
            case 40:
                EventLogger.logEventWithValue("reading_readingpage", "click", "annotationlist");
                break;
            case 41:
                EventLogger.logEventWithValue("reading_readingpage", "click", "addbookmark");
                Analytics.trackEvent("reading_bookmark");
                break;
            case 42:
                EventLogger.logEventWithValue("reading_readingpage", "click", "menu");
                Analytics.trackEvent("reading_content");
                break;
            case 43:
                EventLogger.logEventWithValue("reading_readingpage", "click", "more");
                Analytics.trackEventWithResource(
                        "reading", "more", R.string.als_reader_enter);
                break;
            case 44:
                EventLogger.logEventWithValue("reading_readingpage", "click", "reflow");
                Analytics.trackEvent("text_reflow");
                break;
            case 45:
                EventLogger.logEventWithValue("reading_readingpage", "click", "pagejump");
                break;
        }
    }

    /**
     * Every case goes only to EventLogger, so the method has no effect. Codes 209, 210 and 211
     * build the same "market_wps"/"installs" call, and 206, 207 and 208 are the "open"
     * counterparts for the pdf, fill and wps events.
     */
    public void reportMarketInstall(int action, String key) {
        switch (action) {
            case 205:
                EventLogger.logEventWithValue(
                        "market_fill", "installs", key);
                break;
            case 209:
                EventLogger.logEventWithValue(
                        "market_wps", "installs", key);
                break;
            case 204:
                EventLogger.logEventWithValue(
                        "market_pdf", "installs", key);
                break;
            case 208:
                EventLogger.logEventWithValue("market_wps", "open", key);
                break;
            case 206:
                EventLogger.logEventWithValue("market_pdf", "open", key);
                break;
            case 207:
                EventLogger.logEventWithValue("market_fill", "open", key);
                break;
            case 210:
                EventLogger.logEventWithValue(
                        "market_wps", "installs", key);
                break;
            case 211:
                EventLogger.logEventWithValue(
                        "market_wps", "installs", key);
                break;
        }
    }

    /**
     * bundle must not be null. A missing sku id or path becomes a null entry value. The action
     * picks the status: 201 is "successful", 202 "fail", 203 "cancel", and any other code, such as
     * 0, also counts as "successful". So threeEntry's initial null is always replaced. Entries are
     * sent in the order skuid, status, from, and only to EventLogger.
     */
    public void reportPaySubscription(int action, Bundle bundle) {
        int status = action;
        String skuId = bundle.getString("user_pay_sku_id");
        String formPath = bundle.getString("user_pay_form_path");

        Map.Entry<String, String> oneEntry = new AbstractMap.SimpleEntry<>("skuid", skuId);
        Map.Entry<String, String> twoEntry = new AbstractMap.SimpleEntry<>("from", formPath);
        Map.Entry<String, String> threeEntry = null;
        switch (status) {
            case 201:
                threeEntry = new AbstractMap.SimpleEntry<>("status", "successful");
                break;
            case 202:
                threeEntry = new AbstractMap.SimpleEntry<>("status", "fail");
                break;
            case 203:
                threeEntry = new AbstractMap.SimpleEntry<>("status", "cancel");
                break;
            default:
                threeEntry = new AbstractMap.SimpleEntry<>("status", "successful");
                break;
        }
        EventLogger.logEventEntries("vas_upsubscription_vipnew", oneEntry, threeEntry, twoEntry);
    }

    /**
     * Handles the compression flow codes 69 to 79 and 93. Codes 72, 73 and 74 are the quality
     * choices and are logged under "choose". Codes 69, 70 and 71 are the entry sources and are
     * logged under "source". The remaining codes are clicks. Only 72 to 76 also send an Analytics
     * "tools"/"compression" event with a string resource.
     */
    public void reportCompressClick(int action) {
        switch (action) {
            case 93:
                EventLogger.logEventWithValue("tool_compress", "click", "compress");
                break;
            case 75:
                //重新打开
                EventLogger.logEventWithValue("tool_compress", "click", "open");
                Analytics.trackEventWithResource(
                        "tools",
                        "compression",
                        R.string.als_public_compress_open);
                break;
            case 76:
                //分享
                Analytics.trackEventWithResource(
                        "tools",
                        "compression",
                        R.string.als_public_compress_share);
                EventLogger.logEventWithValue("tool_compress", "click", "share");
                break;
            case 74:
                //体积小点击
                EventLogger.logEventWithValue("tool_compress", "choose", "lowQuality");
                Analytics.trackEventWithResource(
                        "tools",
                        "compression",
                        R.string.als_public_choose_compress_low);
                break;
            case 72:
                //同质量点击
                EventLogger.logEventWithValue("tool_compress", "choose", "highQuality");
                Analytics.trackEventWithResource(
                        "tools",
                        "compression",
                        R.string.als_public_choose_compress_high);
                break;
            case 73:
                //标准
                EventLogger.logEventWithValue("tool_compress", "choose", "normalQuality");
                Analytics.trackEventWithResource(
                        "tools",
                        "compression",
                        R.string.als_public_choose_compress_normal);
                break;
            case 79:
                //本地
                EventLogger.logEventWithValue("tool_compress", "click", "local");
                break;
            case 78:
                //云
                EventLogger.logEventWithValue("tool_compress", "click", "cloud");
                break;
            case 77:
                //最近
                EventLogger.logEventWithValue("tool_compress", "click", "recent");
                break;
            case 70:
                //工具入口
                EventLogger.logEventWithValue("tool_compress", "source", "tool");
                break;
            case 69:
                //阅读器
                EventLogger.logEventWithValue(
                        "tool_compress", "source", "path|reading");
                break;
            case 71:
                //外部分享文档压缩
                EventLogger.logEventWithValue(
                        "tool_compress", "source", "path|share");
                break;
        }
    }

    /**
     * A single Analytics parameter event. The status string is passed through as the "click"
     * value.
     */
    public void reportShareFileClick(String status) {
        Analytics.trackEventWithParam("share_file_click", "click", status);
    }

    /**
     * Codes 152, 153 and 154 name the login entrance, and all go only to EventLogger.
     */
    public void reportLoginEntrance(int action) {
        switch (action) {
            case 152:
                EventLogger.logEventWithValue("login_entrance", "entrance", "landingpage");
                break;
            case 153:
                EventLogger.logEventWithValue("login_entrance", "entrance", "center");
                break;
            case 154:
                EventLogger.logEventWithValue("login_entrance", "entrance", "editsave");
                break;
        }
    }

    /**
     * The chosen conversion type is sent unchanged as the "click" value of an Analytics event.
     */
    public void reportConvertTypeClick(String type) {
        Analytics.trackEventWithParam("convert_type_click", "click", type);
    }

    /**
     * Code 155 logs "save" and 156 logs "back". Both go only to EventLogger, so this method has no
     * effect.
     */
    public void reportEditBackClick(int action) {
        switch (action) {
            case 155:
                EventLogger.logEventWithValue("edit_back_click", "click", "save");
                break;
            case 156:
                EventLogger.logEventWithValue("edit_back_click", "click", "back");
                break;
        }
    }
}

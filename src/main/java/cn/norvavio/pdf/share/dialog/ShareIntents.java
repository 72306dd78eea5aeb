/*
 * Finds share targets and builds the intent that recommends this app to a friend, and reports
 * which channel was picked. queryShareTargets asks the PackageManager for activities that accept
 * ACTION_SEND with text/plain and turns them into menu items via ShareMenuHelper. buildShareIntent
 * aims at the chosen component with a localized message holding the app's Play Store link plus a
 * subject, and wraps it in a chooser. The converter variant of the app gets its own message and
 * subject strings.
 */
package cn.norvavio.pdf.share.dialog;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.annotation.StringRes;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.share.R;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.ui.widgets.sharemenu.model.MenuItemData;
import cn.norvavio.pdf.share.ui.widgets.sharemenu.util.ShareMenuHelper;
import cn.norvavio.pdf.share.util.DeviceUtil;

import java.util.List;
import java.util.Locale;

public class ShareIntents {

    /**
     * Order matters: reportRecommendChannel uses the index of the first match to pick from
     * als_recommend_map, so that array needs one entry per package plus one more for unmatched
     * channels.
     */
    private static final String[] RECOMMEND_PACKAGES = {"mail", "jp.naver.line", "com.whatsapp",
            "com.facebook", "com.twitter", "com.android.bluetooth", "mms", "com.tencent.mm", "com.tencent.mobileqq"};

    public static List<MenuItemData> queryShareTargets(Context context) {
        Intent intent = new Intent(Intent.ACTION_SEND, null);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("text/plain");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resolvedActivities = pm.queryIntentActivities(intent, 0);
        return ShareMenuHelper.buildMenuItems(resolvedActivities, pm, true);
    }

    public static Intent buildShareIntent(MenuItemData item) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        String shareMsg = AppContextHolder.getContext2().getResources().getString(getRecommendTextRes());
        // shareMsg is a format string whose argument receives the Play Store URL built from this
        // app's own package name.
        String play = String.format(Locale.getDefault(), shareMsg, String.format("https://play.google.com/store/apps/details?id=%s",
                AppContextHolder.getContext2().getPackageName()));
        String sub = AppContextHolder.getContext2().getResources().getString(getRecommendSubjectRes());

        intent.setComponent(new ComponentName(item.getPackageName(), item.getClassName()));
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, play);
        intent.putExtra(Intent.EXTRA_SUBJECT, sub);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The chooser is given no title.
        return Intent.createChooser(intent, null);
    }

    public static void reportRecommendChannel(String channel) {
        // Gmail falls into the first ("mail") slot; unknown channels use the slot after the list
        int index = 0;
        for (; index < RECOMMEND_PACKAGES.length; index++) {
            // Matching is by substring: "com.facebook.katana" stops at index 3 and any package
            // containing "mms" stops at index 6. The Gmail check runs on the first pass, so Gmail
            // always stops at index 0.
            if (channel.contains(RECOMMEND_PACKAGES[index]) || channel.contains("com.google.android.gm")) {
                break;
            }
        }

        String[] recommendMap = AppContextHolder.getContext2().getResources().getStringArray(R.array.als_recommend_map);
        // A channel matching nothing leaves index at 9, one past the package list.
        Analytics.trackEventWithParam("Center", "recommend", recommendMap[index]);
    }

    @StringRes
    private static int getRecommendSubjectRes() {
        // getRecommendTextRes makes the same converter check to choose the message body.
        if (DeviceUtil.isConverterApp(AppContextHolder.getContext2())) {
            return R.string.public_converter_recommend_friend_subject;
        } else {
            return R.string.public_recommend_friend_subject;
        }
    }

    @StringRes
    private static int getRecommendTextRes() {
        if (DeviceUtil.isConverterApp(AppContextHolder.getContext2())) {
            return R.string.public_converter_recommend_friend;
        } else {
            return R.string.public_recommend_friend;
        }
    }
}

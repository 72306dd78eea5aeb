package cn.norvavio.pdf.share.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.share.ui.widgets.sharing.provider.FileUriProvider;

import java.io.File;
import java.util.Map;

/**
 * Hands files and users over to other apps: opens a file in an app that views it, starts an app or
 * sends the user to its store page.
 */
public final class AppLauncher {

    private AppLauncher() {
    }

    /**
     * Opens the file at path in an installed app (not this one) that views its type; false when no
     * such app is installed.
     */
    public static boolean canOpenWith(Context context, String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        FileUriProvider.fillIntent(intent, FileUtil2.getExtension(path), file, true);
        intent.removeExtra(Intent.EXTRA_STREAM);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo != null && !context.getPackageName().equals(info.activityInfo.packageName)) {
                intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the app; when it isn't installed, opens its store page with params (utm_source,
     * utm_campaign...) as the install referrer.
     */
    public static void openApp(Context context, String packageName, Map<String, String> params) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launch);
            return;
        }
        StringBuilder referrer = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                if (referrer.length() > 0) {
                    referrer.append('&');
                }
                referrer.append(param.getKey()).append('=').append(param.getValue());
            }
        }
        String query = "id=" + packageName + (referrer.length() > 0 ? "&referrer=" + Uri.encode(referrer.toString()) : "");
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?" + query));
        market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(market);
        } catch (ActivityNotFoundException e) {
            Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?" + query));
            web.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(web);
        }
    }
}

/*
 * Keeps a package list that is fetched from the server at most once a day, and reports which
 * listed packages are installed. requestPkgList runs on a worker thread, decrypts the response and
 * stores it as JSON together with the fetch time. getInstalledAppId later parses that stored list
 * and joins the ids of installed packages with commas. Both stop early when the direct-sold
 * setting is off; that setting defaults to on, and requestPkgList also waits until the privacy
 * page no longer needs showing.
 */
package com.norvavio.overseaad.s2s.util;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.mopub.common.SharedPreferencesHelper;
import com.mopub.common.logging.MoPubLog;
import com.mopub.common.util.AdConfigUtil;
import com.mopub.common.util.AppGlobal;
import com.mopub.common.util.JSONUtil;
import com.mopub.network.KNetUtil;
import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.bean.SecurityConnectionConfigFactory;
import com.mopub.network.response.IHttpResponse;
import com.norvavio.overseaad.s2s.CommonRequester;
import com.norvavio.overseaad.s2s.PackageBean;

import java.lang.reflect.Type;
import java.util.List;

public class InstallAppInfoUtil {

    public static final String PACKAGE_FILTER_KEY = "package_filter";
    /**
     * One day in milliseconds, compared against currentTimeMillis.
     */
    public static final long PUSH_REQUEST_INTERVAL_TIME = 1000 * 60 * 60 * 24;
    public static final String PACKAGE = "pkg";
    public static String getInstalledAppId() {
        boolean isOpenDirectSold = SharedPreferencesHelper.getBoolean(GdprS2SParamsUtils.GDPR_AD_SETTING_AGREE_DIRECT_SOLD_OPEN, true, GdprS2SParamsUtils.GDPR_TIPS_DIALOG_FILE);
        MoPubLog.d("InstallAppInfoUtil" + "direct sold open:" + isOpenDirectSold);
        if (!isOpenDirectSold) return "";
        StringBuilder idList= new StringBuilder();
        try {
            String packageInfoList = SharedPreferencesHelper.getString(PACKAGE_FILTER_KEY, "");
            if(!TextUtils.isEmpty(packageInfoList)){
                Type listType = new TypeToken<List<PackageBean>>() {}.getType();

                // Each entry pairs a package name (pkg) with an id.
                List<PackageBean> beanList = JSONUtil.getGson().fromJson(packageInfoList, listType);
                for (PackageBean bean : beanList) {
                    if (PackageNameUtil.checkPackage(AppGlobal.getContext(), bean.pkg)) {
                        // Only the first id has no leading comma; for example, installed entries
                        // with ids 3 and 7 give "3,7".
                        if (TextUtils.isEmpty(idList.toString())){
                            idList.append(bean.id);
                        } else{
                            idList.append(",");
                            idList.append(bean.id);
                        }
                    }
                }
            }
        } catch (Exception e){
            // A parse or lookup failure returns the ids collected so far, or "" if none were
            // collected.
            e.printStackTrace();
        }

        return idList.toString();
    }

    public static void requestPkgList() {
        KThread.threadExecute(new Runnable() {
            @Override
            public void run() {
                try {
                    boolean isOpenDirectSold = SharedPreferencesHelper.getBoolean(GdprS2SParamsUtils.GDPR_AD_SETTING_AGREE_DIRECT_SOLD_OPEN, true, GdprS2SParamsUtils.GDPR_TIPS_DIALOG_FILE);
                    MoPubLog.d("InstallAppInfoUtil" + "direct sold open: " + isOpenDirectSold);
                    if (!isOpenDirectSold) return;
                    //待隐私政策展示完成，再触发请求
                    boolean needShowPrivacyPage = AdConfigUtil.needShowPrivacyPage();
                    if (needShowPrivacyPage) return;

                    // The 0 default makes the first call fetch.
                    long lastRequestTime = SharedPreferencesHelper.getLong("package_filter_last_request_time", 0L);
                    long currentTime = System.currentTimeMillis();
                    if (currentTime - lastRequestTime > PUSH_REQUEST_INTERVAL_TIME) {
                        Uri.Builder builder = Uri.parse(CommonRequester.PACKAGE_URL).buildUpon();
                        ConnectionConfig connectionConfig = new SecurityConnectionConfigFactory().getConnectionConfig();
                        builder.appendQueryParameter("app_version", AppGlobal.getContext().getPackageManager().getPackageInfo(AppGlobal.getContext().getPackageName(), 0).versionName);
                        IHttpResponse httpResponse = KNetUtil.getSync(builder.toString(), null, null, null, connectionConfig);
                        // The body holds 32 leading characters, passed to setVipAra, followed by
                        // hex text that is decoded and decrypted. A body shorter than 32
                        // characters throws and is only printed.
                        String packageResultString = httpResponse.stringSafe();
                        if (TextUtils.isEmpty(packageResultString)) return;
                        AesUtils.setVipAra(packageResultString.substring(0, 32));
                        byte[] decryptResult = AesUtils.hexToBytes(packageResultString.substring(32));
                        String packageInfoList = AesUtils.decrypt(decryptResult, AesUtils.PACKAGE_INFO_PASSWORD);
                        // Every '$' is removed from the decrypted text before it is stored.
                        packageInfoList = packageInfoList.replace("$", "");

                        // The time is saved only after decryption succeeds, so a failed fetch is
                        // retried on the next call.
                        SharedPreferencesHelper.setLong("package_filter_last_request_time", currentTime);
                        SharedPreferencesHelper.setString(PACKAGE_FILTER_KEY, packageInfoList);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * Gathers the membership and purchase calls of the pay module: permit checks, order, product and
 * SKU queries, and the locally stored list of purchased product ids. A permit check writes the
 * expiry and server time into account preferences, reports user status and updates the member-show
 * flag. A purchase query appends the product id to a JSON list kept under one analytics key, and
 * the read and clear methods use that same key. Most network calls send the same account, package
 * and version headers with the app's client id, and deliver results through the caller's JSON
 * callback.
 */
package cn.norvavio.pdf.pay.utils;

import cn.norvavio.pdf.pay.constant.ServerHost;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Pair;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.pay.billing.callback.PayConfig;
import cn.norvavio.pdf.pay.constant.FontUrls;
import cn.norvavio.pdf.pay.constant.PayUrls;
import cn.norvavio.pdf.pay.membership.MembershipStatus;
import cn.norvavio.pdf.pay.membership.OrderInfo;
import cn.norvavio.pdf.pay.membership.PackageListResponse;
import cn.norvavio.pdf.pay.membership.PermitInfo;
import cn.norvavio.pdf.pay.membership.SinglePurchaseResponse;
import cn.norvavio.pdf.pay.membership.SkuInfo;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.analytics.UserStatusReporter;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.network.http.HttpClient;
import cn.norvavio.pdf.share.network.http.callback.JsonCallback;
import cn.norvavio.pdf.share.network.http.callback.listener.DefaultRequestListener;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.util.AppUtils;
import cn.norvavio.pdf.share.util.DeviceUtil;
import cn.norvavio.pdf.share.util.JsonUtil;
import cn.norvavio.pdf.share.util.MainHandler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MemberUtils {
    private static SubscriptMemberObservable subscriptObservable = new SubscriptMemberObservable();
    /**
     * Receives the product id after a successful purchase lookup made with switchLog set.
     */
    private static EditorPayObservable editorObservable = new EditorPayObservable();

    /**
     * Payment is enabled unconditionally, and no setting is read.
     */
    public static boolean isPayEnabled(){
        return true;
    }

    /**
     * Same as queryAndSaveMemberStatus, but never dispatches the product id to editor observers.
     */
    public static void queryMemberStatus(String uid, String productId, PostMemberCallback callback) {
        queryAndSaveMemberStatus(uid, productId, false, callback);
    }

    /**
     * True only when the stored purchased-id list parses to at least one entry. An empty key makes
     * getPurchasedProductIds return null, so the result is false.
     */
    public static boolean hasPurchasedFonts() {
        List<String> font = getPurchasedProductIds();
        if (font == null || font.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * 同步接口，note: 不要在主线程中调用
     */
    @NonNull
    public static Pair<PermitInfo, Throwable> checkPermit(@NonNull String uid) {
        // Blocking call that returns a pair of permit info and error instead of throwing. The pdf
        // app variant skips the request and returns only an error. On success the error half is
        // null. A blank body, a thrown exception or a reply without data each leave the permit
        // half null with a matching error.
        if (DeviceUtil.isPdfApp(AppContextHolder.getContext2())) {
            return new Pair<>(null, new Exception("app is pdf"));
        }
        // The product name from PayConfig selects the permit type that is checked for this uid.
        String url = String.format("%s/permits/check?uid=%s&permitType=%s", ServerHost.of("https://permits.example"), uid, PayConfig.getInstance().getProductName());
        String result = null;
        Throwable exception = null;
        PermitInfo.PermitInfoResponse response = null;
        try {
            result = HttpClient.get().url(url).build().execute();
            if (!TextUtils.isEmpty(result)) {
                response = new Gson().fromJson(result, PermitInfo.PermitInfoResponse.class);
            } else {
                exception = new Exception("result is null");
            }
        } catch (Throwable t) {
            exception = t;
            if (!BaseConfig.isRelease) {
                t.printStackTrace();
            }
        }
        if (response == null) {
            return new Pair<>(null, exception);
        }

        PermitInfo permitInfo = response.getData();
        // Only a reply with data updates the stored member and server times, reports user status
        // and refreshes the member-show flag, in that order.
        if (permitInfo != null) {
            long memberDate = permitInfo.getLongExpireTime();
            AccountPrefs.getInstance().setMemberTime(memberDate);
            AccountPrefs.getInstance().setNowTime(permitInfo.getLongNowTime());
            UserStatusReporter.getInstance().reportUserStatus();
            updateMemberFlag(memberDate);
        } else {
            exception = new Exception("response is null");
        }
        return new Pair<>(permitInfo, exception);
    }

    /**
     * Asynchronous form of checkPermit with the same stored side effects. For the pdf app it
     * returns without calling the callback at all.
     */
    public static void checkPermitAsync(@NonNull String uid, @Nullable MemberCheckCallback callback) {
        if (DeviceUtil.isPdfApp(AppContextHolder.getContext2())) {
            return;
        }
        String url = String.format("%s/permits/check?uid=%s&permitType=%s", ServerHost.of("https://permits.example"), uid, PayConfig.getInstance().getProductName());
        HttpClient.get().url(url).build().enqueue(new JsonCallback<PermitInfo.PermitInfoResponse>(new DefaultRequestListener()) {
            @Override
            public void onFailure(cn.norvavio.pdf.share.network.http.call.Call call, Exception e) {
                // The default listener handles the failure first, and then the callback gets the
                // exception message.
                super.onFailure(call, e);
                if (callback != null) {
                    callback.onError2(e.getMessage());
                }
            }

            @Override
            public void onSuccess(PermitInfo.PermitInfoResponse permitInfoResponse) {
                // The value passed to the callback on success is the expiry time just stored, so
                // callers can compare it with the current time.
                PermitInfo permitInfo = permitInfoResponse.getData();
                if (permitInfo != null) {
                    long memberDate = permitInfo.getLongExpireTime();
                    Logger.info("click", "memberDate:  " + memberDate);
                    AccountPrefs.getInstance().setMemberTime(memberDate);
                    AccountPrefs.getInstance().setNowTime(permitInfo.getLongNowTime());
                    UserStatusReporter.getInstance().reportUserStatus();
                    updateMemberFlag(memberDate);
                    if (callback != null) {
                        callback.onSuccess(memberDate);
                    }
                } else {
                    if (callback != null) {
                        callback.onError2("response is null");
                    }
                }
            }

            @Override
            public void onError(cn.norvavio.pdf.share.network.http.call.Call call, int errorCode) {
                if (null != callback) {
                    callback.onError2("errorCode:" + errorCode);
                }
            }
        });
    }

    /**
     * Adapts checkPermitAsync to the deprecated callback. Error messages are dropped and only
     * onFailed is called.
     */
    public static void checkPermitWithCallback(String uid, DeprecatedMemberCallback callback) {
        checkPermitAsync(uid, new MemberCheckCallback() {
            @Override
            public void onError2(String msg) {
                if (callback != null) {
                    callback.onFailed();
                }
            }

            @Override
            public void onSuccess(long timeStamp) {
                if (callback != null) {
                    callback.onSuccess(timeStamp);
                }
            }
        });
    }

    /**
     * Resets local purchase state: it empties the stored id list and clears the font package
     * cache. Where supported, it also turns the member-show flag back on, as for a non-member.
     */
    public static void clearMemberCache() {
        Analytics.putString("_editor_font_key", "");
        FontPackageCache.getInstance().clear();
        if (DeviceUtil.supportsMemberShow(AppContextHolder.getContext2())) {
            TempPreferences.setMemberShow(AppContextHolder.getContext2(), true);
        }
    }

    /**
     * Sets member-show to false while the expiry is in the future and to true otherwise; with
     * expiry 1000 and current time 1000 the flag becomes true. Devices without member-show support
     * are left untouched.
     */
    private static void updateMemberFlag(long memberDate) {
        if (!DeviceUtil.supportsMemberShow(AppContextHolder.getContext2())) {
            return;
        }
        long nowTime = System.currentTimeMillis();
        if (memberDate > nowTime) {
            TempPreferences.setMemberShow(AppContextHolder.getContext2(), false);
        } else {
            TempPreferences.setMemberShow(AppContextHolder.getContext2(), true);
        }
    }

    /**
     * Calls the same endpoint as queryOrderByUser, with an extra order_type of 1.
     */
    public static void queryOrder(JsonCallback<OrderInfo.OrderInfoResponse> callback) {
        HttpClient.post().url(ServerHost.of("https://pay.example") + "/v1/pay/queryOrder").
                addHeader("userid", AccountPrefs.getInstance().getAccountEmail()).
                addHeader("apppackage", AppContextHolder.getPackageName2()).
                addHeader("appversion", AppContextHolder.getVersionName()).
                addParam("client_id", PayConfig.getInstance().getAppId()).
                addParam("order_type", "1").
                build().enqueue(callback);
    }

    /**
     * Returns the first cached package response, or null when the cache is empty.
     */
    public static PackageListResponse getFirstPurchasedFont() {
        List<PackageListResponse> purchased = FontPackageCache.getInstance().getAll();

        if (purchased.isEmpty()) {
            return null;
        }
        return purchased.get(0);
    }

    public static void queryProducts(JsonCallback<PackageListResponse> callback) {
        HttpClient.post().url(PayUrls.getFontPackageUrl())
                .addHeader("userid", AccountPrefs.getInstance().getAccountEmail())
                .addHeader("apppackage", AppContextHolder.getPackageName2())
                .addHeader("appversion", AppContextHolder.getVersionName())
                .addParam("client_id", PayConfig.getInstance().getAppId())
                .build()
                .enqueue(callback);
    }

    /**
     * Requests SKU info with application_scene 1 and no group name, unlike queryGroupSku.
     */
    public static void queryBillingStatus(JsonCallback callback) {
        HttpClient.post().url(PayUrls.getSkuInfoUrl()).
                addHeader("userid", AccountPrefs.getInstance().getAccountEmail()).
                addHeader("apppackage", AppContextHolder.getPackageName2()).
                addHeader("appversion", AppContextHolder.getVersionName()).
                addParam("client_id", PayConfig.getInstance().getAppId())
                .addParam("application_scene", 1)
                .build().enqueue(callback);
    }

    public static void queryOrderByUser(JsonCallback<OrderInfo.OrderInfoResponse> callback) {
        HttpClient.post().url(ServerHost.of("https://pay.example") + "/v1/pay/queryOrder").
                addHeader("userid", AccountPrefs.getInstance().getAccountEmail()).
                addHeader("apppackage", AppContextHolder.getPackageName2()).
                addHeader("appversion", AppContextHolder.getVersionName()).
                addParam("client_id", PayConfig.getInstance().getAppId())
                .build().enqueue(callback);
    }

    /**
     * An empty group name falls back to the billing default. If the cloud-control JSON holds a
     * parsable entry for the group, the callback's onSuccess is called synchronously and the
     * network is skipped. Otherwise the request goes to the server.
     */
    public static void queryGroupSku(String groupName, JsonCallback callback) {
        if (TextUtils.isEmpty(groupName)) groupName = Billing.getDefaultGroupName();

        int scene = 0;
        //首先获取云控的sku
        String skuInfo = CloudControlManager.getInstance().getValue("sku_info_tmp", "");
        if(!TextUtils.isEmpty(skuInfo)){
            try {
                JSONObject skuInfoJson = new JSONObject(skuInfo);
                String skuInfoByKey = skuInfoJson.optString(groupName);
                SkuInfo.SkuInfoListResponse listResponse = (SkuInfo.SkuInfoListResponse) JsonUtil.fromJson(skuInfoByKey, SkuInfo.SkuInfoListResponse.class);
                if (listResponse != null) {
                    callback.onSuccess(listResponse);
                    return;
                }
            } catch (Exception e) {
                // fall back to requesting the sku list from the server
            }
        }

        // The scene stays 0 unless the app is the secondary-scene variant, which sends 2.
        if(DeviceUtil.isSecondarySceneApp(AppContextHolder.getContext2())){
            scene=2;
        }
        HttpClient.post().url(PayUrls.getSkuInfoUrl()).
                addHeader("userid", AccountPrefs.getInstance().getAccountEmail()).
                addHeader("apppackage", AppContextHolder.getPackageName2()).
                addHeader("appversion", AppContextHolder.getVersionName()).
                addParam("group_name", groupName).
                addParam("client_id", PayConfig.getInstance().getAppId()).
                addParam("application_scene", scene).
                build().enqueue(callback);
    }


    /**
     * Returns null, not an empty list, when nothing is stored; otherwise it returns the
     * Gson-parsed id list.
     */
    public static List<String> getPurchasedProductIds() {
        String font = Analytics.getString("_editor_font_key", "");
        if (TextUtils.isEmpty(font)) {
            return null;
        }
        Type type = new TypeToken<List<String>>() {
        }.getType();
        List<String> strings = JsonUtil.getGson().fromJson(font, type);
        return strings;
    }

    /**
     * Blocking request keyed by device id rather than user id. When the reply has data, its JSON
     * and expiry time are stored in account preferences and the expiry is returned. Otherwise the
     * method returns 0 and stores nothing.
     */
    public static long fetchFreeExpireTime() {
        String freePermitUrl = ServerHost.of("https://pay.example") + "/v1/pay/queryFreePermitNew";
        MembershipStatus.MembershipStatusResponse response;
        String result = HttpClient.post()
                .url(freePermitUrl)
                .addHeader("deviceid", AppUtils.getDeviceId(AppContextHolder.getContext2()))
                .addHeader("apppackage", AppContextHolder.getPackageName2())
                .addHeader("appversion", AppContextHolder.getVersionName())
                .addParam("client_id", PayConfig.getInstance().getAppId())
                .build()
                .executeSync();

        response = (MembershipStatus.MembershipStatusResponse) JsonUtil.fromJson(result, MembershipStatus.MembershipStatusResponse.class);
        long freeTrailDate = 0L;
        MembershipStatus membershipStatus = response.getData();
        if (membershipStatus != null) {
            result = JsonUtil.toJson(membershipStatus);
            AccountPrefs.getInstance().setFreeTrailPath(result);
            AccountPrefs.getInstance().setFreeTrailDate(membershipStatus.getExpireTime());
            freeTrailDate = membershipStatus.getExpireTime();
        }
        return freeTrailDate;
    }

    /**
     * Sends the given user id as the header instead of the stored account email.
     */
    public static void queryHasBoughtFreeProduct(String userId, JsonCallback callback) {
        HttpClient.post().url(ServerHost.of("https://pay.example") + "/v1/pay/queryHasBuyFreeProd")
                .addHeader("userid", userId)
                .addHeader("apppackage", AppContextHolder.getPackageName2())
                .addHeader("appversion", AppContextHolder.getVersionName())
                .addParam("client_id", PayConfig.getInstance().getAppId())
                .build()
                .enqueue(callback);
    }

    /**
     * Looks up one product purchase for the uid through the font query URL, which is formatted
     * with the uid first and then the product id. A found record adds its product id to the stored
     * list before the callback runs. Every callback call is posted to the main thread, and
     * onResult always receives 0 as the member date.
     */
    public static void queryAndSaveMemberStatus(String uid, String productId, boolean switchLog, PostMemberCallback callback) {
        String url = String.format(FontUrls.getFontQueryUrl(), uid, productId);
        HttpClient.get().url(url).build().enqueue(new JsonCallback<SinglePurchaseResponse>(new DefaultRequestListener()) {
            @Override
            public void onSuccess(SinglePurchaseResponse data) {
                SinglePurchaseResponse.PurchaseRecord record = data.getData();
                if (record != null) {
                    String font = Analytics.getString("_editor_font_key", "");
                    Type type = new TypeToken<List<String>>() {
                    }.getType();
                    List<String> purchased = JsonUtil.getGson().fromJson(font, type);
                    // With no stored list, a new one is started with the id, so the contains check
                    // below skips a second add. An existing list gains the id only once.
                    if (purchased == null) {
                        purchased = new ArrayList<>();
                        purchased.add(record.getProductId());
                    }
                    if (!purchased.contains(record.getProductId())) {
                        purchased.add(record.getProductId());
                    }
                    Analytics.putString("_editor_font_key", JsonUtil.getGson().toJson(purchased));

                    if (callback != null) {
                        MainHandler.getInstance().post(() -> {
                            callback.onResult(0, true);
                            // Observers hear the product id only after onResult, and only when a
                            // callback was given.
                            if(switchLog){
                                editorObservable.dispatchMessage(productId);
                            }
                        });
                    }
                } else if (callback != null) {
                    MainHandler.getInstance().post(() -> callback.onResult(0, false));
                }
            }

            @Override
            public void onFailure(cn.norvavio.pdf.share.network.http.call.Call call, Exception e) {
                // Exceptions are reported with error code -1, while server error codes are passed
                // through as they are.
                if (callback != null)
                    MainHandler.getInstance().post(() -> callback.onPayError(call, -1));
                e.printStackTrace();
                Logger.d("PostMemberUtils", e.getMessage());
            }

            @Override
            public void onError(cn.norvavio.pdf.share.network.http.call.Call call, int errorCode) {
                Logger.d("PostMemberUtils", " call errorCode: " + errorCode);
                if (callback != null)
                    MainHandler.getInstance().post(() -> callback.onPayError(call, errorCode));
            }
        });
    }

    /**
     * queryAndSaveMemberStatus always calls these methods on the main thread.
     */
    public interface PostMemberCallback {
        void onResult(long memberDate, boolean success);

        void onPayError(cn.norvavio.pdf.share.network.http.call.Call call, int errorCode);
    }

    /**
     * onSuccess receives the stored expiry time, and onError2 receives a text description.
     */
    public interface MemberCheckCallback {
        void onSuccess(long timeStamp);

        void onError2(String msg);
    }

    @Deprecated
    public interface DeprecatedMemberCallback {
        void onSuccess(long timeStamp);

        void onFailed();
    }
}

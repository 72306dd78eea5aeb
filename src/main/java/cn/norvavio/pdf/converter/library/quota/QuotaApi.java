/*
 * Sends three quota requests through the same base URL provider: one reads today's conversion
 * count, one reads the size thresholds, and one increments the count after a conversion. Each
 * request carries a device id, a user id, and the app package and version from the module config.
 * Each delivers its response asynchronously through the given callback.
 */
package cn.norvavio.pdf.converter.library.quota;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.converter.library.PdfConverterMgr;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.convert.task.net.ApiConfig;
import cn.norvavio.pdf.converter.library.config.ModuleBuildConfig;
import cn.norvavio.pdf.converter.library.quota.model.ConvertThresholdResponse;
import cn.norvavio.pdf.converter.library.quota.model.DailyConvertCountResponse;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.network.http.HttpClient;
import cn.norvavio.pdf.share.network.http.callback.JsonCallback;
import cn.norvavio.pdf.share.network.http.callback.ResponseCallback;
import cn.norvavio.pdf.share.util.AppUtils;

public class QuotaApi {

    /**
     * The device id comes from the app context, and the user id is the current account email.
     */
    public static void queryDailyConvertCount(JsonCallback<DailyConvertCountResponse> callback) {
        ModuleBuildConfig config = PdfConverterMgr.getInstance().getAppModuleConfig();
        HttpClient.newRequest().url(ApiConfig.INSTANCE.getUrlProvider(1), "/job/queryDailyConvertCount")
                .addParam("deviceid", AppUtils.getDeviceId(AppContextHolder.getContext2()))
                .addParam("userid", AccountPrefs.getInstance().getAccountEmail())
                .addParam("apppackage", config.getAppPackage())
                .addParam("appversion", config.getAppVersion())
                .build()
                .execute(callback);
    }

    public static void queryConvertThreshold(JsonCallback<ConvertThresholdResponse> callback) {
        ModuleBuildConfig config = PdfConverterMgr.getInstance().getAppModuleConfig();
        HttpClient.newRequest().url(ApiConfig.INSTANCE.getUrlProvider(1), "/file/queryConvertThreshold")
                .addParam("deviceid", AppUtils.getDeviceId(AppContextHolder.getContext2()))
                .addParam("userid", AccountPrefs.getInstance().getAccountEmail())
                .addParam("apppackage", config.getAppPackage())
                .addParam("appversion", config.getAppVersion())
                .build()
                .execute(callback);
    }

    /**
     * Unlike the two queries, the device and user ids come from the conversion result, not from
     * the current device and account. The result's file name is sent as the jobid form field.
     */
    public static void addConvertCount(ConvertListener.ConvertResult result, ResponseCallback callback) {
        ModuleBuildConfig config = PdfConverterMgr.getInstance().getAppModuleConfig();
        HttpClient.newRequest().url(ApiConfig.INSTANCE.getUrlProvider(1), "/job/convertCountAdd")
                .addParam("deviceid", result.getDeviceId())
                .addParam("userid", result.getUserId())
                .addParam("apppackage", config.getAppPackage())
                .addParam("appversion", config.getAppVersion())
                .addFormParam("jobid", result.getFileName())
                .build()
                .execute(callback);
    }
}

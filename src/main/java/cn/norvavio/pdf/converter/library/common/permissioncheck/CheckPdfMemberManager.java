/*
 * Gates conversion requests on queue size, subscription status and file size, and keeps a local
 * copy of the daily conversion allowance in step with the server. checkConverterPrivilege is the
 * entry point. It answers through the caller's PrivilegeCallback, either at once or via
 * checkPermissionFail, which may post a membership dialog before handing off to the billing check.
 * The allowance is held in serverCount: it is seeded from TempPreferences when the singleton is
 * created and refreshed by requestConvertCount, which postConvertCountAdd triggers after reporting
 * a conversion.
 */
package cn.norvavio.pdf.converter.library.common.permissioncheck;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.converter.library.PdfConverterMgr;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.manager.ConvertManager;
import cn.norvavio.pdf.converter.library.convert.task.net.ErrorMapper;
import cn.norvavio.pdf.converter.library.quota.ConverterConfigStore;
import cn.norvavio.pdf.converter.library.quota.QuotaApi;
import cn.norvavio.pdf.converter.library.quota.model.ConvertThresholdResponse;
import cn.norvavio.pdf.converter.library.quota.model.DailyConvertCountResponse;
import cn.norvavio.pdf.pay.dialog.pdfmember.PdfMemberDialog;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.ConvertEvents;
import cn.norvavio.pdf.share.analytics.ConvertReporter;
import cn.norvavio.pdf.share.converter.ConverterLauncher;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.network.http.callback.JsonCallback;
import cn.norvavio.pdf.share.network.http.callback.ResponseCallback;
import cn.norvavio.pdf.share.network.http.callback.listener.DefaultRequestListener;
import cn.norvavio.pdf.share.subscription.SubscriptionHelper;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.ToastUtil;

import cn.norvavio.pdf.share.network.http.call.Call;
import cn.norvavio.pdf.share.network.http.HttpResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CheckPdfMemberManager {

    public static final String TAG = "CheckPdfMemberManager";
    /**
     * Last known available conversions for today. It is set only in the constructor, and in
     * requestConvertCount when the stored value changes.
     */
    private final AtomicInteger serverCount;

    private CheckPdfMemberManager() {
        serverCount = new AtomicInteger(TempPreferences.getConvertCountToday(BaseApplication.getInstance()));
    }

    public void undoPermission(Context context) {

    }

    /**
     * Holder idiom: the instance is created the first time getInstance touches this class, and JVM
     * class initialization guarantees it is created only once.
     */
    private static final class SingletonHolder {
        private static final CheckPdfMemberManager instance = new CheckPdfMemberManager();
    }

    /**
     * The limit counts queued tasks too. With 8 tasks already in ConvertManager, 3 more paths give
     * 11, which exceeds 10, so a toast is shown and false is returned; a total of exactly 10 is
     * allowed.
     */
    private boolean converterCount(Context context, List<String> files) {
        int maxCount = 10;
        int countData = files.size() + ConvertManager.getInstance().getTasks().size();
        if ((maxCount - countData) < 0) {
            ToastUtil.show(context, context.getString(R.string.pdf_converter_max_file_num_limit_tips, maxCount));
            return false;
        }
        return true;
    }

    public static final CheckPdfMemberManager getInstance() {
        return CheckPdfMemberManager.SingletonHolder.instance;
    }

    /**
     * Subtracts the queued tasks whose method is convertible from the stored allowance. For
     * example, an allowance of 5 with 2 such tasks gives 3; the result can go negative.
     */
    private int getMemberFunctionCount() {
        List<ConverterItem> list = new ArrayList<>();
        for (ConverterItem item : ConvertManager.getInstance().getTasks()
        ) {
            if (PdfConverterMgr.getInstance().isConvertible(item.getMethod())) {
                list.add(item);
            }
        }
        return serverCount.get() - list.size();
    }

    /**
     * The checks run in order and the first match decides. Too many files calls onResult(1) with
     * no dialog. A VIP user, or a file type that is not convertible, logs the click and calls
     * onDenied. A convertible type goes to checkPermissionFail with state 2 if any file is too
     * large, otherwise with state 0.
     */
    public void checkConverterPrivilege(@NonNull final Activity context, List<String> paths, @NonNull final String fileType,
                                        String pageName, String sourceName, final @NonNull ConverterLauncher.PrivilegeCallback callback) {
        if (!converterCount(context, paths)) {
            //文件数量超过最大值
            callback.onResult(1);
            return;
        }
        if (SubscriptionHelper.isVip(context)) {
            ConvertEvents.logConvertClick("save_click", pageName, sourceName, "go_convert");
            callback.onDenied();
            return;
        }
        if (PdfConverterMgr.getInstance().isConvertible(fileType)) {
            int state = 0;
            if (isMaxSize(paths, new HashMap<Integer, String>())) {
                // 文件大小超过限制
                state = 2;
                checkPermissionFail(context, callback, state, fileType, pageName, sourceName);
                return;
            }
            checkPermissionFail(context, callback, state, fileType, pageName, sourceName);
        } else {
            ConvertEvents.logConvertClick("save_click", pageName, sourceName, "go_convert");
            callback.onDenied();
        }
    }

    /**
     * The configured size is scaled by 1024 × 1024 before it is compared with byte lengths, so a
     * value of 20 gives a threshold of 20971520 bytes. File.length returns 0 for a missing path,
     * so such a path is never counted as too large.
     */
    private boolean isMaxSize(List<String> paths, HashMap<Integer, String> map) {
        long maxSize = ConverterConfigStore.loadConfig().getMaxFileSize();
        boolean state = false;
        for (int i = 0; i < paths.size(); i++) {
            if (new File(paths.get(i)).length() > maxSize * 1024L * 1024L) {
                map.put(i, paths.get(i));
                state = true;
            }
        }
        return state;
    }

    /**
     * onResult(state) fires before any dialog, so the caller learns the state even if the user
     * later cancels. State 0 goes straight to the billing check. Any other state first shows a
     * dialog titled for that state, and only its primary button continues to the billing check,
     * with callback::onDenied passed along.
     */
    private void checkPermissionFail(@NonNull final Activity context, @NonNull final ConverterLauncher.PrivilegeCallback callback, int state,
                                     final String converterType, final String pageName, final String sourceName) {
        callback.onResult(state);
        String header = context.getString(R.string.pdf_user_member_permission_member_can_conversion);
        if (state == 1) {
            header = context.getString(R.string.pdf_user_member_permission_conversions_run_out);
        } else if (state == 2) {
            header = context.getString(R.string.pdf_user_member_permission_conversion_pdf__more_than_max_size);
        }
        final String message = header;
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SubscriptionHelper.checkBillingAndRun(context, callback::onDenied, pageName, sourceName, converterType);
            }
        };
        if (state == 0) {//有权限
            runnable.run();
        } else {
            MainHandler.getInstance().post(() -> {
                final PdfMemberDialog dialog = new PdfMemberDialog(context);
                dialog.show();
                dialog.setTitle(message);
                dialog.setPrimaryText(context.getString(R.string.pdf_user_member_permission_member));
                dialog.setSecondaryText(context.getString(R.string.public_cancel));
                dialog.setListener(new PdfMemberDialog.ActionClickListener() {
                    @Override
                    public void onPrimaryClick(View view) {
                        runnable.run();
                        dialog.dismiss();
                    }

                    @Override
                    public void onSecondaryClick(View view) {
                        // Cancelling only reports the event and closes the dialog, so
                        // onResult(state) above is the last call the caller receives.
                        ConvertReporter.getInstance().reportSubscriptionDialog(30, "cancel");
                        dialog.dismiss();
                    }
                });
            });
        }
    }

    /**
     * 获取服务器端的限制转换次数
     */
    public void getServiceConvertThreshold() {
        // On success the server's count is stored in ConverterConfigStore; errors are ignored, so
        // the previously saved config stays in use.
        QuotaApi.queryConvertThreshold(new JsonCallback<ConvertThresholdResponse>(new DefaultRequestListener()) {
            @Override
            public void onSuccess(ConvertThresholdResponse response) {
                ConverterConfigStore.saveConfig(response.getConverterCount());
            }

            @Override
            public void onError(Call httpCall, int errorCode) {
            }
        });

    }

    public void postConvertCountAdd(ConvertListener.ConvertResult result) {
        // Every outcome, including parseNetworkResponse, calls requestConvertCount(null), so the
        // local allowance is re-read from the server whether or not the increment succeeded.
        QuotaApi.addConvertCount(result, new ResponseCallback(){


            @Override
            public void onError(Call httpCall, int errorCode) {
                requestConvertCount(null);
                if (BaseConfig.DEBUG) {
                    Logger.info(TAG, "requestConvertCountAdd onError " + ErrorMapper.getErrorMessage(errorCode));
                }
            }

            @Override
            public void onFailure(Call httpCall, Exception exception) {
                requestConvertCount(null);
                if (BaseConfig.DEBUG) {
                    Logger.error(TAG, "requestConvertCountAdd onFailure ", exception);
                }
            }

            @Override
            public void onSuccess(Object result) {
                requestConvertCount(null);
            }

            @Override
            public Object parseNetworkResponse(HttpResponse response) {
                requestConvertCount(null);
                if (BaseConfig.DEBUG) {
                        Logger.info(TAG, "requestConvertCountAdd parseNetworkResponse " + response.getBody());
                }
                return null;
            }
        });
    }


    public void requestConvertCount(@Nullable final JsonCallback<Integer> callback) {
        QuotaApi.queryDailyConvertCount(new JsonCallback<DailyConvertCountResponse>(new DefaultRequestListener()) {
            @Override
            public void onSuccess(DailyConvertCountResponse response) {
                // Preferences and serverCount are written only when the server value differs from
                // the stored one. The callback runs only when the response carries data, and it
                // receives serverCount after any update; request errors are ignored, so the
                // callback is then never called.
                if (null != response && null != response.getData()) {
                    Context context = AppContextHolder.getContext2();
                    DailyConvertCountResponse.CountData data = response.getData();
                    if (TempPreferences.getNoVipConverterCount(context) != data.getMaxFreeTimes()) {
                        TempPreferences.setNoVipConverterCount(AppContextHolder.getContext2(), data.getMaxFreeTimes());
                    }
                    if (TempPreferences.getConvertCountToday(context) != data.getAvailableTimes()) {
                        TempPreferences.setConvertCountToday(context, data.getAvailableTimes());
                        serverCount.set(data.getAvailableTimes());
                    }
                    if (null != callback) {
                        callback.onSuccess(serverCount.get());
                    }

                }
            }

            @Override
            public void onError(Call httpCall, int errorCode) {
            }
        });

    }
}

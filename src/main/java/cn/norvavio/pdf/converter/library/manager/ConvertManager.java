/*
 * Front door for starting, cancelling and looking up conversion tasks, held as one process-wide
 * instance. convert runs a fixed chain of checks: network, non-null item, readable non-empty file,
 * then size limit. On the first failure it reports a "check" error, tells each listener the error
 * code and returns. Only input that passes every check is handed to the Dispatcher, and cancel,
 * cancelAll, onFinished, getTasks and getTaskResult forward straight to that same Dispatcher, so
 * all task state lives there. describeError and getErrorInfo are static helpers that turn an error
 * code into a log string or an ErrorHint.
 */
package cn.norvavio.pdf.converter.library.manager;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.converter.library.ConverterReporter;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.common.convert.Converter;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;
import cn.norvavio.pdf.converter.library.common.convert.ErrorHint;
import cn.norvavio.pdf.converter.library.quota.ConverterConfigStore;
import cn.norvavio.pdf.converter.library.manager.dispatch.ConvertPermissionUtils;
import cn.norvavio.pdf.converter.library.manager.dispatch.Dispatcher;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.util.List;

public class ConvertManager {
    /**
     * The single Dispatcher owned by the singleton; every task queued, started or cancelled
     * through this manager shares it.
     */
    private Dispatcher dispatcher = new Dispatcher();

    private static final boolean DEBUG = BaseConfig.DEBUG;

    /**
     * True only for a non-null file whose path FileUtil2 accepts and whose size is above zero, so
     * an empty file is rejected here before the size-limit check runs.
     */
    private boolean isFileValid(File file){
        return file != null && FileUtil2.isValidPath(file.getPath()) && FileUtil2.getFileSize(file) > 0;
    }

    /**
     * Uses the application context so the looked-up service does not hold the caller's context;
     * returns false when there is no active network, and also when one exists but isAvailable
     * reports false.
     */
    private boolean isNetworkAvailable(Context context) {
        LogUtil.assertNotNull(context);
        android.net.ConnectivityManager connectivityManager =
                (android.net.ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isAvailable();
    }

    /**
     * Holder class for lazy singleton creation: the JVM builds INSTANCE only when getInstance
     * first touches this class, and class initialisation guarantees that happens once even across
     * threads.
     */
    private static class InstanceHolder{
        private static final ConvertManager INSTANCE = new ConvertManager();
    }

    /**
     * A null list is skipped; otherwise each listener gets onError in list order.
     */
    private void notifyError(List<ConvertListener> listeners, @ErrorCode final int errorCode){
        if(listeners != null){
            for (ConvertListener listener : listeners) {
                listener.onError(errorCode);
            }
        }
    }

    /**
     * In release builds this returns just the number as text, e.g. 7 becomes "7"; in debug builds
     * it returns the constant's name, and a code not listed below becomes "unknown - " followed by
     * the code.
     */
    public static String describeError(@ErrorCode int errorCode) {
        if (!DEBUG) {
            return errorCode + "";
        } else {
            String tmp;
            switch (errorCode) {
                case ErrorCode.ERROR_UNKNOWN:
                    tmp = "ERROR_UNKNOWN - 1";
                    break;
                case ErrorCode.CONVERT_FAILED_EXIT:
                    tmp = "CONVERT_FAILED_EXIT";
                    break;
                case ErrorCode.CONVERT_FAILED_ALREADY_EXIST_RUNNING_TASK:
                    tmp = "CONVERT_FAILED_ALREADY_EXIST_RUNNING_TASK";
                    break;
                case ErrorCode.CONVERT_FAILED_EXCEED_MAX_RUNNING_TASK_NUM:
                    tmp = "CONVERT_FAILED_EXCEED_MAX_RUNNING_TASK_NUM";
                    break;
                case ErrorCode.CONVERT_FAILED_EXCEED_MAX_TASK_NUM:
                    tmp = "CONVERT_FAILED_EXCEED_MAX_TASK_NUM";
                    break;
                case ErrorCode.CONVERT_FAILED_PARAMS_ERROR:
                    tmp = "CONVERT_FAILED_PARAMS_ERROR";
                    break;
                case ErrorCode.CONVERT_FAILED_FILE_ERROR:
                    tmp = "CONVERT_FAILED_FILE_ERROR";
                    break;
                case ErrorCode.CONVERT_FAILED_AUTHORIZATION_ERROR:
                    tmp = "CONVERT_FAILED_AUTHORIZATION_ERROR";
                    break;
                case ErrorCode.CONVERT_FAILED_AUTHORIZATION_EXCEED_MAX_FILE_SIZE_ERROR:
                    tmp = "CONVERT_FAILED_AUTHORIZATION_EXCEED_MAX_FILE_SIZE_ERROR";
                    break;
                case ErrorCode.CONVERT_AUTHORIZATION_PDF_EXCEED_MAX_RECT_ERROR:
                    tmp = "CONVERT_AUTHORIZATION_PDF_EXCEED_MAX_RECT_ERROR";
                    break;
                case ErrorCode.CONVERT_FAILED_CANCEL_ERROR:
                    tmp = "CONVERT_FAILED_CANCEL_ERROR";
                    break;

                case ErrorCode.FILE_UNKNOWN_ERROR:
                    tmp = "FILE_UNKNOWN_ERROR";
                    break;
                case ErrorCode.FILE_PDF_DAMAGED_ERROR:
                    tmp = "FILE_PDF_DAMAGED_ERROR";
                    break;
                case ErrorCode.FILE_PDF_SUFFIX_ERROR:
                    tmp = "FILE_PDF_SUFFIX_ERROR";
                    break;
                case ErrorCode.FILE_PDF_UNSUPPORTED_SECURITY_ERROR:
                    tmp = "FILE_PDF_UNSUPPORTED_SECURITY_ERROR";
                    break;
                case ErrorCode.FILE_PDF_CERTIFICATE_ERROR:
                    tmp = "FILE_PDF_CERTIFICATE_ERROR";
                    break;
                case ErrorCode.FILE_PDF_PASSWORD_ERROR:
                    tmp = "FILE_PDF_PASSWORD_ERROR";
                    break;
                case ErrorCode.FILE_PDF_OWNER_PASSWORD_ERROR:
                    tmp = "FILE_PDF_OWNER_PASSWORD_ERROR";
                    break;
                case ErrorCode.FILE_DOCUMENT_PASSWORD_CANCEL_ERROR:
                    tmp = "FILE_DOCUMENT_PASSWORD_CANCEL_ERROR";
                    break;
                case ErrorCode.FILE_PDF_CLOSE_ERROR:
                    tmp = "FILE_PDF_CLOSE_ERROR";
                    break;
                case ErrorCode.NET_UNAVAILABLE_ERROR:
                    tmp = "NET_UNAVAILABLE_ERROR";
                    break;
                case ErrorCode.NET_CONVERT_TIMEOUT_ERROR:
                    tmp = "NET_CONVERT_TIMEOUT_ERROR";
                    break;
                case ErrorCode.NET_RES_CODE_STATUS_PARAM_WRONG_ERROR:
                    tmp = "NET_RES_CODE_STATUS_PARAM_WRONG_ERROR";
                    break;
                case ErrorCode.NET_RES_CODE_STATUS_SING_FAILED_ERROR:
                    tmp = "NET_RES_CODE_STATUS_SING_FAILED_ERROR";
                    break;
                case ErrorCode.NET_RES_CODE_STATUS_CERTIFICATE_FAILED_ERROR:
                    tmp = "NET_RES_CODE_STATUS_CERTIFICATE_FAILED_ERROR";
                    break;
                case ErrorCode.NET_RES_CODE_STATUS_EXPIRE_ERROR:
                    tmp = "NET_RES_CODE_STATUS_EXPIRE_ERROR";
                    break;
                case ErrorCode.NET_RES_CODE_STATUS_MD5_VALIDATE_FAILED_ERROR:
                    tmp = "NET_RES_CODE_STATUS_MD5_VALIDATE_FAILED_ERROR";
                    break;
                case ErrorCode.NET_RES_CODE_STATUS_SERVER_INTERNAL_WRONG_ERROR:
                    tmp = "NET_RES_CODE_STATUS_SERVER_INTERNAL_WRONG_ERROR";
                    break;
                case ErrorCode.NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_PWD_WRONG_ERROR:
                    tmp = "NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_PWD_WRONG_ERROR";
                    break;
                case ErrorCode.NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_DAMAGE_WRONG_ERROR:
                    tmp = "NET_RES_CODE_STATUS_SERVER_INTERNAL_FILE_DAMAGE_WRONG_ERROR";
                    break;
                case ErrorCode.NET_RES_CODE_STATUS_SERVER_CACHE_SIZE_NOT_ENOUGH_ERROR:
                    tmp = "NET_RES_CODE_STATUS_SERVER_CACHE_SIZE_NOT_ENOUGH_ERROR";
                    break;
                default:
                    tmp = "unknown - " + errorCode;
                    break;
            }
            return tmp;
        }
    }

    public static ErrorHint getErrorInfo(@ErrorCode int errorCode){
        Field[] fields = ErrorCode.class.getFields();
        ErrorHint hint = null;
        for (Field field :fields) {
            try {
                // The constants are static, so the field is read with a null target object.
                int value = (Integer) field.get(null);
                if(value == errorCode){
                    ErrorCode annotation = field.getAnnotation(ErrorCode.class);
                    int level = annotation.level();
                    hint = new ErrorHint(value, level);
                }
            } catch (IllegalAccessException e) {
                Logger.error("NetConvert_ConvertManager", "getErrorInfo, error : ", e);
            }
        }
        return hint == null ? new ErrorHint(-1, -1) : hint;
    }

    /**
     * Private so the only instance is the one created by InstanceHolder.
     */
    private ConvertManager(){

    }

    public static ConvertManager getInstance(){
        return ConvertManager.InstanceHolder.INSTANCE;
    }

    /**
     * Forwards to the dispatcher, which matches tasks by ConverterItem equality, so the argument
     * need not be the same object that was passed to convert.
     */
    public void cancel(ConverterItem item){
        if(DEBUG){
            Logger.debug("NetConvert_ConvertManager", "cancel: " + item);
        }
        LogUtil.assertNotNull(item);
        dispatcher.cancel(item);
    }

    public void convertPaths(String method, String... filePaths) {
        if (filePaths != null && filePaths.length != 0) {
            ConverterItem converterItem = new ConverterItem();
            converterItem.setSrcFilePaths(filePaths);
            converterItem.setMethod(method);
            cancel(converterItem);
        }
    }

    /**
     * The checks run in this order and the first failure ends the call, so a caller that is
     * offline and passes a null item hears only NET_UNAVAILABLE_ERROR. Passing every check does
     * not mean the task has started: the dispatcher may still reject it or, for a PDF, open and
     * verify the file first.
     */
    public void convert(File file, ConverterItem item, @NonNull Activity activity, List<ConvertListener> listeners){
        ConverterReporter.reportEvent("check");
        if(!isNetworkAvailable(activity.getApplicationContext())){
            ConverterReporter.reportError("check", "network unavailable");
            notifyError(listeners, ErrorCode.NET_UNAVAILABLE_ERROR);
            if(DEBUG){
                Logger.info("NetConvert_ConvertManager", "convert Ignore, reason: net is available ");
            }
            // Only the network failure also shows a toast; the other checks report through
            // listeners alone.
            ToastUtil.showToast(activity.getBaseContext(), R.string.pdf_converter_net_not_available);
            return;
        }

        if(item == null){
            ConverterReporter.reportError("check", "param null");
            notifyError(listeners, ErrorCode.CONVERT_FAILED_PARAMS_ERROR);
            if(DEBUG){
                Logger.info("NetConvert_ConvertManager", "convert Ignore, reason: param is not available ");
            }
            return;
        }

        if(! isFileValid(file)){
            ConverterReporter.reportError("check", "file invalid");
            notifyError(listeners, ErrorCode.FILE_UNKNOWN_ERROR);
            if(DEBUG){
                Logger.info("NetConvert_ConvertManager", "convert Ignore, reason: file is invalidate");
            }
            return;
        }

        // Rejects files whose whole-megabyte size exceeds the configured limit, as computed in
        // ConvertPermissionUtils; listeners receive code 158.
        if (ConvertPermissionUtils.isInvalidForConvert(file)){
            ConverterReporter.reportError("check", String.format("> vip size(%s)", ConverterConfigStore.loadConfig().getVipMaxFileSize()));
            notifyError(listeners, 158);
            return;
        }

        // From here the dispatcher owns the request, and any further errors reach the listeners
        // from it.
        dispatcher.convert(file, item, activity, listeners);
    }

    public void cancelAll(){
        dispatcher.cancelAll();
    }

    /**
     * Needs to be called when a task ends, so the dispatcher drops it from the running set and
     * starts the oldest waiting task.
     */
    public void onFinished(ConverterItem item){
        if(DEBUG){
            Logger.debug("NetConvert_ConvertManager", "finished: " + item);
        }

        LogUtil.assertNotNull(item);
        dispatcher.onFinished(item);
    }

    /**
     * A new list holding running items first, then waiting ones.
     */
    public List<ConverterItem> getTasks(){
        return dispatcher.getTasks();
    }

    /**
     * Returns null when no running or waiting task matches the item.
     */
    public Converter getTaskResult(ConverterItem item){
        return dispatcher.getTaskResult(item);
    }
}

/*
 * Asks the server for the download URL of a finished conversion job, then switches to
 * DownloadConvertState. requestDownloadUrl sends a form POST with the file id, the job id and a
 * byte range built from the source file's size. It stores the call in request so cancel can abort
 * it. A 200 response with a non-empty URL saves the URL in the task info and changes state. A 206
 * response, an empty URL and any other code all end in reportError with a code from ErrorMapper.
 * Network errors and timeouts are reported the same way as in the other network states.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.StringUtils;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;
import cn.norvavio.pdf.converter.library.ConverterReporter;
import cn.norvavio.pdf.converter.library.convert.task.ConvertStateContext;
import cn.norvavio.pdf.converter.library.convert.task.net.ApiConfig;
import cn.norvavio.pdf.converter.library.convert.task.net.ErrorMapper;
import cn.norvavio.pdf.converter.library.convert.task.net.NetConvertTaskInfo;
import cn.norvavio.pdf.converter.library.converter.engine.core.net.state.info.PreDownloadResponse;
import cn.norvavio.pdf.share.network.http.HttpClient;
import cn.norvavio.pdf.share.network.http.call.Call;
import cn.norvavio.pdf.share.network.http.callback.JsonCallback;
import cn.norvavio.pdf.share.network.http.callback.listener.DefaultRequestListener;

/**
 * 上传完成后获取转换完成的文件的下载链接
 */
public class PreDownloadConvertState extends BaseConvertState {

    /**
     * 是否打印log
     */
    private static final boolean debugEnabled = BaseConfig.DEBUG;

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public PreDownloadConvertState(ConvertStateContext context) {
        super(context);
    }

    @Override
    public void enter() {
        super.enter();
        if (!canceled) {
            // Progress for this step is marked complete unless the task was canceled.
            context.updateProgress(getState(), 1f, false);
        }
    }

    /**
     * 状态执行
     */
    @Override
    public void execute() {
        super.execute();
        requestDownloadUrl();
    }

    /**
     * 状态取消
     */
    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * 请求下载链接逻辑
     */
    private void requestDownloadUrl() {
        NetConvertTaskInfo info = context.getTaskInfo();
        // The source file's size is read here to fill the range field below.
        long fileSize = FileUtil2.getFileSize(info.getSrcFile());

        //上报转换流程
        ConverterReporter.ReportInfo reportInfo = new ConverterReporter.ReportInfo(info);
        reportInfo.reportStart("pre_download");
        // Keeping the call in request lets cancel abort it while it is in flight.
        request = HttpClient
                .formRequest()
                .post(ApiConfig.INSTANCE.getUrlProvider(1), "/file/download")
                .addParam("deviceid", info.getDeviceId())
                .addParam("userid", info.getUserId())
                .addParam("apppackage", info.getConverterInfo().getPackageName())
                .addParam("appversion", info.getConverterInfo().getVersion())
                .addField("fileid", info.getFileId())
                .addField("jobid", info.getJobId())
                .addField("range", "bytes=0-" + fileSize)
                .build();

        request.enqueue(new JsonCallback<PreDownloadResponse>(new DefaultRequestListener()) {
            @Override
            public void onError(Call call, int error) {
                // HTTP-level errors map to the generic failure code.
                reportError(ErrorCode.CONVERT_FAILED_UNKNOWN_ERROR);
                reportInfo.reportErrorWithInfo("pre_download", "errorCode:"+error);
            }

            @Override
            public void onFailure(Call call, Exception error) {
                // Timeouts keep their own code; every other exception becomes the generic one.
                if (isTimeout(error)) {
                    reportError(ErrorCode.NET_CONVERT_TIMEOUT_ERROR);
                } else {
                    reportError(ErrorCode.CONVERT_FAILED_UNKNOWN_ERROR);
                }
                reportInfo.reportErrorWithInfo("pre_download", error.getMessage());
            }

            @Override
            public void onSuccess(PreDownloadResponse response) {
                if (debugEnabled) {
                    Logger.debug("NetConvert_PreDownloadState", "onResponse " + response
                            + " , statusCode = " + ErrorMapper.getErrorMessage(response.getCode()));
                }

                reportInfo.setResCode(response.getCode());
                // Responses after cancel are dropped, and the error event still closes the
                // reporter's start.
                if (canceled) {
                    Logger.debug("NetConvert_PreDownloadState", "onResponse Ignore reason : cancel");
                    reportInfo.reportErrorWithInfo("pre_download", "canceled or exit");
                    return;
                }

                if (response.getCode() == 200) {
                    // Only a non-empty URL moves the task on to downloading.
                    if (!StringUtils.isEmpty(response.getData())) {
                        reportInfo.reportEnd("pre_download");
                        onDownloadUrl(response.getData());
                    } else {
                        Logger.error("NetConvert_PreDownloadState", "onResponse: download url is empty");
                        // With an empty URL, the 200 code itself is handed to ErrorMapper to pick
                        // the error code.
                        reportError(ErrorMapper.toErrorCode(response.getCode()));
                        reportInfo.reportErrorWithInfo("pre_download", "download url is empty");
                    }
                } else if (response.getCode() == 206) {
                    // A 206 is reported, logged and then raised as an error through reportError.
                    reportInfo.reportErrorWithInfo("pre_download", "rescode:"+response.getCode());
                    Logger.error("NetConvert_PreDownloadState", "\u6682\u65f6\u4e0d\u652f\u6301\u65ad\u70b9\u7eed\u4f20\u529f\u80fd");
                    reportError(ErrorMapper.toErrorCode(response.getCode()));
                } else {
                    // Any other server code is turned into an error code by ErrorMapper.
                    reportError(ErrorMapper.toErrorCode(response.getCode()));
                    reportInfo.reportErrorWithInfo("pre_download", "rescode:"+response.getCode());
                }
            }
        });
    }

    /**
     * 获取下载链接后调用该方法
     *
     * @param fileint 下载链接
     */
    private void onDownloadUrl(String fileint) {
        // The URL must be stored before the state change, because DownloadConvertState reads it
        // from the task info in execute.
        context.getTaskInfo().setDownloadUrl(fileint);
        context.changeState(new DownloadConvertState(context));
    }

    /**
     * 状态获取
     */
    @Override
    public int getState() {
        return ConvertState.CONVERT_STATE_PRE_DOWNLOAD;
    }
}

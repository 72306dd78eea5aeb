/*
 * Uploads the task's source file to the conversion server as a multipart request and passes upload
 * progress to the context. On a 200 reply it stores the returned file id and moves on to the
 * commit state. Transport failures and non-200 codes end the task with an error; unlike the query
 * phase, no code is retried. A new report record is made on each execute call and is used by all
 * of its callbacks.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;
import cn.norvavio.pdf.converter.library.ConverterReporter;
import cn.norvavio.pdf.converter.library.convert.task.ConvertStateContext;
import cn.norvavio.pdf.converter.library.convert.task.net.ApiConfig;
import cn.norvavio.pdf.converter.library.convert.task.net.ErrorMapper;
import cn.norvavio.pdf.converter.library.convert.task.net.NetConvertTaskInfo;
import cn.norvavio.pdf.converter.library.converter.engine.core.net.state.info.UploadBean;
import cn.norvavio.pdf.share.network.http.HttpClient;
import cn.norvavio.pdf.share.network.http.call.Call;
import cn.norvavio.pdf.share.network.http.callback.listener.DefaultRequestListener;
import cn.norvavio.pdf.share.network.http.callback.JsonCallback;

import java.io.File;

public class UploadState extends BaseConvertState {

    private static final boolean debug = BaseConfig.DEBUG;

    public UploadState(ConvertStateContext context) {
        super(context);
    }

    @Override
    public int getState() {
        return 2;
    }

    private void saveUploadResultAndAdvance(UploadBean response) {
        // The file id from the reply is saved into the task info before the state change, so it is
        // already there when the commit state takes over.
        context.getTaskInfo().setFileId(response.getData().getFileid());

        // 4. 转换状态，准备待查询
        context.changeState(new CommitConvertState(context));
    }

    @Override
    public void enter() {
        super.enter();

        if (!canceled) {
            context.updateProgress(getState(), 1F, false);
        }

    }

    @Override
    public void prepare() {
        super.prepare();
    }

    /**
     * Builds the request, sets its timeouts and enqueues it; results come back only through the
     * callback below.
     */
    @Override public void execute() {
        super.execute();

        final NetConvertTaskInfo taskInfo = context.getTaskInfo();
        // 1. 提取参数
        final String userId = taskInfo.getUserId();
        final String fileId = taskInfo.getFileId();
        final File srcFile = taskInfo.getSrcFile();
        final String method = taskInfo.getConverterItem().getMethod();

        // One report record for this upload; it starts here and is closed by reportEnd on success
        // or by reportErrorWithInfo on any failure or late reply.
        final ConverterReporter.ReportInfo reportInfo = new ConverterReporter.ReportInfo(taskInfo);

        reportInfo.reportStart("upload");
        // 1. 拼装参数
        final HttpClient.RequestBuilder build = HttpClient.multipartRequest()
                .url(ApiConfig.INSTANCE.getUrlProvider(1), "/file/upload")
                // 普通Field的add方法要在add*param的方法调用之后调用
                .addParam("deviceid", taskInfo.getDeviceId())
                .addParam("userid", userId)
                .addParam("apppackage", taskInfo.getConverterInfo().getAppPackage())
                .addParam("appversion", taskInfo.getConverterInfo().getAppVersion())
                .addFile("file", srcFile)
                .addField("jobid", taskInfo.getJobId());

        request = build.build();
        // Connect and read timeouts are both 45 seconds (45L * 1000 ms), set on the built request
        // before it is enqueued.
        request.connectTimeout(45L * 1000);
        request.readTimeout(45L * 1000);

        request.enqueue(new JsonCallback<UploadBean>(new DefaultRequestListener()) {
            @Override
            public void onError(Call call, int code) {
                // Any error code, 500 included, is fatal here.
                if (debug) {
                    Logger.debug("NetConvert_UploadState", "onError ");
                }
                // 出错，通知错误回调
                reportError(ErrorCode.CONVERT_FAILED_UNKNOWN_ERROR);
                reportInfo.reportErrorWithInfo("upload", "errorCode:" + code);
            }
            @Override public void onFailure(Call call, Exception e) {
                if (isTimeout(e)) {
                    // 进行超时错误处理
                    // 超时
                    reportError(ErrorCode.NET_CONVERT_TIMEOUT_ERROR);
                } else {
                    // 其他
                    reportError(ErrorCode.CONVERT_FAILED_UNKNOWN_ERROR);
                }
                reportInfo.reportErrorWithInfo("upload", e.getMessage());
            }

            @Override public void onProgress(float progress, long totalSize) {
                // 5. 上传进度回调设置:更新进度
                if (exited) {
                    return;
                }
                // Progress is pushed only while the state has not exited; cancel alone does not
                // stop these updates.
                context.updateProgress(getState(), progress, true);
            }

            @Override public void onSuccess(UploadBean response) {

                if (debug) {
                    Logger.debug("NetConvert_UploadState", "onResponse " + response + " , statusCode = " +
                            ErrorMapper.getErrorMessage(response.getCode()));
                }
                reportInfo.setResCode(response.getCode());

                // A reply after cancel or exit is logged as an error on the report but does not
                // advance the state.
                if (canceled || exited) {
                    if (debug) {
                        Logger.debug("NetConvert_UploadState", "onResponse Ignore reason : cancel");
                    }
                    reportInfo.reportErrorWithInfo("upload", "canceled or exit");
                    return;
                }
                // 2. 判正确
                if (response.getCode() != 200) {
                    reportError(ErrorMapper.toErrorCode(response.getCode()));
                    reportInfo.reportErrorWithInfo("upload", "rescode:" + response.getCode());
                } else {
                    // 3. 上传成功
                    reportInfo.setCommitFileId(response.getData().getFileid());
                    // The file id goes onto the report before its end is reported, and then the
                    // state advances.
                    reportInfo.reportEnd("upload");
                    saveUploadResultAndAdvance(response);
                }


            }
        });
    }

    /**
     * 撤销上传
     */
    @Override
    public void cancel() {
        super.cancel();
    }

}

/*
 * Commits an uploaded file to the server as a conversion job and moves the state machine on to
 * polling. execute builds a multipart POST with the file id, conversion method, password and
 * scanned-document flag. It stores the call in request so cancel can abort it, then enqueues it. A
 * 200 response with a non-empty job id writes that id into the task info and switches the context
 * to QueryState. Network errors, empty data and other codes go through reportError, which cancel
 * silences. Every path reports the step's start and then its end or an error through
 * ConverterReporter.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state;

import static cn.norvavio.base.debug.LogUtil.assertTrue;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.StringUtils;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;
import cn.norvavio.pdf.converter.library.ConverterReporter;
import cn.norvavio.pdf.converter.library.convert.task.ConvertStateContext;
import cn.norvavio.pdf.converter.library.convert.task.ConvertTaskInfo;
import cn.norvavio.pdf.converter.library.convert.task.net.ApiConfig;
import cn.norvavio.pdf.converter.library.convert.task.net.ErrorMapper;
import cn.norvavio.pdf.converter.library.converter.engine.core.net.state.info.CommitResponse;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.network.http.HttpClient;
import cn.norvavio.pdf.share.network.http.call.Call;
import cn.norvavio.pdf.share.network.http.callback.JsonCallback;
import cn.norvavio.pdf.share.network.http.callback.listener.DefaultRequestListener;

/**
 * 转换器状态机提交任务状态
 */
public class CommitConvertState extends BaseConvertState {

    /**
     * 是否打印log
     */
    private static final boolean debugEnabled = BaseConfig.DEBUG;

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public CommitConvertState(ConvertStateContext context) {
        super(context);
    }

    @Override
    public void enter() {
        super.enter();
        // Progress for the commit step is pushed as complete only if the task was not canceled.
        if (!canceled) {
            context.updateProgress(getState(), 1f, true);
        }
    }

    /**
     * 状态准备
     */
    @Override
    public void prepare() {
        super.prepare();
    }

    /**
     * 状态执行
     */
    @Override
    public void execute() {
        super.execute();
        submitJob();
    }

    /**
     * 状态取消
     */
    @Override
    public void cancel() {
        super.cancel();
    }


    /**
     * 提交任务逻辑
     */
    private void submitJob() {
        // The task info is cast to ConvertTaskInfo to reach the converter item that holds the
        // method and password.
        ConvertTaskInfo info = (ConvertTaskInfo) context.getTaskInfo();
        ConverterItem converterItem = info.getConverterItem();
        String fileToken = info.getFileId();
        String userId = info.getUserId();
        info.getSrcFile();
        String method = converterItem.getMethod();
        String password = converterItem.getPassword();

        //上报转换流程
        ConverterReporter.ReportInfo reportInfo = new ConverterReporter.ReportInfo(info);
        reportInfo.reportStart("commit");
        // Keeping the call in request lets cancel abort the commit while it is in flight.
        request = HttpClient
                .multipartRequest()
                .post(ApiConfig.INSTANCE.getUrlProvider(1), "/job/commitJob")
                .addParam("deviceid", info.getDeviceId())
                .addParam("userid", userId)
                .addParam("apppackage", info.getConverterInfo().getPackageName())
                .addParam("appversion", info.getConverterInfo().getVersion())
                .addPart("fileid", fileToken)
                .addPart("method", method)
                .addPart("password", password == null ? "" : password)
                .addPart("isscanfile", converterItem.getIsScannerDoc() ? "1" : "0")
                .build();

        request.enqueue(new JsonCallback<CommitResponse>(new DefaultRequestListener()) {
            @Override
            public void onError(Call call, int error) {
                // An HTTP-level error code maps to the generic failure; the raw code only goes to
                // the reporter.
                reportError(ErrorCode.CONVERT_FAILED_UNKNOWN_ERROR);
                reportInfo.reportErrorWithInfo("commit", "errorCode:"+error);
            }

            @Override
            public void onFailure(Call call, Exception error) {
                // Timeouts get their own error code so they can be told apart from other failures.
                if (isTimeout(error)) {
                    reportError(ErrorCode.NET_CONVERT_TIMEOUT_ERROR);
                } else {
                    reportError(ErrorCode.CONVERT_FAILED_UNKNOWN_ERROR);
                }
                reportInfo.reportErrorWithInfo("commit", error.getMessage());
            }

            @Override
            public void onSuccess(CommitResponse commitResponse) {
                if (debugEnabled) {
                    Logger.debug("NetConvert_CommitState", "doCommit onResponse " + commitResponse
                            + " , statusCode = " + ErrorMapper.getErrorMessage(commitResponse.getCode()));
                }

                reportInfo.setResCode(commitResponse.getCode());
                // A response that arrives after cancel is dropped, and it is recorded as an error
                // event so the reporter's start is still closed.
                if (canceled) {
                    if (debugEnabled) {
                        Logger.debug("NetConvert_CommitState", "onResponse Ignore reason : cancel");
                    }
                    reportInfo.reportErrorWithInfo("commit", "canceled or exit");
                    return;
                }
                if (commitResponse.getCode() == 200) {
                    // A 200 without a job id gives nothing to poll, so it is treated as an unknown
                    // failure.
                    if (StringUtils.isEmpty(commitResponse.getData())) {
                        reportInfo.reportErrorWithInfo("commit", "res data is null");
                        reportError(ErrorCode.CONVERT_FAILED_UNKNOWN_ERROR);
                        return;
                    }

                    reportInfo.setJobId(commitResponse.getData());
                    reportInfo.reportEnd("commit");
                    assertTrue("doQuery jobid is empty", !StringUtils.isEmpty(commitResponse.getData()));
                    proceedAfterCommit(commitResponse);
                } else {
                    reportInfo.reportErrorWithInfo("commit", "rescode:"+commitResponse.getCode());
                    // Other server codes are turned into an error code by ErrorMapper.
                    reportError(ErrorMapper.toErrorCode(commitResponse.getCode()));
                }
            }
        });
    }

    /**
     * 处理提交后的逻辑
     *
     * @param response 响应对象
     */
    private void proceedAfterCommit(CommitResponse response) {
        // The job id must be stored before the state change, because the next state reads it from
        // the shared task info.
        context.getTaskInfo().setJobId(response.getData());
        context.changeState(new QueryState(context));
    }

    /**
     * 状态获取
     */
    @Override
    public int getState() {
        return ConvertState.CONVERT_STATE_COMMIT;
    }
}

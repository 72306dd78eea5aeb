/*
 * Asks the server to cancel the remote job named by the job id in the task info. execute sends one
 * form POST to the cancel endpoint. It carries device, user and app identity as parameters, plus
 * the job id and a normalized job type as fields. The outcome is only logged and reported through
 * ConverterReporter; nothing is passed back to the context on success or failure. If there is no
 * task info or the job id is empty, no request is made.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.StringUtils;
import cn.norvavio.pdf.converter.library.ConverterReporter;
import cn.norvavio.pdf.converter.library.convert.task.ConvertStateContext;
import cn.norvavio.pdf.converter.library.convert.task.net.ApiConfig;
import cn.norvavio.pdf.converter.library.convert.task.net.ErrorMapper;
import cn.norvavio.pdf.converter.library.convert.task.net.NetConvertTaskInfo;
import cn.norvavio.pdf.converter.library.converter.engine.core.net.state.info.CancelResponse;
import cn.norvavio.pdf.share.network.http.HttpClient;
import cn.norvavio.pdf.share.network.http.call.Call;
import cn.norvavio.pdf.share.network.http.callback.JsonCallback;
import cn.norvavio.pdf.share.network.http.callback.listener.DefaultRequestListener;

/**
 * 取消服务器任务
 */
public class CancelConvertState extends BaseConvertState {

    /**
     * 是否打印log
     */
    private static final boolean debugEnabled = BaseConfig.DEBUG;

    /**
     * 作业类型
     */
    private int jobType = -1;

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public CancelConvertState(ConvertStateContext context, int jobType) {
        super(context);
        // Job types 1 and 2 are both sent as 1, and every other value as 2; for example, 5 becomes
        // 2 and -1 becomes 2.
        if (jobType == 1 || jobType == 2) {
            this.jobType = 1;
        } else {
            this.jobType = 2;
        }
    }

    @Override
    public void enter() {
        super.enter();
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
        NetConvertTaskInfo info = context.getTaskInfo();
        // Without a job id there is nothing to cancel, so the method returns before any start
        // event is reported.
        if (info == null || StringUtils.isEmpty(info.getJobId())) {
            Logger.debug("NetConvert_CancelState", "doProcess Ignore, jobid is empty");
            return;
        }
        //上报转换流程
        ConverterReporter.ReportInfo reportInfo = new ConverterReporter.ReportInfo(info);
        // A start event is reported before the request so that each end or error event in the
        // callbacks pairs with it.
        reportInfo.reportStart("cancel");
        HttpClient
                .formRequest()
                .post(ApiConfig.INSTANCE.getUrlProvider(1), "/file/convertCancel")
                .addParam("deviceid", info.getDeviceId())
                .addParam("userid", info.getUserId())
                .addParam("apppackage", info.getConverterInfo().getPackageName())
                .addParam("appversion", info.getConverterInfo().getVersion())
                .addField("jobid", info.getJobId())
                .addField("jobtype", "" + jobType)
                .build()
                .enqueue(new JsonCallback<CancelResponse>(
                        new DefaultRequestListener()) {
                    @Override
                    public void onError(Call call, int error) {
                        // Failures are only logged and reported; reportError is not called, so a
                        // failed cancel does not change the task's outcome.
                        onCancelFailed();
                        reportInfo.reportErrorWithInfo("cancel", "errorCode:"+error);
                    }

                    @Override
                    public void onFailure(Call call, Exception error) {
                        onCancelFailed();
                        // The exception message is the only detail passed on for transport
                        // failures.
                        reportInfo.reportErrorWithInfo("cancel", error.getMessage());
                    }

                    @Override
                    public void onSuccess(CancelResponse response) {
                        if (debugEnabled) {
                            Logger.debug("NetConvert_CancelState", "doCancel onResponse " + response
                                    + " , statusCode = " + ErrorMapper.getErrorMessage(response.getCode()));
                        }

                        // The server code is recorded and the step is reported as ended whatever
                        // that code is; a non-200 code is not treated as an error here.
                        reportInfo.setResCode(response.getCode());
                        reportInfo.reportEnd("cancel");
                    }
                });
    }

    /**
     * 状态取消
     */
    @Override
    public void cancel() {
        super.cancel();
    }

    /**
     * 取消服务器任务失败
     */
    private void onCancelFailed() {
        if (debugEnabled) {
            Logger.debug("NetConvert_CancelState", "doErrorState cancel server task failed ");
        }
    }

    /**
     * 状态获取
     */
    @Override
    public int getState() {
        // Lets the context tell this state apart from the other network states by its constant.
        return ConvertState.CONVERT_STATE_CANCEL;
    }
}

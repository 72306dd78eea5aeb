/*
 * Polls the conversion server for a submitted job until it reports full progress, then passes the
 * job id and result file type on to the pre-download state. execute sends the first query, and
 * each reply either advances, polls again through the main-thread handler, or reports an error.
 * prepare must run before execute because it sets the start time, the five-minute deadline and the
 * estimator that scheduleQuery reads. The progress shown is the larger of the server's value and a
 * time-based estimate.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;
import cn.norvavio.pdf.converter.library.ConverterReporter;
import cn.norvavio.pdf.converter.library.animation.AnimationCalculator;
import cn.norvavio.pdf.converter.library.animation.FileSizeTiming;
import cn.norvavio.pdf.converter.library.convert.task.ConvertStateContext;
import cn.norvavio.pdf.converter.library.convert.task.net.ApiConfig;
import cn.norvavio.pdf.converter.library.convert.task.net.ErrorMapper;
import cn.norvavio.pdf.converter.library.convert.task.net.NetConvertTaskInfo;
import cn.norvavio.pdf.converter.library.converter.engine.core.net.state.info.QueryBean;
import cn.norvavio.pdf.converter.library.converter.engine.core.net.state.info.QueryData;
import cn.norvavio.pdf.share.network.http.HttpClient;
import cn.norvavio.pdf.share.network.http.call.Call;
import cn.norvavio.pdf.share.network.http.callback.listener.DefaultRequestListener;
import cn.norvavio.pdf.share.network.http.callback.JsonCallback;

import okio.Timeout;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

public class QueryState extends BaseConvertState {

    private static final boolean debug = BaseConfig.DEBUG;
    //在300s区间内等待服务器转换结果的查询间隔
    private int queryInterval = 1000;

    /**
     * Gives a time-based progress estimate from the load duration set in prepare, so the bar moves
     * between server replies.
     */
    private AnimationCalculator estimator;

    /**
     * Okio timeout whose deadline is five minutes after prepare; it is checked before each
     * reschedule, and once it is reached polling stops with a timeout error.
     */
    private Timeout timeout;

    private long startTime;


    /**
     * Created lazily by getReporter and shared by every poll of this state, so the start and end
     * of the query phase land on one record.
     */
    private ConverterReporter.ReportInfo reporter = null;

    /**
     * Bound to the main looper; message 1 starts a follow-up poll with false, so only the first
     * query from execute reports a start.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                queryJobStatus(false);
            }
        }
    };

    public QueryState(ConvertStateContext context) {
        super(context);
        startTime = 0;
        timeout = new Timeout();
        estimator = new AnimationCalculator();
    }

    @Override
    public int getState() {
        return 4;
    }

    private void moveToNextState(String id, @Nullable String fileType) {
        // The id from the query data replaces the task's job id, and the first file's type, which
        // may be null, is stored through setOutputUrl before the state changes.
        context.getTaskInfo().setJobId(id);
        context.getTaskInfo().setOutputUrl(fileType);
        context.changeState(new PreDownloadConvertState(context));
    }

    /**
     * 计算下次查询等待时间，分三个阶段：
     * 阶段一：进度小于二分之一，时长大于三分钟，等待时间四秒
     * 阶段二：进度小于五分之二，时长大于一分钟，等待时间两秒
     * 阶段三：时长大于五分钟，等待时间六秒
     * 其他：一秒
     * @param percent 百分比
     * @return 毫秒数为单位
     */
    private int computeQueryDelay(final float percent){
        // The branches are checked in order. At 30 percent and 2 minutes the first matches and
        // gives 2000. At 45 percent and 4 minutes the first fails on percent and the second gives
        // 4000. The third needs at least 0.5 and over five minutes; anything else gets 1000.
        long duration = System.currentTimeMillis() - startTime;

        if(percent < 0.4 && duration > 1 * 60 * 1000){
            return 2000;
        }else if(percent < 0.5 && duration > 3 * 60 * 1000){
            return 4000;
        }else if(duration > 5 * 60 * 1000){
            return 6000;
        }
        return 1000;
    }

    private ConverterReporter.ReportInfo getReporter() {
        // The job id is copied only when the reporter is first created, so a later job id change
        // does not reach it.
        NetConvertTaskInfo taskInfo = context.getTaskInfo();
        if (reporter == null) {
            reporter = new ConverterReporter.ReportInfo(taskInfo);
            reporter.setJobId(taskInfo.getJobId());
        }
        return reporter;
    }

    /**
     * Each call builds a new form request, stores it in the inherited request field and enqueues
     * it; the callback then decides whether to advance, poll again or fail.
     */
    private void queryJobStatus(boolean isReport) {
        final NetConvertTaskInfo taskInfo = context.getTaskInfo();

        if (isReport) {
            getReporter().reportStart("query");
        }

        // 1. 拼装参数
        request = HttpClient.formRequest()
                .url(ApiConfig.INSTANCE.getUrlProvider(1), "/job/queryJob")
                // 普通Field的add方法要在add*param的方法调用之后调用
                .addParam("deviceid", taskInfo.getDeviceId())
                .addParam("userid", taskInfo.getUserId())
                .addParam("apppackage", taskInfo.getConverterInfo().getAppPackage())
                .addParam("appversion", taskInfo.getConverterInfo().getAppVersion())

                .addField("jobid", taskInfo.getJobId())

                .build();


        // 送走网络访问请求
        request.enqueue(new JsonCallback<QueryBean>(new DefaultRequestListener()) {
            // Each query gets its own callback, so this starts at 0 and changes only after a 200
            // reply; a 500 reply therefore schedules with 0, and the estimate alone sets the bar.
            private float lastProgress = 0.0f;

            @Override
            public void onSuccess(QueryBean response) {

                if (debug) {
                    Logger.debug("NetConvert_QueryState", "onQuery onResponse " + response + " , statusCode = " +
                            ErrorMapper.getErrorMessage(response.getCode()));
                }
                ConverterReporter.ReportInfo reporter = getReporter();
                reporter.setResCode(response.getCode());

                // Replies that arrive after cancel or exit are recorded on the reporter, but they
                // change no state and schedule no further poll.
                if (canceled || exited) {
                    reporter.reportErrorWithInfo("query", "canceled or exit");

                    if (debug) {
                        Logger.debug("NetConvert_QueryState", "onResponse Ignore reason : cancel");
                    }
                    return;
                }
                // 2. 判正确

                // 3. 网络访问请求成功  并且 解析JSON字符串成功，分析提取数据
                if (response.getCode() == 200 /* HTTP_OK */) {
                    // 3.1 提取数据 + 可选判错
                    QueryData data = response.getData();
                    // A 200 code without data counts as a server-side error and ends polling.
                    if (data == null) {

                        // 解析数据错
                        reportError(ErrorCode.NET_RES_CODE_STATUS_SERVER_INTERNAL_WRONG_ERROR);
                        reporter.reportErrorWithInfo("query","query data is null");
                        return;
                    }
                    // The server's integer percent is scaled, so 37 becomes 0.37 and 100 becomes
                    // 1.0; only exactly 100 counts as finished.
                    lastProgress = data.getProgress() / 100.f;
                    // 3.2 判断是否完成
                    if (lastProgress == 1f) {
                        // 拿文件列表的第一个文件去判型。
                        final QueryData.FileInfo fileInfo = data.getResp() != null ? data.getResp().getFileInfo(0) : null;
                        String type = fileInfo != null ? fileInfo.getType() : null;
                        reporter.reportEnd("query");
                        // 3.3 若完成，告知结束
                        moveToNextState(data.getId(), type);
                    } else {
                        scheduleQuery(lastProgress);
                    }

                } else if(response.getCode() == 500){
                    // 服务器繁忙，继续查询，不退出
                    scheduleQuery(lastProgress);
                }else {
                    // 其他服务器返回码情况都有：
                    reportError(ErrorMapper.toErrorCode(response.getCode()));
                    // Any other code is mapped to an error code and ends polling, since nothing is
                    // rescheduled.
                    reporter.reportErrorWithInfo("query", "rescode:" + response.getCode());
                }
            }

            /*网络request失败回调*/
            @Override
            public void onFailure(Call call, Exception e) {
                // Transport failures are not retried: a timeout and any other exception both end
                // the query with an error.
                if (isTimeout(e)) {
                    // 超时
                    reportError(ErrorCode.NET_CONVERT_TIMEOUT_ERROR);
                } else {
                    // 其他
                    reportError(ErrorCode.CONVERT_FAILED_UNKNOWN_ERROR);
                }
                getReporter().reportErrorWithInfo("query", e.getMessage());
            }

            @Override
            public void onError(Call call, int code) {
                // Only 500 counts as busy and is retried; every other error code ends polling.
                if(code == 500){//服务器繁忙，继续查询，不退出
                    scheduleQuery(lastProgress);
                }else {
                    // 出错，通知错误回调
                    reportError(ErrorCode.CONVERT_FAILED_UNKNOWN_ERROR);

                    getReporter().reportErrorWithInfo("query", "errorCode:" + code);
                }

            }
        });
    }

    /**
     * 发送查询消息
     *
     * @param percent 百分比
     */
    private void scheduleQuery(final float percent) {
        if (canceled) {
            if (debug) {
                Logger.debug("NetConvert_QueryState", "sendQueryMsg Ignore , reason: state is cancel");
            }
            return;
        }

        long schedule = System.currentTimeMillis();

        final float rate = FileSizeTiming.SCALE_FACTOR;
        // The estimate at this moment is scaled by the shared factor, then raised to the server
        // value if that is larger, so the bar follows whichever is ahead.
        float fakePercent = estimator.interpolate(schedule) * rate;
        if (debug) {
            Logger.debug("NetConvert_QueryState", "sendQueryMsg: fake percent = " + fakePercent
                    + " , real percent = " + percent + describeIdentity());
        }
        fakePercent = percent > fakePercent ? percent : fakePercent;

        context.updateProgress(getState(), fakePercent, true);

        try {
            // Because the deadline is checked before posting, no poll is scheduled after the
            // deadline; the IOException becomes a timeout error.
            timeout.throwIfReached();//超时或中断时抛出 IOException
            queryInterval = computeQueryDelay(percent);
            if(debug){
                Logger.debug("NetConvert_QueryState", "sendQueryMsg mDelayQueryInterval = " + queryInterval);
            }
            // Removing message 1 first keeps at most one poll pending, even when two replies
            // reschedule close together.
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, queryInterval);
        } catch (IOException e) {
            if (debug) {
                Logger.error("NetConvert_QueryState", "sendQueryMsg, interrupt or timeout ", e);
            }
            reportError(ErrorCode.NET_CONVERT_TIMEOUT_ERROR);
            getReporter().reportErrorWithInfo("query", "timeout");

        }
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
        // The start time used by computeQueryDelay and the deadline are set together, so both
        // count from the same moment.
        startTime = System.currentTimeMillis();
        timeout.deadline(5 * 60 * 1000, TimeUnit.MILLISECONDS);
        long duration = FileSizeTiming.getLoadDuration(context.getTaskInfo().getSrcFile());
        long startTime = System.currentTimeMillis();
        estimator.start(startTime, duration, 0);
    }

    @Override
    public void execute() {
        super.execute();
        queryJobStatus(true);
    }

    @Override
    public void cancel() {
        super.cancel();
        if (handler != null) {
            // Drops a poll already posted to the handler; replies still in flight are dropped by
            // the cancel check in onSuccess.
            handler.removeMessages(1);
        }
    }

}

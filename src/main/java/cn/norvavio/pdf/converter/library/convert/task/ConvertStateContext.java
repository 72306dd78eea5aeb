/*
 * Drives one conversion through a chain of ConvertState objects and turns its progress into
 * listener callbacks. start sends onStart, installs a PreUploadConvertState, runs it with prepare
 * then execute, and begins a timed poll on the main looper. Each state moves on by calling
 * changeState and reports real progress through updateProgress, which weights it by phase into the
 * task info's 0 to 100 value. The poll shows a tick-driven estimate capped at 99 until that value
 * reaches 100, then sends onComplete. reportError, cancel and a completion that reaches listeners
 * end in dispose, which tells ConvertManager the item is finished and drops every listener.
 */
package cn.norvavio.pdf.converter.library.convert.task;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.converter.library.common.convert.Converter;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;
import cn.norvavio.pdf.converter.library.manager.ConvertManager;
import cn.norvavio.pdf.converter.library.convert.task.net.NetConvertTaskInfo;
import cn.norvavio.pdf.converter.library.animation.AnimationCalculator;
import cn.norvavio.pdf.converter.library.animation.FileSizeTiming;
import cn.norvavio.pdf.converter.library.converter.engine.core.net.state.CancelConvertState;
import cn.norvavio.pdf.converter.library.converter.engine.core.net.state.PreUploadConvertState;

import java.util.concurrent.ConcurrentLinkedQueue;

import static cn.norvavio.pdf.converter.library.converter.engine.core.net.state.ConvertState.*;

/**
 * 状态机：使用状态设计模式完成
 */

public class ConvertStateContext<T extends ConvertTaskInfo> {
    private static final boolean DEBUG = BaseConfig.DEBUG;

    private ConvertState state = null;
    private T taskInfo = null;
    private boolean started = false;
    /**
     * Volatile so that a cancel made on one thread is seen by the main-looper poll and by states
     * running on other threads.
     */
    private volatile boolean cancelled = false;
    private boolean disposed = false;

    private ConcurrentLinkedQueue<ConvertListener> listeners = new ConcurrentLinkedQueue<>();
    private AnimationCalculator speedEstimator = new AnimationCalculator();
    /**
     * Bound to the main looper, so delayed ticks run on the main thread; each tick counts one more
     * before polling.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_WHAT_PROGRESS) {
                tickCount ++;
                pollProgress();
            }
        }
    };

    private static final int MSG_WHAT_PROGRESS = 1;

    /**
     * Delay in milliseconds between ticks; beginProgress replaces it with twice
     * FileSizeTiming.getDelay of the source file.
     */
    private long progressInterval = 500;
    private int lastProgress = 0;
    /**
     * Ticks since beginProgress; the estimate shown to listeners is min(tickCount, 99).
     */
    private int tickCount = 0;

    public ConvertStateContext(T taskInfo) {
        this.taskInfo = taskInfo;
    }

    //region 状态处理逻辑

    private String getStateName(int state) {
        // Names are used only in debug logs; an unknown value comes back as "Unknown State - "
        // followed by the number.
        switch (state) {
            case CONVERT_STATE_PRE_UPLOAD:
                return "CONVERT_STATE_PRE_UPLOAD";
            case CONVERT_STATE_UPLOAD:
                return "CONVERT_STATE_UPLOAD";
            case CONVERT_STATE_COMMIT:
                return "CONVERT_STATE_COMMIT";
            case CONVERT_STATE_QUERY:
                return "CONVERT_STATE_QUERY";
            case CONVERT_STATE_PRE_DOWNLOAD:
                return "CONVERT_STATE_PRE_DOWNLOAD";
            case CONVERT_STATE_DOWNLOAD:
                return "CONVERT_STATE_DOWNLOAD";
            case CONVERT_STATE_CANCEL:
                return "CONVERT_STATE_CANCEL";
            default:
                return  "Unknown State - " + state;
        }
    }
    /**
     * 用户主动取消
     * 当前状态已经是 started 状态，存在一个 convertState -->使用状态模式完成
     * 当前状态还不是 started 状态
     */
    private void abortState(ConvertState convertState) {
        // Before start, or with no state, there is nothing to cancel, so only the cancel error is
        // reported.
        if (!started || convertState == null) {
            reportError(ErrorCode.CONVERT_FAILED_CANCEL_ERROR);
            return;
        }

        convertState.cancel();

        //切换到取消状态并执行
        state = new CancelConvertState(this, convertState.getState());
        state.prepare();
        state.execute();

        // reportError sends onError and disposes; cancel then calls dispose again, which the
        // disposed flag reduces to a log line.
        reportError(ErrorCode.CONVERT_FAILED_CANCEL_ERROR);
    }

    /**
     * 重置状态
     */
    private void resetState() {
        disposed = false;
        // -1 rather than 0, so the first poll's value of 0 is not dropped by the same-value check
        // in notifyProgress.
        lastProgress = -1;
        setState(new PreUploadConvertState(this));
    }

    /**
     * （1）轮询当前进度
     * （2）如果当前进度已经是100，则轮询结束
     * （3）进度100的情况下，通知转码完成
     */
    private void pollProgress() {
        // Removes any pending tick so that a direct call from updateProgress or beginProgress does
        // not leave a second tick queued.
        handler.removeMessages(MSG_WHAT_PROGRESS);
        if (cancelled || disposed) {
            return;
        }

        //根据当前进度来判断进度是否更新结束
        int progress = getTaskInfo().getProgress();
        // Once the task info holds 100, polling stops: listeners get 100 and then completion.
        if (progress >= 100) {
            LogUtil.assertTrue(progress == 100);
            notifyProgress(100);
            notifyComplete();
            return;
        } else {
            // Until then listeners see the tick count, not the real value: after 40 ticks they see
            // 40, and the estimate never passes 99.
            notifyProgress(Math.min(tickCount, 99));
        }

        // After 100 ticks nothing more is scheduled; the display stays at 99 until an
        // updateProgress call brings the task info to 100 and polls again.
        if (tickCount >= 100) {
            return;
        }

        //继续轮询进度
        final long delay;
        // Set pauses at fixed ticks slow the estimate: with the default 500 ms interval, reaching
        // 99 takes 94 × 500 ms plus 17000 ms of pauses, 64 seconds in all.
        if (tickCount == 28) {
            delay = 3000;
        } else if (tickCount == 55) {
            delay = 5000;
        } else if (tickCount == 91) {
            delay = 4000;
        } else if (tickCount == 97) {
            delay = 3000;
        } else if (tickCount == 98) {
            delay = 2000;
        } else {
            delay = progressInterval;
        }

        handler.sendEmptyMessageDelayed(MSG_WHAT_PROGRESS, delay);
    }

    /**
     * 通知进度
     */
    private void notifyProgress(int p) {
        ConvertListener.ConvertProgress progress;
        // Repeated values are skipped so listeners hear only changes; lastProgress is updated
        // after every listener has been called.
        if (p == lastProgress) {
            return;
        }

        for (ConvertListener observer : listeners) {
            // A new progress object is built for each listener, tagged with the current state's
            // phase.
            progress = new ConvertListener.ConvertProgress.ConvertProgressBuilder()
                    .setProgress(p)
                    .setPhase(state.getState())
                    .build();

            if (DEBUG) {
                Logger.debug("NetConvert_StateContext", "notifyUpdate ProgressInfo = " + progress);
            }
            observer.onUpdate(progress);
        }

        lastProgress = p;
    }

    /**
     *（1）如果监听器集合为空，直接返回
     *（2）如果转换取消，直接返回
     *（3）如果转换正常结束，通知完成
     */
    private void notifyComplete() {
        if (DEBUG) {
            Logger.debug("NetConvert_StateContext", "onComplete ++++++++++++++++++++++++++++ ");
        }

        // With no listeners this returns before dispose, so the context is not disposed here.
        if (listeners.isEmpty()) {
            return;
        }

        //转码任务被用户取消了，不能走正常的回调
        if (cancelled) {
            return;
        }

        // Only network task infos carry a job id; other task infos send an empty string.
        String jobId = (taskInfo instanceof NetConvertTaskInfo)
                ? ((NetConvertTaskInfo)taskInfo).getJobId()
                : "";

        // Fields are filled as shown: job id into setFileName, device id into setDeviceId, user id
        // into setUserId. Consumers must read them the same way.
        ConvertListener.ConvertResult result = new ConvertListener.ConvertResult.ConvertResultBuilder()
                .setSrcFile(getTaskInfo().getSrcFile())
                .setTargetFile(getTaskInfo().getDstFile())
                .setFileName(jobId)
                .setDeviceId(getTaskInfo().getDeviceId())
                .setUserId(getTaskInfo().getUserId())
                .setItem(getTaskInfo().getConverterItem())
                .build();

        for (ConvertListener observer : listeners) {
            observer.onComplete(result);
        }

        // Disposed only after the loop, so every listener receives onComplete before the list is
        // cleared.
        dispose();
    }

    /**
     * 根据文件大小预估进度，定时更新进度
     */
    private void beginProgress() {
        // Both the tick interval and the estimator's duration are twice FileSizeTiming's values
        // for the source file.
        progressInterval = FileSizeTiming.getDelay(getTaskInfo().getSrcFile()) * 2L;

        long duration = FileSizeTiming.getLoadDuration(getTaskInfo().getSrcFile());
        long stamp = System.currentTimeMillis();
        speedEstimator.start(stamp, duration * 2L, 0L);

        // Reset so the estimate starts again from 0 on each start.
        tickCount = 0;
        pollProgress();
    }

    //endregion

    //region 对外的公共接口

    /**
     * 获取任务的转码对象
     */
    public T getTaskInfo() {
        return taskInfo;
    }

    /**
     * 运行当前的 state
     */
    public void runCurrentState() {
        // Once cancelled, no state is prepared or executed, so a state calling changeState after a
        // cancel ends the chain.
        if (state == null || cancelled) {
            return;
        }
        state.prepare();
        state.execute();
    }

    /**
     * 添加监听对象
     */
    public void addListener(ConvertListener listener) {
        if (listener == null) {
            return;
        }
        listeners.add(listener);
    }

    /**
     * 移除监听对象
     */
    public void removeListener(ConvertListener listener) {
        if (listener == null) {
            return;
        }
        listeners.remove(listener);
    }

    /**
     * 用于防止并发修改
     */
    public synchronized void setState(ConvertState state) {
        // Synchronized on the context, the same lock updateProgress holds while changing progress;
        // after a cancel every new state is dropped.
        if (cancelled) {
            Logger.debug("NetConvert_StateContext", "setState Ignore , reason : the state is cancel");
            return;
        }
        this.state = state;
    }

    /**
     * （1）设置当前转换任务的状态为 CONVERT_STATE_PRE_UPLOAD (上传前置操作)、
     * （2）运行当前的状态任务并开始轮询进度
     */
    public void start(Converter converter) {
        // A second start only logs a failure; the started flag set here is also what lets
        // abortState run a cancel state.
        if (started) {
            LogUtil.fail(" has already init , do not init again");
            return;
        }
        if (DEBUG) {
            Logger.warn("NetConvert_StateContext", "start task: " + this.getTaskInfo().getConverterItem());
        }

        // This runs on the caller's thread, which is a background thread when called through
        // NetConvertTask. onStart is sent before the first state's request, whose failure the main
        // thread may report at once: sent after it, onStart would set the row back to converting.
        started = true;

        for (ConvertListener observer : listeners) {
            observer.onStart(converter);
        }
        //（1）将转码任务状态机位置从零设置到 CONVERT_STATE_PRE_UPLOAD 上传前置任务
        resetState();
        //（2）执行转码任务
        runCurrentState();

        // Polling begins after the first state's prepare and execute have returned on this thread.
        beginProgress();
    }

    /**
     * Every listener gets the error, then the context disposes, so no later progress, completion
     * or error reaches them.
     */
    public void reportError(@ErrorCode int error) {
        if (DEBUG) {
            Logger.error("NetConvert_StateContext", "doErrorState"
                    + ", convertState = " + ((state == null) ? "not started task " : getStateName(state.getState()))
                    + " , " + ConvertManager.describeError(error)
                    + " , id = " + System.identityHashCode(this), new Exception());
        }
        for (ConvertListener observer : listeners) {
            observer.onError(error);
        }
        dispose();
    }

    public void cancel() {
        // A context that has already finished, failed or been cancelled ignores cancel, so it
        // cannot report a second error.
        if (disposed || cancelled) {
            if (DEBUG) {
                Logger.warn("NetConvert_StateContext", "cancel Ignore , already cancel or mDisposed");
            }
            return;
        }

        if (DEBUG) {
            Logger.debug("NetConvert_StateContext", "cancel " + getTaskInfo().getConverterItem());
        }

        // Set before abortState so the poll and setState see the cancel during the abort.
        cancelled = true;
        abortState(state);
        dispose();
    }

    /**
     * Its body runs once: the converter item is reported to ConvertManager.onFinished and the
     * listeners are cleared.
     */
    public void dispose() {
        if (disposed) {
            Logger.debug("NetConvert_StateContext", "dispose Ignore");
            return;
        }
        disposed = true;
        ConvertManager.getInstance().onFinished(getTaskInfo().getConverterItem());

        if (listeners != null && !listeners.isEmpty()) {
            listeners.clear();
        }
    }

    /**
     * 状态切换
     */
    public void changeState(ConvertState nextState) {
        LogUtil.assertNotNull(nextState);
        ConvertState currentState;
        currentState = this.state;
        setState(nextState);
        // enter is called on the state being left, after the new state has been set; if cancelled,
        // setState keeps the old state and runCurrentState does nothing.
        currentState.enter();
        runCurrentState();
    }

    /**
     * 设置进度更新
     * 参数1：代表当前进度是哪个任务，eg：查询任务，上传任务
     * 参数2：代表进度进行到哪一步
     *
     * （1）如果监听对象集合为空或者已经取消，直接返回
     *（2）获取当前任务的进度权重，没有则直接返回
     *（3）接下来是实际的进度更新处理
     *      - 更新进度可以作为 top 预加载，即只进行预测更新
     *      - 否则根据实际进度设置
     */
    public void updateProgress(int type, float percent, boolean top) {
        // Updates are ignored with no listeners or after a cancel.
        if (listeners.isEmpty() || cancelled) {
            return;
        }

        // Only upload, query and download carry weight; any other phase gives 0 and is ignored.
        int weight = getStateWeight(type);
        if (weight == 0) {
            return;
        }

        // The fraction is scaled by the weight and truncated: the query phase at 0.5 gives
        // (int)(50 × 0.5) = 25.
        int value = (int)(weight * percent);

        synchronized (this) {
            // The value is added to the stored progress, so phases accumulate: 20 after a full
            // upload, 70 after a full query, 100 after a full download.
            int progress = getTaskInfo().getProgress() + value;

            if (DEBUG) {
                Logger.debug("NetConvert_StateContext", "onUpdate " + getStateName(type)
                        + " , " + taskInfo.getSrcFile().getName()
                        + " ......."
                        + progress);
            }

            // A sum above 100 is rejected and nothing is stored.
            if (progress > 100) {
                LogUtil.fail("Error, Reason: totalProgress is more than 100");
                return;
            }

            // 预加载进度，不希望将进度提前，但是又想要更新一下进度数字。
            if (top) {
                // A top update only raises progressFloor, never progress, and is dropped when
                // below the current floor: with floor 40 a computed 35 is skipped.
                if (progress < getTaskInfo().getProgressFloor()) {
                    if (DEBUG) {
                        Logger.warn("NetConvert_StateContext", "onUpdate @@@ " + getStateName(type)
                                + " ......."
                                + progress);
                    }
                    return;
                }
                getTaskInfo().setProgressFloor(progress);
            } else {
                // A real update stores the sum and clears the floor.
                getTaskInfo().setProgress(progress);
                getTaskInfo().setProgressFloor(0);
            }

            if (getTaskInfo().getProgress() >= 100) {
                // Reaching 100 polls at once instead of waiting for the next tick, so completion
                // is sent immediately.
                pollProgress();
            }

        }
    }

    /**
     * Weights 20, 50 and 30 sum to 100, the whole progress scale; every other phase weighs 0.
     */
    public int getStateWeight(int state) {
        switch (state) {
            case CONVERT_STATE_UPLOAD:
                return 20;
            case CONVERT_STATE_QUERY:
                return 50;
            case CONVERT_STATE_DOWNLOAD:
                return 30;
        }
        return 0;
    }
    //endregion
}

/*
 * Shared base for the network conversion states. It holds the state context, the volatile exited
 * and canceled flags, and the in-flight HTTP call that subclasses store in request. prepare clears
 * exited, and execute is where subclasses start their asynchronous request. Callbacks send
 * failures through reportError, which stays silent once cancel has run. cancel sets canceled and
 * aborts the stored call, and subclasses check canceled in their callbacks before acting on a
 * response. enter sets exited to true, and subclasses call it to mark the state finished.
 */
package cn.norvavio.pdf.converter.library.converter.engine.core.net.state;

import static cn.norvavio.base.debug.LogUtil.assertNotNull;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;
import cn.norvavio.pdf.converter.library.convert.task.ConvertStateContext;
import cn.norvavio.pdf.converter.library.convert.task.ConvertState;
import cn.norvavio.pdf.converter.library.convert.task.net.NetConvertTaskInfo;
import cn.norvavio.pdf.share.network.http.call.Call;

import java.net.SocketTimeoutException;

public abstract class BaseConvertState implements ConvertState {

    /**
     * 是否打印log
     */
    protected static final boolean debugEnabled = BaseConfig.DEBUG;

    /**
     * 状态是否退出
     */
    protected volatile boolean exited = false;

    /**
     * 任务是否取消
     */
    protected volatile boolean canceled = false;

    /**
     * 状态上下文
     */
    protected ConvertStateContext<NetConvertTaskInfo> context = null;

    /**
     * 请求对象, 需要取消时, 调用cancel方法
     */
    protected Call request = null;

    /**
     * 构造方法
     *
     * @param context 上下文对象
     */
    public BaseConvertState(ConvertStateContext context) {
        // The context is kept for the state's whole life: every request reads its task info from
        // it, and every result goes back through it.
        this.context = context;
    }

    @Override
    public void enter() {
        if (debugEnabled) {
            Logger.debug("BaseState", getClass().getSimpleName() + " exit " + describeIdentity());
        }
        // Callbacks that check exited, such as the download progress handler, ignore late events
        // once this is set.
        exited = true;
    }

    @Override
    public void prepare() {
        if (debugEnabled) {
            Logger.debug("BaseState", getClass().getSimpleName() + " enter "
                    + describeIdentity() + describeFileSize());
        }
        // Cleared here so that a state prepared again starts as not exited.
        exited = false;
    }

    @Override
    public void execute() {
        if (debugEnabled) {
            Logger.debug("BaseState", getClass().getSimpleName() + " doProcess " + describeIdentity());
        }
    }

    @Override
    public void cancel() {
        if (debugEnabled) {
            Logger.debug("BaseState", getClass().getSimpleName() + " cancel " + describeIdentity());
        }
        canceled = true;
        // The field is read once into a local, so the null check and the cancel call act on the
        // same reference.
        Call currentRequest = request;
        if (currentRequest != null) {
            currentRequest.cancel();
            // Dropping the reference means a second cancel call no longer touches the network.
            request = null;
        }
    }

    /**
     * 是否是超时异常
     *
     * @param exception 异常对象
     * @return true说明是超时
     */
    protected boolean isTimeout(Exception exception) {
        // Only SocketTimeoutException counts; callers map every other exception to the generic
        // unknown-error code.
        if (exception instanceof SocketTimeoutException) {
            return true;
        }
        return false;
    }

    /**
     * 上报错误信息
     *
     * @param errorCode 错误码
     */
    protected void reportError(@ErrorCode int errorCode) {
        // After cancel, late failures are dropped so a canceled task does not surface an error
        // through the context.
        if (canceled) {
            return;
        }
        context.reportError(errorCode);
    }

    /**
     * 输出下本次处理的信息
     */
    protected String describeFileSize() {
        // With logging off, both describe helpers return an empty string without touching the
        // context.
        if (!debugEnabled) {
            return "";
        }
        assertNotNull(context);
        return " , srcFileSize = "
                + FileUtil2.formatSize(
                context.getTaskInfo().getSrcFile().length());
    }

    /**
     * 输出下本次处理的信息
     */
    protected String describeIdentity() {
        if (!debugEnabled) {
            return "";
        }
        assertNotNull(context);
        return " , IdHashCode = " + System.identityHashCode(context);
    }
}

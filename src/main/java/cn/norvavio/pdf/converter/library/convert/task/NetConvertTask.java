/*
 * Converter facade over one ConvertStateContext. start hands the context's start to
 * BackgroundExecutor and passes this task as the converter for onStart, so the state machine
 * begins off the calling thread. cancel marks the task, cancels the context and drops the
 * reference, after which listener calls and a start not yet run do nothing.
 */
package cn.norvavio.pdf.converter.library.convert.task;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.converter.library.common.convert.Converter;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;

/**
 * 文件对外转换实现类
 */

public class NetConvertTask implements Converter {
    private static final boolean DEBUG = BaseConfig.DEBUG;
    private ConvertStateContext stateContext = null;
    private volatile boolean cancelled = false;
    /**
     * Volatile because start, cancel and the background runnable may run on different threads.
     */
    private volatile boolean started = false;

    public static NetConvertTask create(ConvertStateContext taskContext) {
        LogUtil.assertNotNull(taskContext);
        return new NetConvertTask(taskContext);
    }

    private NetConvertTask(ConvertStateContext taskContext) {
        LogUtil.assertNotNull(taskContext);
        this.stateContext = taskContext;
    }

    @Override
    public void addListener(ConvertListener observer) {
        if (isCancelled() || stateContext == null) {
            return;
        }
        stateContext.addListener(observer);
    }

    @Override
    public void removeListener(ConvertListener observer) {
        if (isCancelled() || stateContext == null) {
            return;
        }
        stateContext.removeListener(observer);
    }

    @Override
    public void cancel() {
        if (isCancelled()) {
            return;
        }
        cancelled = true;
        stateContext.cancel();
        // Dropped after the cancel; a queued start then reads null and does nothing.
        releaseContext();
    }

    @Override
    public void start() {
        if (started) {
            LogUtil.fail("the task has already start");
            return;
        }
        // Set even when already cancelled, so a later start still counts as a second start.
        started = true;
        if (isCancelled()) {
            return;
        }
        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Read once into a local because cancel may clear the field on another thread
                // between the check and the call.
                ConvertStateContext context = stateContext;
                if (context != null) {
                    context.start(NetConvertTask.this);
                }
            }
        });
    }

    private void releaseContext() {
        stateContext = null;
    }

    private boolean isCancelled() {
        if (cancelled) {
            Logger.warn("NetConvertTask", "cancel: Ignore , already cancelled");
        }
        return cancelled;
    }
}

/*
 * Listens to one conversion task for a single ConverterItem and keeps the latest task and progress
 * it reports. Once startNotification runs, it builds a PDFConvertTaskNotifyCallback and replays
 * the cached start and progress into it. After that, every listener event is forwarded to that
 * callback. Before then, events only update the cached state. Errors and completions are logged
 * through ConvertEvents whether or not a notification exists.
 */
package com.ixveno.pdf.converter.convert.ui;

import android.content.Context;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener.ConvertProgress;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener.ConvertResult;
import cn.norvavio.pdf.converter.library.common.convert.Converter;
import cn.norvavio.pdf.converter.library.common.convert.ErrorHint;
import cn.norvavio.pdf.converter.library.manager.ConvertManager;
import cn.norvavio.pdf.share.analytics.ConvertEvents;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;

import com.ixveno.pdf.converter.main.typeChoose.PDFConvertTaskNotifyCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConvertNotificationWrapper implements ConvertListener {

    private static final boolean DEBUG = BaseConfig.DEBUG;

    /**
     * Used by reportResult to resolve error strings and to log events; the context passed to
     * startNotification is used only for the notification.
     */
    private Context context;

    private ConverterItem convertItem = null;

    /**
     * Last non-null progress from onUpdate, replayed when the notification is built late.
     */
    private ConvertProgress progress = null;

    /**
     * Set by onStart, cleared by onComplete and detachTask; the notification is only replayed
     * while this is non-null.
     */
    private Converter convertTask = null;

    // 是否已经发出通知
    private boolean notified = false;

    /// 通知状态监听器
    private PDFConvertTaskNotifyCallback callback = null;

    public ConvertNotificationWrapper(Context context, ConverterItem item) {
        convertItem = item;
        this.context = context;
    }

    /**
     * Unregisters this listener so no further task events arrive. A second call does nothing
     * because the field is already null.
     */
    public void detachTask() {
        if (convertTask != null) {
            convertTask.removeListener(this);
            convertTask = null;
        }
    }

    /**
     * notified is set before showNotification runs, so if showNotification returns early (task
     * removed, callback present), later calls do not retry.
     */
    public void startNotification(Context context) {
        if (notified) {
            return;
        }
        if (DEBUG) {
            Logger.debug("ConvertNotificationWrapper",
                    "showNotify " + convertItem.getSrcFilePaths().get(0) + " , mConvertMethod = " + convertItem.getMethod() );
        }

        notified = true;
        showNotification(context);
    }

    /**
     * Logs the result, preferring the target file over the source file. For example, a completed
     * result with both files logs the target, and an error result built with only a source logs
     * the source. If neither is present, null is passed on.
     */
    private void reportResult(ConvertListener.ConvertResult result, int errorCode) {
        File srcFile = result.getTargetFile() != null ? result.getTargetFile()
                : result.getSrcFile() != null ? result.getSrcFile() : null;

        String errorStr = "";
        // Integer.MIN_VALUE means no error
        if( errorCode != Integer.MIN_VALUE) {
            ErrorHint converterErrorHint = new ErrorHint(errorCode, -1);
            // Turns the error code into a localized message through ErrorHint's string resource.
            errorStr = this.context.getResources().getString(converterErrorHint.getStringRes());
        }

        ConvertEvents.logConvertCompletedAsync(this.context, "", srcFile, errorStr);
    }

    private void showNotification(Context context) {
        // At most one callback is built per wrapper.
        if (callback != null) {
            return;
        }

        ConvertManager manager = ConvertManager.getInstance();
        List<ConverterItem> convertTasks = manager.getTasks();

        if (!convertTasks.contains(convertItem)) {      // 任务已经被移除了, 忽略
            return;
        }

        ArrayList<String> paths = convertItem.getSrcFilePaths();
        // Each item is expected to have exactly one source path, and only the first is used.
        LogUtil.assertTrue(paths.size() == 1);
        String filePath = paths.get(0);
        LogUtil.assertTrue(FileUtil2.exists(filePath));
        File file = new File(filePath);

        callback = new PDFConvertTaskNotifyCallback(context, file, convertItem.getMethod(),
                false, convertItem.getRefer(), convertItem.getReferDetail());

        // Replays the sequence the callback would have seen live: pre-start, then start with the
        // cached task, then the latest progress.
        if (convertTask != null) {
            callback.onPreStart();
            callback.onStart(this.convertTask);

            if (progress == null) {
                // Makes sure the callback always gets a non-null progress right after onStart,
                // even when no update has arrived yet.
                progress = new ConvertProgress(0, -2147483643);
            }
            callback.onUpdate(progress);
        } else {
            Logger.info("ConvertNotificationWrapper", "showNotification: Ignore task is null");
        }

    }

    @Override
    public void onPreStart() {
        if (DEBUG) {
            Logger.debug("ConvertNotificationWrapper", "onPreStart ");
        }
        if (callback != null) {
            callback.onPreStart();
        }
    }

    @Override
    public void onStart(Converter task) {
        if (DEBUG) {
            Logger.debug("ConvertNotificationWrapper", "onStart " + task);
        }
        // Stored even while no callback exists, so a later showNotification can replay the start.
        this.convertTask = task;
        if (callback != null) {
            callback.onStart(task);
        }
    }

    @Override
    public void onUpdate(ConvertProgress progress) {
        // Null updates are dropped, which keeps the previously cached progress for replay.
        if (progress == null) {
            return;
        }
        if (DEBUG) {
            Logger.debug("ConvertNotificationWrapper", "onUpdate progress = " + progress);
        }
        this.progress = progress;

        // 回调到界面
        if (callback != null) {
            callback.onUpdate(progress);
        }
    }

    @Override
    public void onError(int errCode) {
        // Only the source file is known on error, so reportResult logs that path.
        ConvertListener.ConvertResult result = new ConvertListener.ConvertResult.ConvertResultBuilder()
                .setSrcFile(new File(convertItem.getSrcFilePaths().get(0))).build();
        reportResult(result, errCode);

        if (DEBUG) {
            Logger.debug("ConvertNotificationWrapper", "onError errorCode = " + ConvertManager.describeError(errCode));

        }

        if (callback != null) {
            callback.onError(errCode);
        }

    }

    @Override
    public void onComplete(ConvertResult result) {
        // Integer.MIN_VALUE makes reportResult log an empty error string.
        reportResult(result, Integer.MIN_VALUE);

        if (DEBUG) {
            Logger.debug("ConvertNotificationWrapper", "onComplete ConvertResult = " + result);
        }

        if (callback != null) {
            callback.onComplete(result);
        }

        // Cleared after forwarding, so a later showNotification logs "task is null" instead of
        // replaying a finished task.
        convertTask = null;
    }
}

/*
 * Queues and runs conversion tasks, with at most three running and seven waiting, keyed by
 * ConverterItem equality. convert turns away duplicates and a full queue; PDFs are verified
 * through ConvertPermissionUtils before starting, while other files may first ask for a password.
 * startTask builds the network task on a background thread and, under the shared lock, either
 * starts it at once or parks it in the waiting deque. onFinished frees a running slot and promotes
 * the oldest waiting task, while cancel and cancelAll remove tasks and cancel them. Both deques
 * are guarded by the one lock object.
 */
package cn.norvavio.pdf.converter.library.manager.dispatch;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.converter.library.PdfConverterMgr;
import cn.norvavio.pdf.converter.library.common.convert.ConvertListener;
import cn.norvavio.pdf.converter.library.common.convert.Converter;
import cn.norvavio.pdf.converter.library.common.convert.ErrorCode;
import cn.norvavio.pdf.converter.library.document.cache.open.DecryptDialog;
import cn.norvavio.pdf.converter.library.convert.task.ConvertStateContext;
import cn.norvavio.pdf.converter.library.convert.task.NetConvertTask;
import cn.norvavio.pdf.converter.library.convert.task.net.NetConvertTaskInfo;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.analytics.ConvertReporter;
import cn.norvavio.pdf.share.database.items.convertItems.ConverterItem;
import cn.norvavio.pdf.share.util.AppUtils;
import cn.norvavio.pdf.share.util.FileHashUtil;

import java.io.File;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class Dispatcher {

    /**
     * Waiting tasks are started first-in, first-out. The constructor sizes are only starting
     * capacities; the limits of 3 and 7 are enforced in startTask.
     */
    private Deque<TaskInfo> runningTasks = new ArrayDeque<>(3);
    private Deque<TaskInfo> waitingTasks = new ArrayDeque<>(7);

    /**
     * Guards both deques against concurrent access from the background thread in startTask and
     * from callers on other threads.
     */
    private Object lock = new Object();

    private static final boolean DEBUG = BaseConfig.DEBUG;

    static boolean isDebug(){
        return DEBUG;
    }

    /**
     * Pairs a task with its item. Equality and hash come from the item alone, so
     * Deque.remove(taskInfo) drops the first entry for an equal item even if its task object
     * differs.
     */
    private class TaskInfo{
        private Converter task;
        private ConverterItem item;

        @Override
        public boolean equals(Object obj) {
            if(null != obj && obj instanceof TaskInfo){
                TaskInfo other = (TaskInfo) obj;
                if(other.item instanceof ConverterItem){
                    return item.equals(other.item);
                }else{
                    return false;
                }
            }
            return false;
        }

        @Override
        public int hashCode() {
            return item.hashCode();
        }

        @Override
        public String toString() {
            return item.toString();
        }

        private TaskInfo(ConverterItem key, Converter task){
            this.item = key;
            this.task = task;
        }
    }


    /**
     * Copies both deques under the lock, waiting entries first, then cancels each copied entry, so
     * the loop never walks the live deques that cancel removes entries from.
     */
    private void cancelAllTasks() {
        Deque<TaskInfo> taskInfos = new ArrayDeque<>(runningTasks.size());

        if (!runningTasks.isEmpty() || !waitingTasks.isEmpty()) {
            synchronized (lock) {
                if (!runningTasks.isEmpty() || !waitingTasks.isEmpty()) {
                    taskInfos.addAll(waitingTasks);
                    taskInfos.addAll(runningTasks);
                }
            }
        }

        if (DEBUG) {
            Logger.info("Dispatcher", "cancelAllTasks, all task size = " + taskInfos.size());
        }


        if (!taskInfos.isEmpty()) {
            for (TaskInfo taskInfo : taskInfos) {
                cancel(taskInfo.item);
            }
            taskInfos.clear();
        }
    }

    /**
     * Looks in the running deque first, then the waiting one, and cancels the task only if it was
     * actually removed, so cancelling an unknown item does nothing. Unlike onFinished, this does
     * not promote a waiting task into the freed slot.
     */
    public void cancel(ConverterItem item){
        boolean remove = false;
        TaskInfo taskInfo = null;
        if(DEBUG){
            Logger.info("Dispatcher", "finished: " + item);
        }

        LogUtil.assertNotNull(item);
        if(item == null){
            return;
        }

        synchronized (lock){
            if(!runningTasks.isEmpty()){
                //remove
                taskInfo = findTask(runningTasks, item);
                remove = runningTasks.remove(taskInfo);
            }

            if(!remove){
                if (!waitingTasks.isEmpty()) {
                    //remove
                    taskInfo = findTask(waitingTasks, item);
                    remove = waitingTasks.remove(taskInfo);
                }
            }

            if(remove && taskInfo != null){
                taskInfo.task.cancel();
            }

            if(DEBUG){
                Logger.info("Dispatcher", "cancel taskInfo = " + taskInfo +" , hit = " + remove);
            }
        }
    }

    /**
     * Takes the lock itself, unlike findTask, whose callers must already hold it.
     */
    private boolean containsTask(Deque<TaskInfo> deque, ConverterItem item){
        synchronized (lock){
            for (TaskInfo e: deque) {
                if(e.item.equals(item)){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Callers must hold lock; returns null when no entry matches.
     */
    private TaskInfo findTask(Deque<TaskInfo> deque, ConverterItem item){
        for (TaskInfo e: deque) {
            if(e.item.equals(item)){
                return e;
            }
        }
        return null;
    }

    public void cancelAll(){
        cancelAllTasks();
    }

    /**
     * A new item first faces a total limit of 10 across both deques, counted before the task is
     * built, because startTask runs later on a background thread and enforces the per-deque limits
     * itself. For an item already queued, the new listeners are attached only if it is running,
     * and all of them still receive CONVERT_FAILED_ALREADY_EXIST_RUNNING_TASK.
     */
    public void convert(File file, ConverterItem item, @NonNull Activity activity, List<ConvertListener> listeners){
        if(!containsTask(runningTasks, item) && !containsTask(waitingTasks, item)){
            int taskNum = runningTasks.size() + waitingTasks.size();
            if(taskNum >= 10){
                notifyError(listeners, ErrorCode.CONVERT_FAILED_EXCEED_MAX_TASK_NUM);
                if(DEBUG){
                    Logger.info("Dispatcher", "convert Ignore, reason: CONVERT_FAILED_EXCEED_MAX_TASK_NUM ");
                }
                return;
            }

            // PDFs go through openDocument, which opens the file and handles owner passwords and
            // page-size limits before anything starts; its failures reach the listeners from
            // there.
            if (FileUtil2.isPdfFile(file)) {
                 ConvertPermissionUtils.openDocument(file, item, activity, listeners, new ConvertPermissionUtils.OnResultListener(){
                     public void onResult(boolean success){
                         startAfterVerify(file, item, activity, listeners, success);
                     }
                 });
            } else {
                // Other files start at once unless the item asks for a password dialog first.
                if (item.isShowPasswordDialog()) {
                    askPasswordThenStart(file, item, activity, listeners);
                } else {
                    startTask(file, item, activity, listeners);
                }
            }
        }else{
            //设置listener
            TaskInfo taskInfo;
            synchronized (lock) {
                taskInfo = findTask(runningTasks, item);
            }
            if(taskInfo != null){
                for (ConvertListener l : listeners) {
                    taskInfo.task.addListener(l);
                }
            }

            notifyError(listeners, ErrorCode.CONVERT_FAILED_ALREADY_EXIST_RUNNING_TASK);
            if(DEBUG){
                Logger.info("Dispatcher", "convert Ignore, reason: CONVERT_FAILED_ALREADY_EXIST_RUNNING_TASK ");
            }
        }
    }

    /**
     * openDocument only ever reports true, so this starts the task and then records whether the
     * PDF is scanned, a flag inflateParams has just set.
     */
    private void startAfterVerify(File file, ConverterItem item, @NonNull final Activity activity,
                                  List<ConvertListener> listeners, boolean result) {
        if (result) {
            startTask(file, item, activity, listeners);
            reportScannedStat(item);
        }
    }

    private void notifyError(List<ConvertListener> listeners, @ErrorCode final int errorCode){
        if(listeners != null){
            for (ConvertListener listener : listeners) {
                listener.onError(errorCode);
            }
        }
    }

    /**
     * onPreStart fires on the calling thread before any work is done. The hash, device id and task
     * are built on a background thread, so listeners may see onPreStart and then a later
     * CONVERT_FAILED_EXCEED_MAX_TASK_NUM if the deques filled up in the meantime.
     */
    private void startTask(final File file, final ConverterItem item,
                           final Context context, final List<ConvertListener> listeners) {
        for (ConvertListener l : listeners) {
            l.onPreStart();
        }

        BackgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                NetConvertTaskInfo.NetConvertTaskInfoBuilder taskInfoBuilder =
                        new NetConvertTaskInfo.NetConvertTaskInfoBuilder();
                NetConvertTaskInfo netConvertTaskInfo = taskInfoBuilder
                        .setSrcFile(file)
                        .setFileId(FileHashUtil.computeHash(file))
                        .setConverterItem(item)
                        .setDeviceId(AppUtils.getDeviceId(context.getApplicationContext()))
                        .setUserId(AccountPrefs.getInstance().getAccountEmail())
                        .setConverterInfo(PdfConverterMgr.getInstance().getAppModuleConfig())
                        .build();

                ConvertStateContext<NetConvertTaskInfo> task = new ConvertStateContext<>(netConvertTaskInfo);
                // 无论是多任务并行还是串行，都可以监听到任务进展
                for (ConvertListener l : listeners) {
                    task.addListener(l);
                }
                Converter work = NetConvertTask.create(task);

                // The slot check and the add happen under one lock, so two background threads
                // cannot both take the third running slot. A task parked in waitingTasks is built
                // but not started until onFinished promotes it.
                synchronized (lock) {
                    if (runningTasks.size() < 3) {
                        runningTasks.add(new TaskInfo(item, work));
                        //start
                        work.start();
                    } else {
                        if (waitingTasks.size() < 7) {
                            waitingTasks.add(new TaskInfo(item, work));
                        } else {
                            notifyError(listeners, ErrorCode.CONVERT_FAILED_EXCEED_MAX_TASK_NUM);
                            if (DEBUG) {
                                Logger.info("Dispatcher", "convert Ignore, reason: CONVERT_FAILED_EXCEED_MAX_TASK_NUM ");
                            }
                        }
                    }
                }
            }
        });

    }

    private void reportScannedStat(ConverterItem item) {
        ConvertReporter.getInstance().reportConvertPdfType(70, item.getIsScannerDoc() ? "scanned" : "nonscanned");
    }

    /**
     * Any entered text is taken as the password without being checked here, and the task starts
     * with it. Cancelling dismisses the dialog and reports FILE_DOCUMENT_PASSWORD_CANCEL_ERROR.
     */
    private void askPasswordThenStart(final File file, final ConverterItem item, @NonNull final Activity activity,
                                      final List<ConvertListener> listeners) {
        DecryptDialog.PasswordCallback callback = new DecryptDialog.PasswordCallback() {
            @Override
            public void onPasswordInput(String password) {
                item.setPassword(password);
                DecryptDialog.dismissDialog();
                startTask(file, item, activity, listeners);
            }

            @Override
            public void onCancel() {
                DecryptDialog.dismissDialog();
                Dispatcher.this.notifyError(listeners, ErrorCode.FILE_DOCUMENT_PASSWORD_CANCEL_ERROR);
            }
        };

        DecryptDialog.showPasswordDialog(activity, callback, true, true);
    }

    /**
     * Removes the finished item from the running deque, then, if a slot is free, moves the oldest
     * waiting task to running and starts it, all under one lock. For example, with three running
     * and two waiting, finishing one leaves two running, so the first waiting task starts and one
     * stays waiting. Only one task is promoted per call.
     */
    public void onFinished(ConverterItem item){
        if(DEBUG){
            Logger.info("Dispatcher", "finished: " + item);
        }
        LogUtil.assertNotNull(item);
        if(item == null){
            return;
        }

        synchronized (lock){
            if(!runningTasks.isEmpty()){
                //remove
                TaskInfo taskInfo = findTask(runningTasks, item);
                runningTasks.remove(taskInfo);
            }

            if(runningTasks.size() < 3 && !waitingTasks.isEmpty()){
                //add
                TaskInfo taskInfo = waitingTasks.removeFirst();
                runningTasks.add(taskInfo);
                //start
                taskInfo.task.start();
            }
        }
    }

    /**
     * Returns a snapshot, so changes made to the deques after it returns do not show in the list.
     */
    public List<ConverterItem> getTasks(){
        List<ConverterItem> list = new ArrayList<>(runningTasks.size() + runningTasks.size());
        synchronized (lock){
            for (TaskInfo i : runningTasks) {
                list.add(i.item);
            }

            for (TaskInfo i : waitingTasks) {
                list.add(i.item);
            }
        }
        return list;
    }

    /**
     * Searches running tasks first, then waiting ones; it logs and returns null when the key
     * matches neither.
     */
    public Converter getTaskResult(ConverterItem key){
        LogUtil.assertNotNull(key);

        synchronized (lock){
            TaskInfo taskInfo = findTask(runningTasks, key);
            if(taskInfo != null){
              return taskInfo.task;
            } else {
              TaskInfo waitingInfo = findTask(waitingTasks, key);
              if(waitingInfo != null){
                    return waitingInfo.task;
              }
            }
        }

        LogUtil.logError("do not find taskInfo by key " +key);
        return null;
    }
}

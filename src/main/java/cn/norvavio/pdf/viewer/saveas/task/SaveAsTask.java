/*
 * Drives a simulated progress bar for a file save and reports begin, progress, success,
 * interruption and errors to a SaveAsTaskListener. fileSaveStart sizes a ValueAnimator, starts it
 * on the UI thread, and resets the shared counter and saved path; each animation tick becomes the
 * reported progress. Success needs two events, fileSaved and the end of the animation, counted
 * down in pendingSteps by the synchronized dispatchSuccess, so whichever event comes last sends
 * the result. A non-zero end code or an interruption cancels the animation and reports the failure
 * instead.
 */
package cn.norvavio.pdf.viewer.saveas.task;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.io.FileSaver;
import cn.norvavio.pdf.share.util.MainHandler;

import java.io.File;
import java.util.concurrent.atomic.AtomicInteger;

public class SaveAsTask extends SaveAsTaskBase implements FileSaver.SaveListener, ValueAnimator.AnimatorUpdateListener {

    private static final String logTag = SaveAsTask.class.getSimpleName();
    /**
     * Both events, the file being saved and the animation finishing, must happen before success is
     * sent.
     */
    private final int stepCount = 2;
    private SaveAsTaskListener listener;
    private AtomicInteger pendingSteps = new AtomicInteger(stepCount);
    private ValueAnimator progressAnimator;
    private String filePath;
    private String savedPath;

    /**
     * Chooses onSaveAsNew over onSuccess when the second event arrives.
     */
    private boolean saveAsCopy;

    public SaveAsTask(SaveAsTaskListener listener) {
        this.listener = listener;
    }

    @Override
    public void fileSaveStart() {
        // The animation runs one second for each started 35 MB of the file: 70 MB gives ceil(2.0)
        // = 2000 ms, 36 MB gives ceil(1.03) = 2000 ms, and a null path or an empty file gives 0
        // ms.
        long simulationTimeInMills = filePath == null ? 0
                : (long)Math.ceil(new File(filePath).length() /1024.0/1024.0/35) * 1000;
        startAnimation(simulationTimeInMills);
        resetState();
        listener.onBegin();
    }

    @Override
    public void fileSavingProgress(float progress) {
        // Real save progress is only logged; the listener's progress comes from the animation.
        Logger.debug(logTag, "fileSavingProgress: " + progress);
    }

    @Override
    public void fileSaved(String savedPath) {
        this.savedPath = savedPath;
        dispatchSuccess();
        Logger.debug(logTag, "fileSaved success: " + savedPath);
    }

    @Override
    public void fileSavedEnd(int code, String desc) {
        Logger.debug(logTag, "fileSavedEnd: " + desc);
        // Code 0 needs nothing here, because success arrives through fileSaved.
        if (code != 0) {
            cancelAnimation();
            listener.onError(code);
        }
    }

    @Override
    public void fileSaveInterrupted() {
        cancelAnimation();
        listener.onInterrupted();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (float) animation.getAnimatedValue();
        simulateProgress(value);
    }

    /*
     * 动画从 2 开始，上报的进度减去起始值
     * */
    private void simulateProgress(float value) {
        // Subtracting the start value maps 2..100 to 0..98; for example, 50.7 becomes 48.
        listener.onProgress((int) (value - 2));
        Logger.debug(logTag, "simulateProgress: " + value);
    }

    private synchronized void dispatchSuccess() {
        // The first of the two events leaves 1 and the second reaches 0.
        int flag = pendingSteps.decrementAndGet();
        String info = savedPath;
        Logger.debug(logTag, "dispatchSuccess:  flag " + flag);
        if (flag > 0) {
            ValueAnimator animator = progressAnimator;
            // If the file is saved while the animation still runs, the animator jumps to 97% of
            // its duration so it ends soon; a 2000 ms animation jumps to 1940 ms. If the animation
            // ended first, savedPath is null and nothing happens.
            if (info == null || animator == null) return;
            animator.setCurrentPlayTime((long) (animator.getDuration() * 0.97));
            return;
        }
        if (!saveAsCopy) {
            listener.onSuccess(info);
        } else {
            listener.onSaveAsNew(info);
        }
    }

    /*
     * 在主线程播放从 2 到 100 的模拟进度动画。
     * cutoffTimeInMills 模拟进度条的时长，和实际可能不符，只是参考
     * */
    private void startAnimation(long cutoffTimeInMills) {
        progressAnimator = ValueAnimator.ofFloat(2, 100);
        progressAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        progressAnimator.addListener(this);
        progressAnimator.addUpdateListener(this);
        progressAnimator.setDuration(cutoffTimeInMills);
        // The ValueAnimator is started on the UI thread through the main handler.
        MainHandler.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressAnimator.start();
            }
        });
    }

    private void cancelAnimation() {
        if (progressAnimator == null) return;
        // The listener is removed first so that cancelling never reaches onAnimationEnd, which
        // would otherwise count as a success step.
        progressAnimator.removeListener(this);
        MainHandler.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressAnimator.isRunning()) progressAnimator.cancel();
            }
        });
    }

    private void resetState() {
        // A new counter set back to 2 and a null path start each save with no completed steps.
        pendingSteps = new AtomicInteger(stepCount);
        savedPath = null;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        dispatchSuccess();
        Logger.debug(logTag, "onAnimationEnd: =========");
    }
}

/*
 * Keeps a single main-thread scheduler that plays queued TimedAnimations one at a time: run
 * advances the current animation and re-posts itself until it reports finished, then processQueue
 * starts the next one.
 */
package cn.norvavio.pdf.viewer.reader.scroll.anim;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

import cn.norvavio.pdf.viewer.hyperlink.lifecycle.ReaderComponent;

/**
 * Runs queued animations frame by frame on the main thread.
 */
public class AnimationScheduler extends ReaderComponent implements Runnable {
    /**
     * Created eagerly, so its Handler is bound to the main looper as soon as the class loads.
     */
    private static AnimationScheduler instance = new AnimationScheduler();
    private LinkedList<TimedAnimation> queue = new LinkedList<>();
    private TimedAnimation current;
    private Handler handler;


    private AnimationScheduler() {
        handler = new Handler(Looper.getMainLooper());
    }

    public static AnimationScheduler getInstance() {
        return instance;
    }


    private void processQueue() {
        if (queue.isEmpty()) {
            current = null;
            return;
        }

        do {
            current = queue.poll();
            // An animation whose onStart returns false is cancelled and skipped; if none start,
            // current ends as null.
            if (!current.start()) {
                current.cancel();
                current = null;
                continue;
            }
            handler.post(this);
            return;
        } while (!queue.isEmpty());
    }

    public boolean isRunning() {
        if (current == null) {
            return false;
        }

        return !current.isFinished();
    }

    /**
     * Clears the queue and every pending post of this handler, so no further frames run.
     */
    @Override
    protected void onDetach() {
        current = null;
        queue.clear();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void run() {
        if (current == null) {
            return;
        }

        if (!current.isFinished()) {
            current.advance();
            handler.post(this);
        } else {
            processQueue();
        }
    }
}

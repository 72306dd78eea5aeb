/*
 * Base for frame-driven animations run by the scheduler: start stamps startTime and asks onStart
 * whether to run, advance hands the current animation time to onFrame, and only cancel sets
 * finished back to true, so subclasses end by calling it.
 */
package cn.norvavio.pdf.viewer.reader.scroll.anim;

import android.view.animation.AnimationUtils;

public abstract class TimedAnimation {
    private AnimationListener listener;
    protected long startTime;
    protected int duration = 200;
    /**
     * True until start, so an animation that was never started reports finished.
     */
    private boolean finished = true;
    private boolean running;

    public boolean isFinished() {
        return finished;
    }

    /**
     * called by scheduler
     */
    final void advance() {
        long drawingTime = AnimationUtils.currentAnimationTimeMillis();
        onFrame(drawingTime);
    }


    /**
     * called on every time frame
     */
    protected abstract void onFrame(long drawingTime);

    public void cancel() {
        if (finished) {
            return;
        }
        finished = true;
        if (listener != null) {
            throw new NullPointerException();
        }
    }

    final boolean start() {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        finished = false;
        running = onStart();
        return running;
    }

    protected boolean onStart() {
        return true;
    }
}

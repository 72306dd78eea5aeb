/*
 * Base for time-driven animations: subclasses compute progress from startTime and duration, and
 * setEnded reports the end to one listener. reset() rearms it for a new run, and finish() ends it
 * at once.
 */
package cn.norvavio.pdf.viewer.reader.indicator;

import android.os.SystemClock;
import android.view.animation.Transformation;

public abstract class TimedAnimation {
    protected boolean ended;

    protected int duration = 150;
    protected boolean running;
    protected long startTime = SystemClock.currentThreadTimeMillis();
    protected Transformation transformation;
    protected AnimationListener listener;

    public TimedAnimation() {
        this.transformation = new Transformation();
    }

    public void finish() {
        // running records whether finish() cut short a run that had not ended.
        this.running = !this.ended;
        setEnded(true);
    }

    public Transformation getTransformation() {
        return this.transformation;
    }

    public boolean isEnded() {
        return this.ended;
    }

    public void setListener(AnimationListener animationListener) {
        this.listener = animationListener;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void reset(long startTime) {
        this.startTime = startTime;
        this.running = false;
        this.ended = false;
        this.transformation.clear();
    }

    public interface AnimationListener {
        void onAnimationEnd();
    }

    public void setEnded(boolean ended) {
        // The guard makes the listener fire at most once per run. Only reset() clears ended, so
        // later finish() or setEnded calls stay silent.
        if (!this.ended) {
            this.ended = ended;
            if (ended && this.listener != null) {
                this.listener.onAnimationEnd();
            }
        }
    }
}

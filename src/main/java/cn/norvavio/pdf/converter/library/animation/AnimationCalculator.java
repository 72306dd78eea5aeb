package cn.norvavio.pdf.converter.library.animation;

import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.Logger;

/**
 * Calculate animation progress.
 */
public class AnimationCalculator {
    private static final boolean DEBUG = BaseConfig.DEBUG;
    /**
     * The delay in milliseconds before the animation starts.
     */
    private long delayTime = 0L;
    /**
     * The start time in milliseconds of the animation, -1 until it is known.
     */
    private long startTime = -1L;
    /**
     * The animation duration in milliseconds, i.e. the time for the
     * animation to go from 0% to 100% progress (inclusive).
     */
    private long duration = 0L;
    /**
     * The interpolator used in calculating how the animation target progresses
     * across the duration of the animation.
     */
    private Interpolator interpolator = null;

    public AnimationCalculator() {
        interpolator = new LinearInterpolator();
    }

    /**
     * Returns the interpolated progress for playTime. If no start time is known (-1), the first
     * playTime passed in becomes the start. For example, start 1000, delay 200, duration 800 and
     * playTime 1600 give 400 / 800 = 0.5 before interpolation.
     */
    public float interpolate(long playTime) {
        if (-1 == startTime) {
            startTime = playTime;
        }
        long runningTime = playTime - (startTime + delayTime);
        float rate;
        if (0 != duration) {
            rate = ((float) runningTime / duration);
        } else if (playTime < startTime) {
            rate = 0.0f;
        } else {
            rate = 1.0f;
        }
        // Clamps the rate to [0, 1], so times before start plus delay give 0 and times after the
        // end give 1.
        rate = Math.min(rate, 1.0f);
        rate = Math.max(rate, 0.0f);
        if (rate >= 0 && rate <= 1.0f) {
            return interpolator.getInterpolation(rate);
        }

        return -1.0f;
    }

    /**
     * Values are stored as given. Passing -1 as startTime makes the next interpolate call take its
     * playTime as the start.
     */
    public void start(long startTime, long duration, long delayTime) {
        if (DEBUG) {
            Logger.debug("Calculator", "start " + startTime + " , duration = " + duration + " , delayTime = " + delayTime);
        }
        this.startTime = startTime;
        this.delayTime = delayTime;
        this.duration = duration;
    }
}

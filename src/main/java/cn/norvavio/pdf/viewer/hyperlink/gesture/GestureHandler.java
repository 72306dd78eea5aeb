/*
 * Contract for a touch handler that exposes its gesture detector, takes a scroll animator as its
 * listener, consumes motion events and can be disposed.
 */
package cn.norvavio.pdf.viewer.hyperlink.gesture;

import android.view.MotionEvent;

import cn.norvavio.pdf.viewer.reader.scroll.ScrollAnimator;

public interface GestureHandler {
    ReaderGestureDetector getGestureDetector();

    void dispose();

    void setListener(ScrollAnimator listener);

    boolean onTouchEvent(MotionEvent event);
}

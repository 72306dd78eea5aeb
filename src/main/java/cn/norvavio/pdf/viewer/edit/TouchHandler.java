package cn.norvavio.pdf.viewer.edit;

import android.view.MotionEvent;

/**
 * Moves or resizes a text box by touch, on a copy of it (the touch quad), and tells its listener.
 */
public interface TouchHandler {

    interface Listener {
        /** The box was dropped where quad is. */
        void onQuadCommitted(Quad quad);

        /** A corner of the box was let go, leaving it as quad. */
        void onQuadReset(Quad quad);

        void onQuadTouched(Quad quad, int state, MotionEvent event);

        void onQuadMoved(Quad quad, MotionEvent event);
    }

    void setListener(Listener listener);

    boolean isTouching();

    boolean isDragging();

    QuadState getTouchQuad();

    boolean onTouchDown(MotionEvent event);

    boolean onTouchUp(MotionEvent event);

    boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);

    void onLongPress(MotionEvent event);
}

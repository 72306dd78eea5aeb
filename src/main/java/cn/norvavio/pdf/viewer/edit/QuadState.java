package cn.norvavio.pdf.viewer.edit;

import android.graphics.RectF;

/**
 * A text box as it is shown (its outline) and as a gesture changes it: moved, or resized by its
 * top-left or bottom-right corner. isModified tells whether it differs from where it started.
 */
public class QuadState {

    /** The smallest size a corner drag leaves the box, in pixels. */
    private static final float MIN_SIZE = 20;

    private final Quad start = new Quad();
    private final Quad current = new Quad();

    public Quad getOutline() {
        return current;
    }

    public Quad getCurrent() {
        return current;
    }

    public Quad getBounds() {
        return current;
    }

    /** Starts from the other state's box. */
    public void copyFrom(QuadState state) {
        start.set(state.current);
        current.set(state.current);
    }

    public void set(float[] points) {
        start.set(points);
        current.set(points);
    }

    public void reset() {
        current.set(start);
    }

    public boolean isModified() {
        return !current.equals(start);
    }

    public boolean isInside(float x, float y) {
        return current.contains(x, y);
    }

    public void translate(float dx, float dy) {
        current.translate(dx, dy);
    }

    /** Moves the top-left corner to (x, y); speed is how fast the view scrolls meanwhile. */
    public void moveTopLeft(float x, float y, float speed) {
        RectF box = current.getBounds();
        box.left = Math.min(x, box.right - MIN_SIZE);
        box.top = Math.min(y, box.bottom - MIN_SIZE);
        current.set(box);
    }

    public void moveBottomRight(float x, float y, float speed) {
        RectF box = current.getBounds();
        box.right = Math.max(x, box.left + MIN_SIZE);
        box.bottom = Math.max(y, box.top + MIN_SIZE);
        current.set(box);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof QuadState && current.equals(((QuadState) o).current);
    }

    @Override
    public int hashCode() {
        return current.hashCode();
    }
}

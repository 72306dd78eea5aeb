/*
 * Four corners kept as mutable points, filled from an eight-value array, a rect or another quad,
 * and moved together by translate. Hit tests and hashing go through getBounds, the axis-aligned
 * rect around all four corners, so a quad that is not a rect is tested by that enclosing rect.
 * equals compares the corners exactly, each against the same corner of the other quad.
 */
package cn.norvavio.pdf.viewer.edit;

import android.graphics.PointF;
import android.graphics.RectF;

/**
 * A four-cornered box in render view pixels (an annotation box or the caret).
 */
public class Quad {

    public final PointF topLeft = new PointF();
    public final PointF topRight = new PointF();
    public final PointF bottomRight = new PointF();
    public final PointF bottomLeft = new PointF();

    /** Takes the corners from eight values: top left, top right, bottom right, bottom left. */
    public void set(float[] points) {
        // Too few values leave every corner at (0, 0): set(RectF) builds an eight-value array from
        // the empty rect and comes back here with a full array.
        if (points == null || points.length < 8) {
            set(new RectF());
            return;
        }
        topLeft.set(points[0], points[1]);
        topRight.set(points[2], points[3]);
        bottomRight.set(points[4], points[5]);
        bottomLeft.set(points[6], points[7]);
    }

    public void set(RectF rect) {
        set(new float[]{rect.left, rect.top, rect.right, rect.top, rect.right, rect.bottom, rect.left, rect.bottom});
    }

    public void set(Quad quad) {
        topLeft.set(quad.topLeft);
        topRight.set(quad.topRight);
        bottomRight.set(quad.bottomRight);
        bottomLeft.set(quad.bottomLeft);
    }

    public void translate(float dx, float dy) {
        for (PointF point : new PointF[]{topLeft, topRight, bottomRight, bottomLeft}) {
            point.offset(dx, dy);
        }
    }

    /** The smallest rect holding the four corners. */
    public RectF getBounds() {
        // Starting from a zero-size rect at the top-left corner, not an empty RectF, keeps the
        // origin out of the union unless a corner is there.
        RectF bounds = new RectF(topLeft.x, topLeft.y, topLeft.x, topLeft.y);
        for (PointF point : new PointF[]{topRight, bottomRight, bottomLeft}) {
            bounds.union(point.x, point.y);
        }
        return bounds;
    }

    public RectF toRectF() {
        return getBounds();
    }

    public boolean contains(float x, float y) {
        return getBounds().contains(x, y);
    }

    public boolean isNearTopLeft(float x, float y, float slop) {
        // Euclidean distance, inclusive: with slop 10, a touch 6 across and 8 down from the corner
        // is exactly 10 away and counts as near.
        return Math.hypot(x - topLeft.x, y - topLeft.y) <= slop;
    }

    public boolean isNearBottomRight(float x, float y, float slop) {
        return Math.hypot(x - bottomRight.x, y - bottomRight.y) <= slop;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Quad)) {
            return false;
        }
        Quad quad = (Quad) o;
        return topLeft.equals(quad.topLeft) && topRight.equals(quad.topRight)
                && bottomRight.equals(quad.bottomRight) && bottomLeft.equals(quad.bottomLeft);
    }

    @Override
    public int hashCode() {
        // Equal quads have equal corners and so equal bounds, which keeps the hash in step with
        // equals.
        return getBounds().hashCode();
    }
}

/*
 * Holds a cubic Bézier segment as four public points. It estimates the segment's arc length by
 * sampling the curve at eleven evenly spaced parameter values and adding up the straight chords
 * between those samples.
 */
package cn.norvavio.pdf.viewer.annotation.creator.ink;

import android.graphics.PointF;

public class BezierCurve {
    public PointF controlPoint1;
    public PointF controlPoint2;
    public PointF endPoint;
    public PointF startPoint;

    /**
     * Evaluates one axis of the cubic Bernstein form, with u = 1 - t. At t = 0 it returns c0, and
     * at t = 1 it returns c3.
     */
    private double computeCoordinate(float t, float c0, float c1, float c2, float c3) {
        double td = t;
        double u = 1.0 - td;
        return c0 * u * u * u + c1 * 3.0 * u * u * td + c2 * 3.0 * u * td * td + c3 * t * t * t;
    }

    public BezierCurve set(PointF startPoint, PointF controlPoint1, PointF controlPoint2, PointF endPoint) {
        this.startPoint = startPoint;
        this.controlPoint1 = controlPoint1;
        this.controlPoint2 = controlPoint2;
        this.endPoint = endPoint;
        return this;
    }

    /**
     * Approximates the length with ten chords, so a straight curve from (0,0) to (10,0) whose
     * controls lie on that line returns about 10. All four points must be set first. The i = 0
     * sample only seeds ax and ay.
     */
    public float getLength() {
        float len = 0.0f;
        double ax = 0.0d;
        double ay = 0.0d;
        for (int i = 0; i <= 10; i++) {
            double bx = computeCoordinate(((float) i) / 10.0f, this.startPoint.x, this.controlPoint1.x, this.controlPoint2.x, this.endPoint.x);
            double by = computeCoordinate(((float) i) / 10.0f, this.startPoint.y, this.controlPoint1.y, this.controlPoint2.y, this.endPoint.y);
            if (i > 0) {
                len = (float) (((double) len) + Math.sqrt(((bx - ax) * (bx - ax)) + ((by - ay) * (by - ay))));
            }
            ax = bx;
            ay = by;
        }
        return len;
    }
}

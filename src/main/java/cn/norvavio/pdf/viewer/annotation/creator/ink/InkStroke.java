package cn.norvavio.pdf.viewer.annotation.creator.ink;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;
import java.util.List;

/**
 * One pen stroke: its points on the page (page view units), its page (one-based), colour (ARGB),
 * width (page units) and cap, with the path and paint that draw it on screen.
 */
public class InkStroke {
    public int pageNum;
    public int color;
    public float width;
    public int cap;
    public List<PointF> points = new ArrayList<>();
    public Path path;
    public Paint paint;

    /** A copy with the same points, path and paint. */
    public static InkStroke copy(InkStroke stroke) {
        return copyOf(stroke, true);
    }

    /** A copy of the stroke's style; with its points too when withPoints is set. */
    public static InkStroke copyOf(InkStroke stroke, boolean withPoints) {
        InkStroke copy = new InkStroke();
        copy.pageNum = stroke.pageNum;
        copy.color = stroke.color;
        copy.width = stroke.width;
        copy.cap = stroke.cap;
        copy.paint = stroke.paint == null ? null : new Paint(stroke.paint);
        copy.path = withPoints && stroke.path != null ? new Path(stroke.path) : new Path();
        if (withPoints) {
            for (PointF point : stroke.points) {
                copy.points.add(new PointF(point.x, point.y));
            }
        }
        return copy;
    }
}

/*
 * Lets a whole annotation widen the inherited screen-sized dirty area: null or invalid annotations
 * are skipped, and a valid one's rectangle is clipped to the screen bounds and merged through
 * expandRect.
 */
package cn.norvavio.pdf.viewer.annotation.common;

import android.content.Context;
import android.graphics.RectF;

import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.base.util.Logger;
import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

public class AnnotationDirtyRectTracker extends DirtyRectTracker {
    public AnnotationDirtyRectTracker(Context context) {
        super(context);
    }

    private boolean isAnnotationValid(PDFAnnotation annotation) {
        return null != annotation && annotation.isValid();
    }

    /**
     * 加入此次操作的注释
     *
     * @param annotation 此注释
     */
    public void addAnnotationRect(PDFAnnotation annotation) {
        // Skipped annotations leave the dirty area as it was; only debug builds log them.
        if (!isAnnotationValid(annotation)) {
            if (DEBUG) {
                Logger.debug("AnnotationDirtyRect", "expandDirtyRect Ignore the Illegal Argument : " + annotation);
            }
            return;
        }

        LogUtil.assertTrue(annotation.isValid());
        RectF dirtyPdfRect = annotation.getRect();

        // 只取与屏幕范围相交的部分
        dirtyPdfRect.intersect(pageBounds);
        expandRect(dirtyPdfRect);

    }
}

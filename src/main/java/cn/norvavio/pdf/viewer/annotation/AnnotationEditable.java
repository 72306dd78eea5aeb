package cn.norvavio.pdf.viewer.annotation;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.MotionEvent;

import cn.norvavio.moffice.pdf.core.annot.PDFAnnotation;

/**
 * An annotation already on a page, taken up for editing on the annotation view: it takes the
 * touches, draws its frame, takes a style of type T, and commits or drops its changes.
 */
public interface AnnotationEditable<T> {

    PDFAnnotation getAnnotation();

    PDFAnnotation.AnnotationType getType();

    /** The annotation's rect on screen, or null. */
    RectF getBounds();

    boolean hitTest(float x, float y);

    boolean onDown(MotionEvent event);

    boolean onUp(MotionEvent event);

    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);

    void draw(Canvas canvas);

    void setStyle(T style);

    void onRefresh();

    /** The edit is left: its frame goes away. */
    void onDismiss();

    /** The changes become final: they leave the undo history. */
    void commitEdits();

    void dispose();
}

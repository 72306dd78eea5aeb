/*
 * Holds what undo and redo need for one note-style text annotation: its page, id, text, color,
 * bounds, flags and time, the live annotation object, and the screen point of the tap that created
 * it.
 */
package cn.norvavio.pdf.viewer.annotation.creator.text;

import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.annot.TextAnnotation;

public class TextAnnotationState {
    public int pageNumber;

    /**
     * Stays -1 when the no-argument constructor is used.
     */
    public long annotationId = -1;

    public String text;

    public int color;

    public RectF bounds;

    public boolean selected;

    public long modifiedTime;

    public int flags;

    public TextAnnotation annotation;

    public float pointX;

    public float pointY;

    public TextAnnotationState() {
    }

    /**
     * Stores the given RectF object itself as bounds; pointX, pointY and annotation are left
     * unset.
     */
    public TextAnnotationState(int pageNumber, long annotationId, int color, String text, int flags, long modifiedTime, RectF bounds) {
        this.pageNumber = pageNumber;
        this.annotationId = annotationId;
        this.color = color;
        this.text = text;
        this.flags = flags;
        this.modifiedTime = modifiedTime;
        this.bounds = bounds;
    }
}

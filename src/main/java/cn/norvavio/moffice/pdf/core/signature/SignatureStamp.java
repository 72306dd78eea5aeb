package cn.norvavio.moffice.pdf.core.signature;

import android.graphics.Bitmap;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.sign.data.SignRepresentation;

/**
 * A signature placed on a page: its image (or extracted representation), rect, rotation in
 * degrees, and whether it has been written into the page.
 */
public class SignatureStamp {

    private SignRepresentation representation;
    private Bitmap bitmap;
    private final RectF rect = new RectF();
    private float rotation;
    private boolean applied;

    public SignRepresentation getRepresentation() {
        return representation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public RectF getRect() {
        return rect;
    }

    public float getRotation() {
        return rotation;
    }

    public void setApplied(boolean applied) {
        this.applied = applied;
    }
}

/*
 * Holds one shared instance. Its applySignature turns a signature's strokes bitmap by the given
 * rotation and adds it to a page through the engine, and reports success as a boolean.
 */
package cn.norvavio.moffice.pdf.core.tools;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;

import cn.norvavio.moffice.pdf.core.sign.data.SignRepresentation;

/**
 * Writes a photo signature into a page: its strokes image, turned by the stamp's rotation, placed
 * in the page rect.
 */
public final class PDFOpenCVPhotoSignature {

    private static final PDFOpenCVPhotoSignature INSTANCE = new PDFOpenCVPhotoSignature();

    private PDFOpenCVPhotoSignature() {
    }

    public static PDFOpenCVPhotoSignature getInstance() {
        return INSTANCE;
    }

    public boolean applySignature(long pageHandle, RectF pageRect, SignRepresentation representation, float rotation) {
        Bitmap strokes = representation.getStrokes();
        if (strokes == null) {
            return false;
        }
        Matrix turn = new Matrix();
        turn.setRotate(rotation);
        // The filter flag smooths the turned image. At an angle that is not a right angle, the new
        // bitmap grows to hold the turned corners.
        Bitmap turned = Bitmap.createBitmap(strokes, 0, 0, strokes.getWidth(), strokes.getHeight(), turn, true);
        // A negative engine result counts as failure.
        return kwopdf.KwoPage.addImage(pageHandle, turned, pageRect.left, pageRect.top, pageRect.right,
                pageRect.bottom) >= 0;
    }
}

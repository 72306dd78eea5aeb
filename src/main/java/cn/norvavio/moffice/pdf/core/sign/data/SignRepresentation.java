package cn.norvavio.moffice.pdf.core.sign.data;

import android.graphics.Bitmap;

/**
 * A signature taken from a photo: the strokes' image on a clear background.
 */
public class SignRepresentation {

    private Bitmap strokes;

    public Bitmap getStrokes() {
        return strokes;
    }
}

package cn.norvavio.pdf.scanner.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The crop canvas used to cut out a signature: it shows no magnifier over the handle in use.
 */
public class SignCanvasView extends CanvasView {

    public SignCanvasView(Context context) {
        super(context);
    }

    public SignCanvasView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

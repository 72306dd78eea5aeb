package cn.norvavio.pdf.viewer.reader;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The reader's render view, as the reader's components hold it.
 */
public class PDFRenderView extends PDFRenderView_Logic {

    public PDFRenderView(Context context) {
        super(context);
    }

    public PDFRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

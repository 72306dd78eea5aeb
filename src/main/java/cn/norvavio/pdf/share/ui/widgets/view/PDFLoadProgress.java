package cn.norvavio.pdf.share.ui.widgets.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner shown while a PDF loads.
 */
public class PDFLoadProgress extends ProgressBar {

    public PDFLoadProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

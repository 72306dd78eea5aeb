/*
 * Spinner for the scan editor, turned on and off through show and hide.
 */
package cn.norvavio.pdf.scanner.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * The spinner of the scan editor while pages are processed.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE, so the hidden spinner takes no room in the layout.
        setVisibility(GONE);
    }
}

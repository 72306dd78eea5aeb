package cn.norvavio.pdf.document.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The horizontal scroller of the folder breadcrumb; it overscrolls with the platform's bounce.
 */
public class BouncyHorizontalScrollView extends HorizontalScrollView {
    public BouncyHorizontalScrollView(Context context) {
        this(context, null);
    }

    public BouncyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        setHorizontalScrollBarEnabled(false);
    }
}

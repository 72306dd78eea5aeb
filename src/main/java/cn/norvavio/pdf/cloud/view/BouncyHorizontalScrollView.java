/*
 * Horizontal scroll view that lets content over-scroll 100 dp past its horizontal edges, replacing
 * whatever horizontal limit the framework passes in; vertical over-scroll is untouched.
 */
package cn.norvavio.pdf.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class BouncyHorizontalScrollView extends HorizontalScrollView {
    private Context context;
    private int overScrollDistance;

    public BouncyHorizontalScrollView(Context context) {
        super(context);
        this.context = context;
        initOverScrollDistance();
    }

    private void initOverScrollDistance() {
        // Converts 100 dp to pixels by screen density: at density 2.0 the limit is 200 px, and the
        // cast drops any fraction.
        this.overScrollDistance = (int) (this.context.getResources().getDisplayMetrics().density * 100.0f);
    }

    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        // Only maxOverScrollX is swapped; every other argument passes through unchanged.
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, this.overScrollDistance, maxOverScrollY, isTouchEvent);
    }

    public BouncyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initOverScrollDistance();
    }

    public BouncyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initOverScrollDistance();
    }
}

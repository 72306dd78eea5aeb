package cn.norvavio.pdf.picture.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the scan screens. Pages, listeners and transformers are the ViewPager's; subclasses
 * that move the content themselves (an edge drag past the first or last page) hand the gesture back
 * with setIsBeingDragged, and the pager then settles on the nearest page.
 */
public class ScanViewPager extends ViewPager {

    public ScanViewPager(Context context) {
        super(context);
    }

    public ScanViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Marks the content as dragged by the subclass: with true the pager settles on the page that
     * the current scroll offset lies nearest to.
     */
    protected void setIsBeingDragged(boolean dragged) {
        if (dragged && getAdapter() != null && beginFakeDrag()) {
            endFakeDrag();
        }
    }
}

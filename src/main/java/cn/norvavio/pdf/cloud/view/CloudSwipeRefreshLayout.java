/*
 * Swipe-to-refresh layout that blocks touch input to itself and its children while a refresh runs.
 */
package cn.norvavio.pdf.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.norvavio.pdf.share.ui.widgets.refresh.KSwipeRefreshLayout;

public class CloudSwipeRefreshLayout extends KSwipeRefreshLayout {
    public CloudSwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true reports the event as handled without dispatching it, so taps, scrolls and
        // new pulls are dropped until refreshing stops.
        if (isRefreshing()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    public CloudSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

/*
 * A plain SwipeRefreshLayout subclass whose only addition is its own listener interface.
 */
package cn.norvavio.pdf.share.ui.widgets.refresh;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * The app's pull-to-refresh container; its listener type is the one view models implement.
 */
public class KSwipeRefreshLayout extends SwipeRefreshLayout {

    public KSwipeRefreshLayout(@NonNull Context context) {
        super(context);
    }

    public KSwipeRefreshLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Declares no methods, so any implementation is also a SwipeRefreshLayout.OnRefreshListener
     * and can be passed to setOnRefreshListener.
     */
    public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
    }
}

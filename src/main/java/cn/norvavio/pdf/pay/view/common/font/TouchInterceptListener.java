package cn.norvavio.pdf.pay.view.common.font;

import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps the touches of a font row's preview grid: the previews only show the font, so the grid
 * neither scrolls nor hands taps to its items.
 */
public class TouchInterceptListener extends RecyclerView.SimpleOnItemTouchListener {
    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        return true;
    }
}

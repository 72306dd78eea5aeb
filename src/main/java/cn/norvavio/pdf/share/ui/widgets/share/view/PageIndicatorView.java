/*
 * Draws pageCount circles centred in the view, darkening the one at selectedPage. Each setter
 * calls invalidate, so the next onDraw uses the new values.
 */
package cn.norvavio.pdf.share.ui.widgets.share.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots, one a page, the selected one darker; nothing shows for a single page.
 */
public class PageIndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pageCount;
    private int selectedPage;

    public PageIndicatorView(Context context) {
        this(context, null);
    }

    public PageIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        invalidate();
    }

    public void setSelectedPage(int page) {
        this.selectedPage = page;
        invalidate();
    }

    public int getPageCount() {
        return pageCount;
    }

    public int getSelectedPage() {
        return selectedPage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pageCount < 2) {
            return;
        }
        // The radius is 3dp and the dot centres are 12dp apart; at density 2 that is 6px and 24px.
        float radius = 3 * getResources().getDisplayMetrics().density;
        float gap = 4 * radius;
        // Centres the row: a 300px width with 5 pages puts the first dot at (300 - 96) / 2 =
        // 102px.
        float start = (getWidth() - (pageCount - 1) * gap) / 2f;
        for (int i = 0; i < pageCount; i++) {
            // A selectedPage outside 0..pageCount-1 leaves every dot light.
            paint.setColor(i == selectedPage ? Color.DKGRAY : Color.LTGRAY);
            canvas.drawCircle(start + i * gap, getHeight() / 2f, radius, paint);
        }
    }
}

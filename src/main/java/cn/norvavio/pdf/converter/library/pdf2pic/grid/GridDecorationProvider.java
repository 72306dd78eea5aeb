/*
 * Builds one spacing decoration each for two-, three- and four-column grids when constructed,
 * converting the dp spacings to pixels through the application context. It then hands out the
 * matching shared instance by span count.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.grid;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.pdf.share.ui.widgets.recycler.SpaceItemDecoration;
import cn.norvavio.pdf.share.util.DensityUtil;

public class GridDecorationProvider {
    private SpaceItemDecoration twoColumnDecoration = null;
    private SpaceItemDecoration threeColumnDecoration = null;
    private SpaceItemDecoration fourColumnDecoration = null;

    public GridDecorationProvider(Context context) {
        twoColumnDecoration = new SpaceItemDecoration(2, DensityUtil.dpToPx(context.getApplicationContext(), 40)
                ,DensityUtil.dpToPx(context.getApplicationContext(), 24));

        threeColumnDecoration = new SpaceItemDecoration(3, DensityUtil.dpToPx(context.getApplicationContext(), 10)
                ,DensityUtil.dpToPx(context.getApplicationContext(), 24));

        fourColumnDecoration = new SpaceItemDecoration(4, DensityUtil.dpToPx(context.getApplicationContext(), 32)
                ,DensityUtil.dpToPx(context.getApplicationContext(), 24));
    }

    /**
     * Returns the instance built in the constructor for 2, 3 or 4 columns, the same object on
     * every call. Any other count, such as 1 or 5, gives null, so callers must handle a missing
     * decoration.
     */
    public RecyclerView.ItemDecoration getItemDecoration(int gridSpanCount) {
        if (gridSpanCount == 2) {
            return twoColumnDecoration;
        } else if (gridSpanCount == 3) {
            return threeColumnDecoration;
        } else if (gridSpanCount == 4) {
            return fourColumnDecoration;
        } else {
            return null;
        }
    }

}

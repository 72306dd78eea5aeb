/*
 * Base RecyclerView adapter for page thumbnails whose item count is the total page count from the
 * shared converter manager. Each bind first sizes the item to suit the current column count and
 * the screen width. It then lets the subclass fill its data and starts an image load into the
 * subclass's thumbnail view. The column count toggles between two and three under a read-write
 * lock, while landscape orientation forces four columns whatever that setting is.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.grid;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.converter.library.pdf2pic.base.BaseBindingAdapter;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.Convert2PicManager;
import cn.norvavio.pdf.share.util.DensityUtil;

import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class ThumbnailAdapter<B extends ViewDataBinding> extends BaseBindingAdapter<B> {
    protected int columnCount = 2;
    /**
     * Android configuration orientation. Only the value 2 (landscape) changes behaviour, and it is
     * read and written without the lock.
     */
    private int orientation = -1;

    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public ThumbnailAdapter(final Context context, int resId) {
        super(context, resId);
        // 屏幕方向，取值1和2，2为横屏
        orientation = context.getResources().getConfiguration().orientation;
    }

    /**
     * Landscape returns 4 before taking the lock, so the toggled count only matters in portrait.
     */
    private int resolveColumns() {
        if (isLandscape()) {
            return 4;
        }
        lock.readLock().lock();
        try {
            return columnCount;
        } finally {
            lock.readLock().unlock();
        }
    }

    private boolean isLandscape() {
        return orientation == 2;
    }

    private void bindThumbnail(B binder,
                               int pageIndex,
                               boolean selected) {
        bindItemData(binder, pageIndex);

        ImageView thumbnail = getThumbnailView(binder);
        thumbnail.setBackground(null);
        Convert2PicManager.getInstance().loadFitImage(thumbnail, pageIndex, selected);
    }

    /**
     * Writes into the params object the subclass returns. For example, with a 1080 px screen and
     * 120 dp equal to 360 px, two columns give a width of (1080-360)/2+0.5, which is 360, and a
     * height of 360*1.4166666+0.5, which is 510. Column counts outside 2 to 4 leave the params
     * untouched.
     */
    private void applySize(B binder) {
        ViewGroup.LayoutParams lp = getItemLayoutParams(binder);

        final int screenWidth = DensityUtil.getScreenWidth(context);
        if (getColumns() == 2) {
            lp.width = (int) ((screenWidth - DensityUtil.dpToPx(context.getApplicationContext(), 120)) / 2.0f + 0.5f);
            lp.height = (int) (lp.width * 1.4166666f + 0.5f);
        } else if (getColumns() == 3) {
            lp.width = (int) ((screenWidth - DensityUtil.dpToPx(context.getApplicationContext(), 44)) / 3.0f + 0.5f);
            lp.height = (int)(lp.width * 1.4190476f + 0.5f);
        } else if (getColumns() == 4) {
            lp.width = (int) ((screenWidth - DensityUtil.dpToPx(context.getApplicationContext(), 160)) / 4.0f + 0.5f);
            lp.height = (int) (lp.width * 1.4166666f + 0.5f);
        }

    }

    @Override
    protected int getBindingItemCount() {
        return Convert2PicManager.getInstance().getTotalPageCount();
    }

    @Override
    protected void bindItem(B binder, int position) {
        applySize(binder);
        bindThumbnail(binder, position, isItemSelected());
    }

    protected abstract ViewGroup.LayoutParams getItemLayoutParams(B binder);

    protected abstract boolean isItemSelected();

    protected abstract ImageView getThumbnailView(B binder);

    protected abstract void bindItemData(B binder, int position);

    public int getColumns() {
        return resolveColumns();
    }

    /**
     * Swaps 2 and 3 only; a count that a subclass set to any other value stays as it is.
     */
    public void toggleColumns() {
        lock.writeLock().lock();
        try {
            if (columnCount == 2) {
                columnCount = 3;
            } else if (columnCount == 3) {
                columnCount = 2;
            }
        } finally {
            lock.writeLock().unlock();
        }
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }
}

/*
 * Sizes each thumbnail cell from the screen width and the column count, then has the subclass fill
 * in page details and loads the page image through Convert2PicManager. The item count is the
 * manager's total page count. The stored column count toggles between 2 and 3 under a write lock
 * and is read under a read lock. Landscape overrides it with 4 without changing the stored value.
 * Orientation is read at construction and replaced through setOrientation, after which the caller
 * must rebuild its layout for the new count to apply.
 */
package cn.norvavio.pdf.converter.library.pdf2pic.thumbnail;

import android.content.Context;
import android.content.res.Configuration;
import androidx.databinding.ViewDataBinding;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.norvavio.pdf.converter.library.pdf2pic.common.BaseRecyclerViewAdapter;
import cn.norvavio.pdf.converter.library.pdf2pic.thumbnail.Convert2PicManager;
import cn.norvavio.pdf.share.util.DensityUtil;

import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * pdf转pic全尺寸页面展示页的适配器的基类
 */
public abstract class BaseThumbnailRecyclerAdapter<B extends ViewDataBinding> extends BaseRecyclerViewAdapter<B> {
    /**
     * 列数
     */
    protected int columnCount = 2;
    /**
     * 屏幕方向
     */
    private int orientation = -1;
    /**
     * 读写锁
     */
    private ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    public BaseThumbnailRecyclerAdapter(Context context, int layoutId) {
        super(context, layoutId);
        // Read here so the effective column count is correct for the first bind, before any
        // configuration change arrives.
        orientation = context.getResources().getConfiguration().orientation;
    }

    @Override
    protected void bindItem(final B binding, final int pos) {
        // Runs on every bind, so a recycled view sized under an earlier column count is resized
        // before its image loads.
        updateItemSize(binding);
        bindThumbnail(binding, pos, isSelectionEnabled());
    }

    /**
     * 设置屏幕方向
     */
    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    /**
     * 提供item个数
     */
    @Override
    protected int provideItemCount() {
        return Convert2PicManager.getInstance().getTotalPageCount();
    }

    /**
     * 获取列数
     */
    public int getColumnCount() {
        // In landscape this returns 4 even when the stored count is 2 or 3.
        return getEffectiveColumnCount();
    }

    /**
     * 切换列数
     */
    public void toggleColumnCount() {
        // 加写锁
        lock.writeLock().lock();

        try {
            // Only 2 and 3 swap; any other stored value stays as it is.
            if (columnCount == 2) {
                columnCount = 3;
            } else if (columnCount == 3) {
                columnCount = 2;
            }
        } finally {
            // 解写锁
            lock.writeLock().unlock();
        }
    }

    /**
     * 是否开启多选模式
     */
    protected abstract boolean isSelectionEnabled();

    /**
     * 绑定缩略图
     */
    private void bindThumbnail(B binding, int position, boolean isSelectionEnabled) {
        bindPage(binding, position);
        ImageView thumbnailImage = getThumbnailView(binding);
        thumbnailImage.setBackground(null);
        // The page index passed here is the 0-based adapter position.
        Convert2PicManager.getInstance().loadThumbnail(thumbnailImage, position);
    }

    /**
     * 获取item的LayoutParams
     */
    protected abstract ViewGroup.LayoutParams getItemLayoutParams(B binding);

    /**
     * 给UI设置页码 等信息
     */
    protected abstract void bindPage(B binding, int position);

    /**
     * 获取页面缩略图View
     */
    protected abstract ImageView getThumbnailView(B binding);

    /**
     * 更新item的大小
     */
    private void updateItemSize(B binding) {
        ViewGroup.LayoutParams params = getItemLayoutParams(binding);
        // 获取屏幕宽度
        int width = DensityUtil.getScreenWidth(context);

        // Example for 2 columns with a 1080 px screen at density 3: 120 dp is 360 px, so (1080 -
        // 360) / 2 + 0.5 gives 360 px wide, and 360 * 1.4166666 + 0.5 gives 510 px high. For any
        // count other than 2, 3 or 4 the params are left untouched.
        if (getColumnCount() == 2) {
            // 获取 实际宽度
            params.width = (int) (((width - DensityUtil.dp2px(context.getApplicationContext(), 120)) / 2f) + 0.5f);
            // 设置高度
            params.height = (int) ((float) params.width * 1.4166666f + 0.5f);
        } else if (getColumnCount() == 3) {
            // Example at the same density: 44 dp is 132 px, so (1080 - 132) / 3 + 0.5 gives 316 px
            // wide, and 316 * 1.4190476 + 0.5 gives 448 px high.
            params.width = (int) (((width - DensityUtil.dp2px(context.getApplicationContext(), 44)) / 3f) + 0.5f);
            // 设置高度
            params.height = (int) ((float) params.width * 1.4190476f + 0.5f);
        } else if (getColumnCount() == 4) {
            params.width = (int) (((width - DensityUtil.dp2px(context.getApplicationContext(), 160)) / 4f) + 0.5f);
            // 设置高度
            params.height = (int) ((float) params.width * 1.4166666f + 0.5f);
        }
    }

    /**
     * 获取计算出的有效列数，横屏时固定为4列
     */
    private int getEffectiveColumnCount() {
        // The orientation check comes first, so landscape never takes the lock.
        if (isLandscape()) {
            return 4;
        }
        // 加读锁
        lock.readLock().lock();
        try {
            return columnCount;
        } finally {
            // 解读锁
            lock.readLock().unlock();
        }
    }

    /**
     * 是否横屏
     */
    private boolean isLandscape() {
        // The initial -1 and any non-landscape value count as portrait.
        return orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}

/*
 * Shows a horizontal row of tabs tied to a ViewPager2 and scrolls that row so the selected tab's
 * center sits at a chosen fraction of this view's width. Every addView overload puts children into
 * an inner LinearLayoutCompat row and gives each one a click handler. A click pages the
 * ViewPager2, and its onPageSelected callback calls selectTab, which marks the tab selected and
 * starts an OverScroller. computeScroll then applies the scroller's position to the row rather
 * than to this frame. The first selection waits for a global layout that finds tabs, and selectTab
 * requires the tab count to equal the adapter's item count.
 */
package cn.norvavio.pdf.picture.widgets;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.OverScroller;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewpager2.widget.ViewPager2;

import java.util.Objects;

/**
 * 类似于微信选择图片界面类型的tab，该Tab的模式是通过监听{@link ViewPager2.OnPageChangeCallback}指定的ViewPager2
 * 的滑动进行Tab选中切换。
 * 1. 需要主动指定centerIndicator，否则默认是以整个HorizontalSelectTab布局的中心作为中间位置。
 * 2. 如果选中的Tab和设置的一致，说明该Tab选中后就是处于整个布局的中心（默认是整个布局的中心，
 * 可以手动重新设置centerIndicator，重新设置的是整个布局的百分之比）。
 */

public class HorizontalSelectTab extends FrameLayout {

    /**
     * Holds every tab; it fills this frame and is the view that actually scrolls.
     */
    private final LinearLayoutCompat tabContainer;
    private OverScroller scroller;
    /**
     * Index the one-time layout listener highlights; every later selectTab overwrites it with the
     * page it selects.
     */
    private int selectedIndex = 0;
    /**
     * Fraction of this view's width where the selected tab's center should land; selectTab clamps
     * it to 0..1 before use.
     */
    @FloatRange(from = 0.0, to = 1.0) private float centerRatio = 0.5f;
    @Nullable private ViewPager2 viewPager;
    @Nullable private ViewPager2.OnPageChangeCallback pageChangeListener;

    public HorizontalSelectTab(@NonNull Context context) {
        this(context, null);
    }

    public HorizontalSelectTab(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public HorizontalSelectTab(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        tabContainer = new LinearLayoutCompat(context);
        tabContainer.setOrientation(LinearLayoutCompat.HORIZONTAL);
        // Calls the superclass directly because the overridden addView methods would put the row
        // inside itself; -1 is MATCH_PARENT for both sides.
        super.addView(tabContainer, 0, new LayoutParams(-1, -1));
        initScroller();
    }

    @Override
    public void addView(View child) {
        // Each overload wires the click handler first and then places the child in the row, not in
        // this frame, so tabs added from XML or from code all become clickable tabs.
        setOnTabClick(child);
        tabContainer.addView(child);
    }

    @Override
    public void addView(View child, int index) {
        setOnTabClick(child);
        tabContainer.addView(child, index);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        setOnTabClick(child);
        tabContainer.addView(child, params);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        setOnTabClick(child);
        tabContainer.addView(child, index, params);
    }

    @Override
    public void addView(View child, int width, int height) {
        setOnTabClick(child);
        tabContainer.addView(child, width, height);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (!scroller.computeScrollOffset()) {
            return;
        }
        // Scrolls the row's content, not this frame; invalidate asks for another frame, so this
        // repeats until computeScrollOffset reports the animation is done.
        tabContainer.scrollTo(scroller.getCurrX(), scroller.getCurrY());
        invalidate();
    }

    public final void initScroller() {
        this.scroller = new OverScroller(getContext(), new DecelerateInterpolator());
        // Selection is deferred to the first layout, because selectTab needs measured widths and
        // child positions. Once tabs exist, the listener removes itself so later layouts do not reset the scroll.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tabContainer.getChildCount() == 0) {
                    return;
                }
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                selectTab(selectedIndex, false);
            }
        });
        requestLayout();
    }

    @Override
    public void removeAllViews() {
        // Only the tabs are removed; the row itself stays attached, so later addView calls still
        // have somewhere to go.
        tabContainer.removeAllViews();
    }

    /**
     * Takes effect on the next selectTab; no scroll starts here.
     */
    public final void setCenterIndicator(@FloatRange(from = 0.0, to = 1.0) float centerIndicator) {
        this.centerRatio = centerIndicator;
    }

    /**
     * Only read by the one-time layout listener, so it matters only if set before the first layout
     * that finds tabs.
     */
    public final void setDefaultSelectIndex(int index) {
        this.selectedIndex = index;
    }

    /**
     * Binds the ViewPager2 that tab taps page and whose page changes move the highlight; listener,
     * which may be null, hears those changes after the highlight.
     */
    public final void setViewPager(@NonNull ViewPager2 viewPager, @Nullable ViewPager2.OnPageChangeCallback listener) {
        this.viewPager = viewPager;
        this.pageChangeListener = listener;
        viewPager.registerOnPageChangeCallback(internalPageListener);
    }

    /**
     * check tab数量是否与ViewPager2的页面数量一致
     */
    private void checkTabCount() {
        if (viewPager == null) {
            return;
        }

        // requireNonNull throws when the pager has no adapter yet, and a mismatch such as 3 tabs
        // against 4 pages throws as well.
        if (tabContainer.getChildCount() != Objects.requireNonNull(viewPager.getAdapter()).getItemCount()) {
            throw new RuntimeException("Tab count is " + tabContainer.getChildCount()
                + ", but scroll view count is " + viewPager.getAdapter().getItemCount());
        }
    }

    /**
     * setOnTabClick passes the tapped view as both arguments. This only moves the pager; the
     * highlight follows through onPageSelected.
     */
    private void onTabClicked(View currentTab, View clickedTab) {
        // 说明获取不到正确index，则不执行scroll滑动（理论不存在这个情况）
        int clickedIndex = -1;

        // 点击tab后，对viewPager的当前页面进行设置
        for (int index = 0; index < tabContainer.getChildCount(); index++) {
            if (currentTab.equals(tabContainer.getChildAt(index))) {
                clickedIndex = index;
                break;
            }
        }
        // -1 means the view was not found among the row's children, so the pager is left alone.
        if (clickedIndex >= 0 && viewPager != null) {
            viewPager.setCurrentItem(clickedIndex, true);
        }

    }

    private void selectTab(int clickedIndex, boolean smoothScroll) {
        checkTabCount();
        this.selectedIndex = clickedIndex;

        if (centerRatio < 0) {
            centerRatio = 0.0f;
        }
        if (centerRatio > 1) {
            centerRatio = 1.0f;
        }

        for (int index = 0; index < tabContainer.getChildCount(); index++) {
            tabContainer.getChildAt(index).setSelected(index == selectedIndex);
        }

        int centerPosition = getCenterPosition();
        View child = tabContainer.getChildAt(selectedIndex);
        Rect childRect =  new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        int targetPosition = child.getLeft() + childRect.width() / 2;

        // Subtracting the current x turns the absolute target into a delta for startScroll, so the
        // scroll ends at the tab center minus centerPosition. Example: width 1000 and ratio 0.5
        // give 500; a tab with left 700 and width 200 has center 800, so the row ends scrolled to
        // 300 and the tab's center shows at 500.
        int offset = targetPosition - centerPosition - scroller.getCurrX();
        // The zero duration used when not smooth makes the next computeScroll jump straight to the
        // end position.
        scroller.startScroll(scroller.getCurrX(), 0, offset, 0, smoothScroll ? 250 : 0);
        invalidate();
    }

    private int getCenterPosition() {
        // The cast truncates, so width 333 at ratio 0.5 gives 166.
        return (int) (getWidth() * centerRatio);
    }

    private void setOnTabClick(View view) {
        view.setOnClickListener(n -> onTabClicked(view, n));
    }

    private final ViewPager2.OnPageChangeCallback internalPageListener = new ViewPager2.OnPageChangeCallback() {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int nextPosition, float positionOffset, int positionOffsetPx) {
            if (pageChangeListener != null) {
                pageChangeListener.onPageScrolled(nextPosition, positionOffset, positionOffsetPx);
            }
        }

        @Override
        public void onPageSelected(int position) {
            selectTab(position, true);
            if (pageChangeListener != null) {
                pageChangeListener.onPageSelected(position);
            }
        }
    };

    /**
     * Plain text tab; the selected flag that selectTab sets is what lets its state-based styling
     * change.
     */
    public static class HorizontalTabView extends AppCompatTextView {

        public HorizontalTabView(@NonNull Context context) {
            super(context);
        }

    }

}

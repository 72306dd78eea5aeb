package cn.norvavio.pdf.viewer.reader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;

import cn.norvavio.moffice.pdf.core.link.LinkTarget;
import cn.norvavio.moffice.pdf.core.page.PageItem;
import cn.norvavio.moffice.pdf.core.shared.page.PageService;
import cn.norvavio.moffice.pdf.core.std.PDFDocument;
import cn.norvavio.moffice.pdf.core.std.PDFPage;
import cn.norvavio.moffice.pdf.core.std.PageCallback;
import cn.norvavio.pdf.share.ui.activity.OrientationActivity;
import cn.norvavio.pdf.share.util.immersion.ImmersionHelper;
import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.hyperlink.HyperlinkHandler;
import cn.norvavio.pdf.viewer.hyperlink.gesture.GestureHandler;
import cn.norvavio.pdf.viewer.hyperlink.gesture.ReaderGestureDetector;
import cn.norvavio.pdf.viewer.reader.core.BasePageController;
import cn.norvavio.pdf.viewer.reader.core.ReaderPageManager;
import cn.norvavio.pdf.viewer.reader.decor.DecorKey;
import cn.norvavio.pdf.viewer.reader.decor.PageDecorMgr;
import cn.norvavio.pdf.viewer.reader.layout.BaseReaderLogic;
import cn.norvavio.pdf.viewer.reader.layout.DestinationInfo;
import cn.norvavio.pdf.viewer.reader.layout.PageListLayout;
import cn.norvavio.pdf.viewer.reader.layout.ScaleParams;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageItem;
import cn.norvavio.pdf.viewer.reader.attached.AttachedViewBase;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageLayout;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ReflowRenderLogic;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageItem;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageList;
import cn.norvavio.pdf.viewer.reader.layout.single.EmptyLayoutListener;
import cn.norvavio.pdf.viewer.reader.mode.ContinuousPageController;
import cn.norvavio.pdf.viewer.reader.mode.SinglePageController;
import cn.norvavio.pdf.viewer.reader.scroll.ScrollAnimator;
import cn.norvavio.pdf.viewer.reader.scroll.ViewScroller;
import cn.norvavio.pdf.viewer.reader.selection.SelectionRenderer;
import cn.norvavio.pdf.viewer.ui.ReaderPanelManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The reader's page view. It lays the document's pages out one under another (ContinuousPageLayout),
 * or, in the single-page read mode (4), one page at a time fitted into the view (AnnotationPageList,
 * which a horizontal drag pages through); draws the pages in view from bitmaps that the PDF core
 * renders for their size on screen, scrolls and flings, and follows taps on links: a destination
 * goes to its page, a URI goes to HyperlinkHandler.
 */
public class PDFRenderView_Logic extends View implements OrientationActivity.OrientationListener {

    /** Told when the page shown changes (one-based page number). */
    public interface PageChangeListener {
        void onPageChanged(int pageNum, int pageCount);
    }

    private static final float PADDING_DP = 8;
    private static final int MAX_BITMAPS = 6;

    private final ContinuousPageLayout layout;
    private final ContinuousPageController readMgr;
    private final AnnotationPageList pageList = new AnnotationPageList();
    private final SinglePageController singleMgr = new SinglePageController(pageList);
    /** The single-page read mode is on. */
    private boolean singlePage;
    /** The horizontal speed of the fling that ends the current drag (single-page mode). */
    private float flingVelocityX;
    private final ReaderGestureDetector gestures;
    private ReaderPageManager pageManager;
    private final OverScroller scroller;
    private final ViewScroller scrollMgr;
    private final List<PageRenderer> controllerViews = new ArrayList<>();
    private SelectionRenderer selection;
    private final Rect visibleRect = new Rect();
    private final SparseArray<Bitmap> bitmaps = new SparseArray<>();
    private final List<Integer> pending = new ArrayList<>();
    private final List<PageChangeListener> pageChangeListeners = new ArrayList<>();
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private PDFDocument document;
    private float scrollOffset;
    private int currentPage;
    private int readBGMode = 1;
    private boolean rendered;
    /** The buttons over the pages of the current read mode (AttachedViewManager), or null. */
    private AttachedViewBase attachedView;
    private int pendingPage;
    private float pendingOffset;

    public PDFRenderView_Logic(Context context) {
        this(context, null);
    }

    public PDFRenderView_Logic(Context context, AttributeSet attrs) {
        super(context, attrs);
        layout = new ReflowRenderLogic(PADDING_DP * context.getResources().getDisplayMetrics().density);
        readMgr = new ContinuousPageController(this);
        scroller = new OverScroller(context);
        scrollMgr = new ViewScroller(this, scroller);
        gestures = new ReaderGestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (singlePage && gestures.isScrollEnabled()) {
                    pageList.scrollPageBy(-distanceX, -distanceY);
                    return true;
                }
                return gestures.isScrollEnabled() && scrollMgr.onDrag(distanceX, distanceY, true);
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (singlePage) {
                    flingVelocityX = velocityX;
                    return true;
                }
                return gestures.isScrollEnabled() && scrollMgr.onFling(velocityX, velocityY, 0);
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return onTap(e.getX(), e.getY());
            }
        });
        setBackgroundColor(ReaderColors.getBackgroundColor(readBGMode));
        pageList.addListener(new EmptyLayoutListener() {
            @Override
            public void onPageAttached(AnnotationPageItem page) {
                onLayoutChanged();
            }

            @Override
            public void onScrollChanged(float dx, float dy) {
                invalidate();
            }

            @Override
            public void onLayoutChanged() {
                AnnotationPageItem current = pageList.getCurrentPage();
                setCurrentPage(current == null ? 0 : current.pageNum);
                invalidate();
            }
        });
    }

    /** Shows document; an earlier request to go to a page is carried out once laid out. */
    public void setDocument(PDFDocument document) {
        this.document = document;
        List<float[]> sizes = new ArrayList<>();
        RectF bounds = new RectF();
        for (int i = 1; document != null && i <= document.getPageCount(); i++) {
            PDFPage page = document.getPage(i);
            page.copyBoundsTo(bounds);
            sizes.add(new float[]{bounds.width(), bounds.height()});
            page.recycle();
        }
        layout.setPages(sizes);
        pageList.setPages(sizes);
        clearBitmaps();
        relayout();
    }

    public PDFDocument getDocument() {
        return document;
    }

    public void setAttachedView(AttachedViewBase attachedView) {
        this.attachedView = attachedView;
    }

    public AttachedViewBase getAttachedView() {
        return attachedView;
    }

    /** The page controller of the current read mode. */
    public BasePageController getReadMgr() {
        return singlePage ? singleMgr : readMgr;
    }

    /** The layout of the current read mode. */
    public BaseReaderLogic getBaseLogic() {
        return singlePage ? pageList : layout;
    }

    private PageListLayout<? extends PageItem> getPages() {
        return singlePage ? pageList : layout;
    }

    public int getReadBGMode() {
        return readBGMode;
    }

    public void setReadBGMode(int mode) {
        readBGMode = mode;
        setBackgroundColor(ReaderColors.getBackgroundColor(readBGMode));
        requestRender();
    }

    /** True once a page has been drawn. */
    public boolean isRendered() {
        return rendered;
    }

    public int getCurrentPageNum() {
        return currentPage;
    }

    public int getPageCount() {
        return layout.getPages().size();
    }

    public void addPageChangeListener(PageChangeListener listener) {
        pageChangeListeners.add(listener);
    }

    public void removePageChangeListener(PageChangeListener listener) {
        pageChangeListeners.remove(listener);
    }

    public void requestRender() {
        postInvalidate();
    }

    public ViewScroller getScrollMgr() {
        return scrollMgr;
    }

    /** Page lookup and mapping between the view and the pages, for the current read mode. */
    public ReaderPageManager getReadMgrExpand() {
        if (pageManager == null) {
            pageManager = new ReaderPageManager(this);
        }
        return pageManager;
    }

    /** The touch handling of this view, whose scrolling an editor may turn off. */
    public GestureHandler getGestureDispatch() {
        return new GestureHandler() {
            @Override
            public ReaderGestureDetector getGestureDetector() {
                return gestures;
            }

            @Override
            public void dispose() {
                scroller.forceFinished(true);
            }

            @Override
            public void setListener(ScrollAnimator listener) {
            }

            @Override
            public boolean onTouchEvent(MotionEvent event) {
                return gestures.onTouchEvent(event);
            }
        };
    }

    /** The reader's menu, shown at a tap on no text: this view, which shows or hides the bars. */
    public PDFRenderView_Logic getMenuUtil() {
        return this;
    }

    public void showMenu(MotionEvent event) {
        ImmersionHelper bars = ReaderPanelManager.getInstance().getController();
        if (bars == null) {
            return;
        }
        if (bars.isVisible()) {
            bars.hide();
        } else {
            bars.show();
        }
    }

    /** Moves the content by dy pixels. */
    public void scrollContentBy(float dy) {
        scrollContentTo(scrollOffset + dy);
    }

    /** Flings the content with the finger's vertical velocity. */
    public void fling(float velocityY) {
        scroller.fling(0, (int) scrollOffset, 0, (int) -velocityY, 0, 0, 0, (int) getMaxScroll());
        postInvalidateOnAnimation();
    }

    /** The layers drawn over the pages: the selection and other decorations. */
    public List<PageRenderer> getControllerViews() {
        return controllerViews;
    }

    /**
     * The selection of the read mode (made by PageDecorMgr for this view on first use), drawn over
     * the pages.
     */
    public SelectionRenderer getSelection() {
        if (selection == null) {
            PageDecorMgr.getInstance().setRenderLogic(this);
            selection = (SelectionRenderer) PageDecorMgr.getInstance().createDecor(DecorKey.SELECTION);
            if (selection != null) {
                controllerViews.add(selection);
            }
        }
        return selection;
    }

    /** A selection gesture ended: the layers are drawn with its result. */
    public void onGestureFinished() {
        requestRender();
    }

    /**
     * Switches the read mode: the single-page mode (4) shows the open document a page at a time,
     * the other modes lay it out continuously.
     */
    public void switchMode(int fromMode, int toMode) {
        singlePage = toMode == 4;
        PDFDocument opened = DocumentManager.getInstance().getDocument();
        if (opened != document) {
            setDocument(opened);
        } else {
            refresh();
        }
    }

    /** Lays the pages out again after a mode change that named no position to go to. */
    public void resetLayout(int fromMode, int toMode) {
        refresh();
    }

    /** Lays the pages out again (after a size or orientation change) and redraws them. */
    public void refresh() {
        clearBitmaps();
        relayout();
    }

    /**
     * Scrolls so that the page's top, plus offsetY page units down it, is at the view's top.
     * Returns false for no such page. Before the first layout, this is done once laid out.
     */
    public boolean scrollToPage(int pageNum, float offsetY) {
        ContinuousPageItem item = layout.getItem(pageNum);
        if (item == null) {
            return false;
        }
        if (getWidth() == 0) {
            pendingPage = pageNum;
            pendingOffset = offsetY;
            return true;
        }
        scroller.forceFinished(true);
        scrollContentTo(item.rect.top + offsetY * item.scale - layoutPadding());
        return true;
    }

    private float layoutPadding() {
        return PADDING_DP * getResources().getDisplayMetrics().density;
    }

    private float getMaxScroll() {
        return Math.max(0, layout.getContentHeight() - getHeight());
    }

    private void scrollContentTo(float offset) {
        scrollOffset = Math.max(0, Math.min(offset, getMaxScroll()));
        layout.setViewport(scrollOffset, getHeight());
        ContinuousPageItem current = layout.getCurrentItem();
        setCurrentPage(current == null ? 0 : current.pageNum);
        invalidate();
    }

    private void setCurrentPage(int pageNum) {
        if (pageNum != currentPage) {
            currentPage = pageNum;
            for (PageChangeListener listener : new ArrayList<>(pageChangeListeners)) {
                listener.onPageChanged(pageNum, getPageCount());
            }
        }
    }

    private void relayout() {
        if (getWidth() == 0) {
            return;
        }
        if (singlePage) {
            pageList.layout(getWidth(), getHeight());
            return;
        }
        layout.layout(getWidth());
        if (pendingPage > 0) {
            int pageNum = pendingPage;
            pendingPage = 0;
            scrollToPage(pageNum, pendingOffset);
        } else {
            scrollContentTo(scrollOffset);
        }
    }

    @Override
    public void onOrientationLayout(int orientation) {
        refresh();
    }

    @Override
    public void onOrientationChange(int orientation) {
        scroller.forceFinished(true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw) {
            clearBitmaps();
        }
        relayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (singlePage && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
            pageList.turnPage(flingVelocityX);
            flingVelocityX = 0;
        }
        return handled || super.onTouchEvent(event);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollContentTo(scroller.getCurrY());
            postInvalidateOnAnimation();
        }
    }

    /** A tap on a link follows it. */
    private boolean onTap(float x, float y) {
        PDFPage.PageHitResult hit = getReadMgr().hitTest(x, y);
        if (hit == null || !(hit.payload instanceof LinkTarget)) {
            return false;
        }
        LinkTarget target = (LinkTarget) hit.payload;
        if (target.getType() == LinkTarget.LinkType.GoTo && target.getDestination() != null && singlePage) {
            ScaleParams.ScaleParamsBuilder builder = ScaleParams.builder();
            builder.withSteps(0).withIndex(target.getDestination().getPageIndex());
            return getReadMgr().navigate(builder.getProduct(), null) > 0;
        }
        if (target.getType() == LinkTarget.LinkType.GoTo && target.getDestination() != null) {
            DestinationInfo.DestinationInfoBuilder builder = DestinationInfo.builder();
            builder.withDestination(target.getDestination());
            return getReadMgr().navigate(builder.getProduct(), null) > 0;
        }
        return target.getUri() != null && HyperlinkHandler.getInstance().openLink(target.getUri());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (PageItem page : getPages().getPages()) {
            RectF shown = page.displayRect;
            if (shown.isEmpty() || shown.bottom <= 0 || shown.top >= getHeight() || shown.right <= 0
                    || shown.left >= getWidth()) {
                continue;
            }
            Bitmap bitmap = bitmaps.get(page.pageNum);
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, null, shown, paint);
            } else {
                paint.setColor(Color.WHITE);
                canvas.drawRect(shown, paint);
                scheduleRender(page.pageNum);
            }
        }
        visibleRect.set(0, 0, getWidth(), getHeight());
        for (PageRenderer layer : new ArrayList<>(controllerViews)) {
            layer.draw(canvas, visibleRect);
        }
    }

    private void scheduleRender(int pageNum) {
        if (pending.contains(pageNum)) {
            return;
        }
        pending.add(pageNum);
        post(() -> {
            pending.remove(Integer.valueOf(pageNum));
            renderPage(pageNum);
        });
    }

    /** Renders the page at its laid-out size, keeping the few bitmaps nearest the view. */
    private void renderPage(int pageNum) {
        PageItem item = getPages().getItem(pageNum);
        if (item == null || bitmaps.get(pageNum) != null || item.rect.width() < 1 || item.rect.height() < 1) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap((int) item.rect.width(), (int) item.rect.height(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Matrix matrix = new Matrix();
        matrix.setScale(item.scale, item.scale);
        PageCallback callback = PageCallback.createFitCallback(bitmap, matrix, null, false);
        PageService.getInstance().startRender(pageNum, callback);
        if (callback.isAborted()) {
            bitmap.recycle();
            return;
        }
        callback.release();
        while (bitmaps.size() >= MAX_BITMAPS) {
            int farthest = 0;
            for (int i = 1; i < bitmaps.size(); i++) {
                if (Math.abs(bitmaps.keyAt(i) - currentPage) > Math.abs(bitmaps.keyAt(farthest) - currentPage)) {
                    farthest = i;
                }
            }
            bitmaps.valueAt(farthest).recycle();
            bitmaps.removeAt(farthest);
        }
        bitmaps.put(pageNum, bitmap);
        rendered = true;
        if (!singlePage) {
            layout.notifyPageRefreshed(pageNum);
        }
        invalidate();
    }

    /** Drops the page's bitmap, so that it renders again (after an edit). */
    public void invalidatePage(int pageNum) {
        Bitmap bitmap = bitmaps.get(pageNum);
        if (bitmap != null) {
            bitmaps.remove(pageNum);
            bitmap.recycle();
        }
        invalidate();
    }

    private void clearBitmaps() {
        for (int i = 0; i < bitmaps.size(); i++) {
            bitmaps.valueAt(i).recycle();
        }
        bitmaps.clear();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearBitmaps();
    }
}

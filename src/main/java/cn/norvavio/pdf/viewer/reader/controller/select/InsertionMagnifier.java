/*
 * Popup view that draws an enlarged circle of the page and selection around the finger. show
 * stores the touch point and places the drawable so that it is centered on x with its bottom edge
 * at y. updateMagnifier then converts that origin to window coordinates and redraws the offscreen
 * bitmap through a circular clip. It shows the popup when the read mode yields a page point and
 * dismisses it otherwise. The first show of the popup sets the zoom factor from the selection
 * edge's height. The bitmap, canvas and clip path are built once in initMagnifier and reused for
 * every draw.
 */
package cn.norvavio.pdf.viewer.reader.controller.select;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;

import cn.norvavio.base.debug.LogUtil;
import cn.norvavio.moffice.pdf.core.color.ReadBackground;
import cn.norvavio.pdf.share.DisplayConfig;
import cn.norvavio.pdf.share.common.view.WindowPopupHelper;
import cn.norvavio.pdf.viewer.R;
import cn.norvavio.pdf.viewer.controller.mode.ReadModeStateMgr;
import cn.norvavio.pdf.viewer.datacenter.DataStates;
import cn.norvavio.pdf.viewer.datacenter.crop.CropRatio;
import cn.norvavio.pdf.viewer.datacenter.crop.CropRatioManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;
import cn.norvavio.pdf.viewer.reader.layout.blank.BlankLogic;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ContinuousPageItem;
import cn.norvavio.pdf.viewer.reader.layout.continuous.ReflowRenderLogic;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageItem;
import cn.norvavio.pdf.viewer.reader.layout.single.AnnotationPageList;
import cn.norvavio.pdf.viewer.reader.selection.ImageSelectionRenderer;
import cn.norvavio.pdf.viewer.reader.selection.ShapeSelectionRenderer;
import cn.norvavio.pdf.viewer.reader.selection.TextSelectionRenderer;

public class InsertionMagnifier extends View {
    private PDFRenderView_Logic renderView;
    
    private WindowPopupHelper popup;
    private Drawable magnifierDrawable;
    private Bitmap magnifierBitmap;
    /**
     * A buffer reused for getLocationInWindow on every update.
     */
    final int[] locationInWindow = new int[2];
    private Canvas bitmapCanvas; 
    private Rect bounds = new Rect();
    private Paint paint;
    private Path clipPath;
    private Path selectionPath = new Path();
    /**
     * Extra magnification multiplied with the view's zoom; it starts at 1.2 and is changed by
     * updateScale.
     */
    private float scale = 1.2f;
    private float halfWidth;
    private float height;
    /**
     * The touch point in render-view coordinates, which getRenderPoint maps to page space.
     */
    private int touchX;
    private int touchY;
    /**
     * The window coordinates at which onDraw paints the bitmap and frame.
     */
    private int drawX;
    private int drawY;

    /**
     * getRenderPoint returns this object itself, so each call overwrites the previous result.
     */
    private PointF renderPointCache = new PointF();

    private Bitmap cachedBitmap = null;
    
    public InsertionMagnifier(PDFRenderView_Logic view) {
        super(view.getContext());
        this.clipPath = new Path();
        this.renderView = view;
        initMagnifier();
    }

    private void initMagnifier() {
        popup = new WindowPopupHelper(renderView.getContext(), this);
        popup.setLayoutNoLimits(false);
        popup.setFocusable(false);
        popup.setAnimationStyle(R.style.Animations_PopMagnifier_Reflect);

        boolean isPhone = DisplayConfig.isPhoneMode();
        magnifierDrawable = renderView.getResources().getDrawable(R.drawable.pdf_text_select_handle_magnifier);
        int magnifierWidth = magnifierDrawable.getIntrinsicWidth();
        int magnificationHt = magnifierDrawable.getIntrinsicHeight();

        // Clip radius = half the drawable width minus a margin of 8 dp on phones or 4 dp
        // otherwise, plus 1 px on phones. For example, width 200 on a phone at 2 px per dp gives
        // 100 - 16 + 1 = 85.
        float rmargin = DisplayConfig.getDpPx() * (isPhone ? 8 : 4);
        halfWidth = magnifierWidth / 2f;
        height = magnificationHt;
        float r = halfWidth - rmargin;
        if (isPhone) {
            r += 1f;
        }
        // The clip circle is centered in the drawable, and drawContent clips to it on every draw.
        clipPath.addCircle(halfWidth, height / 2f, r, Path.Direction.CW);

        magnifierBitmap = obtainBitmap(magnifierWidth, magnificationHt); 

        bitmapCanvas = new Canvas(magnifierBitmap);

        paint = new Paint(); 
        // MULTIPLY blending makes the later background fill tint the magnified content instead of
        // covering it.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.MULTIPLY)); 
    }

    private void updateMagnifier(int offsetHorizontalScroll, int offsetVerticalScroll, boolean isStartPoint) {
        // The view's window location is added to the offsets. For example, with bounds.top 650 and
        // the view at y 120 in the window, drawY is 770.
        this.drawX = offsetHorizontalScroll; 
        this.drawY = offsetVerticalScroll; 
        int[] location = locationInWindow;
        renderView.getLocationInWindow(location);
        this.drawX += location[0];
        this.drawY += location[1];

        // The popup is shown only when drawContent found a page point for the finger; otherwise it
        // is dismissed.
        boolean b = drawContent();
        if (b){
            showPopup(isStartPoint);
            invalidate();
        }else {
            dismiss();
        }
    }

    private boolean drawContent() {
        if (null != bitmapCanvas) { 
            // A save and restore around each draw keep the clip from building up across calls;
            // both return paths restore.
            bitmapCanvas.save(); 
            bitmapCanvas.clipPath(clipPath); 
            PointF pos  = getRenderPoint();

            if (pos != null) {
                if (ReadModeStateMgr.getInstance().isNormalMode()) {
                    bitmapCanvas.drawColor(ReadBackground.getBGFromMode
                            (renderView.getReadBGMode()).getBackColor());
                    // Draw scale = view zoom × magnifier scale, e.g. 1.5 × 2 = 3.
                    float scale = renderView.getScrollMgr().getZoom() * this.scale;
                    TextSelectionRenderer selection = (TextSelectionRenderer) renderView.getSelection();
                    selectionPath.reset();
                    selection.getSelector().draw(selection.getPageNumber(), bitmapCanvas, scale, pos,
                            true, selection.getRects(), selection.getPaint(),
                            selectionPath);
                } else if (ReadModeStateMgr.getInstance().isReflowMode()) {
                    ShapeSelectionRenderer selection = (ShapeSelectionRenderer) renderView.getSelection();
                    ((BlankLogic) renderView.getBaseLogic()).getRenderer();
                    // 此模式下不支持放大镜绘制
                    throw null;
                } else if (ReadModeStateMgr.getInstance().isFreeMode()) {
                    bitmapCanvas.drawColor(ReadBackground.getBGFromMode
                            (renderView.getReadBGMode()).getBackColor());
                    float scale = renderView.getScrollMgr().getZoom() * this.scale;
                    ImageSelectionRenderer selection = (ImageSelectionRenderer) renderView.getSelection();
                    selectionPath.reset();
                    selection.getSelector().draw(selection.getPageNumber(), bitmapCanvas, scale, pos,
                            true, selection.getRects(), selection.getPaint(),
                            selectionPath);
                }
                // 其他背景模式下叠加背景色
                if (renderView.getReadBGMode() != 1 && renderView.getReadBGMode() != 16) {
                    paint.setColor(ReadBackground.getBGFromMode
                            (renderView.getReadBGMode()).getBackColor());
                    bitmapCanvas.drawPaint(paint);
                }
                bitmapCanvas.restore();
                return true;
            } 
            bitmapCanvas.restore();
            return false;
        }
        return false;
    }

    private void showPopup(boolean isStartPoint) {
        // While the popup is showing, later calls only redraw. The scale picked here is applied
        // from the next draw, since drawContent has already run.
        if (popup.isShowing()) {
            return;
        }
        popup.show(((Activity) getContext()).getWindow());
        RectF rect;
        if (isStartPoint) {
            rect = renderView.getSelection().computeStartBounds();
        } else {
            rect = renderView.getSelection().computeEndBounds();
        }
        if (rect != null) {
            updateScale(rect.height());
        }
    }

    private PointF getRenderPoint() {
        PointF result = renderPointCache;
        // Page coordinates = (touch − page display origin) / matrix scale + cropped-off margin.
        // For example, touchX 400, left 100 and scale 2 give 150, and with page width 600 and left
        // ratio 0.1 that becomes 150 + 60 = 210.
        if (ReadModeStateMgr.getInstance().isNormalMode()) {
            ReflowRenderLogic renderLogic = (ReflowRenderLogic) renderView.getBaseLogic();
            ContinuousPageItem page = renderLogic.findPageAt(touchX, touchY);
            // The result is null when the finger is off every page or on a page other than the
            // selection's, which makes drawContent report nothing to show.
            if (page == null || renderView.getSelection().getPageNumber() != page.pageNum) {
                return null;
            }
            CropRatio cropRatio = CropRatioManager.getInstance().getRatio(page.pageNum);

            float pdfWidth = page.width * cropRatio.getLeftRatio();
            float pdfHeight = page.height * cropRatio.getTopRatio();

            float x = (touchX - page.displayRect.left) / renderLogic.getMatrixValues()[0] + pdfWidth;
            float y = (touchY - page.displayRect.top) / renderLogic.getMatrixValues()[4] + pdfHeight;
            result.x = x;
            result.y = y;

        } else if (ReadModeStateMgr.getInstance().isReflowMode()) {
            // In reflow mode the touch point is used unchanged.
            result.x = touchX;
            result.y = touchY;
        } else if (ReadModeStateMgr.getInstance().isFreeMode()) {
            AnnotationPageList list = (AnnotationPageList) renderView.getBaseLogic();
            AnnotationPageItem page = list.getCurrentPage();
            LogUtil.assertNotNull(page);
            if (renderView.getSelection().getPageNumber() != page.pageNum) {
                return null;
            }
            // In free mode the page coordinates are divided by the page scale with no crop offset,
            // and only the current page is considered.
            float x = (touchX - page.displayRect.left) / page.scale;
            float y = (touchY - page.displayRect.top) / page.scale;
            result.x = x;
            result.y = y;
        }
        return result;
    }

   
    /**
     * 根据选区高度调整放大倍数
     * @param h 选区高度，单位为像素
     */
    private void updateScale(float h) {
        // For example, h 30 px at 2 px per dp is 15 dp, so the scale becomes 2. The bands are: up
        // to 10 dp gives 3, up to 20 gives 2, up to 30 gives 1.5, up to 40 gives 1.2, and above
        // that 1. A zero or negative height leaves the scale unchanged.
        float dpCount = h / DisplayConfig.getDpPx();
        if (dpCount > 0) {
            if (dpCount <= 10) {
                this.scale = 3f;
            } else if (dpCount > 10 && dpCount <= 20) {
                this.scale = 2f;
            } else if (dpCount > 20 && dpCount <= 30) {
                this.scale = 1.5f;
            } else if (dpCount > 30 && dpCount <= 40) {
                this.scale = 1.2f;
            } else if (dpCount > 40) {
                this.scale = 1f;
            }
        }
    }

    /** 内存复用 **/
    public Bitmap obtainBitmap(int width, int height) {
        // The bitmap is created on the first call only; later calls return it whatever width and
        // height they pass.
        if (null == cachedBitmap) {
            cachedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        return cachedBitmap;
    }
    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    public boolean isShowing() {
        return popup.isShowing();
    }

    public void show(int x, int y, boolean isStartPoint) {
        touchX = x;
        touchY = y;
        int width = magnifierDrawable.getIntrinsicWidth();
        int height = magnifierDrawable.getIntrinsicHeight();
        // 更改显示区域
        bounds.left = (int) (x - halfWidth);
        bounds.top = (int) (y - this.height);
        bounds.right = bounds.left + width;
        bounds.bottom = bounds.top + height;
        updateMagnifier(bounds.left, bounds.top, isStartPoint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The bitmap is drawn first and the drawable frame on top at the same origin.
        canvas.drawBitmap(magnifierBitmap, this.drawX, drawY, null);
        magnifierDrawable.setBounds(this.drawX, drawY, this.drawX + magnifierDrawable.getIntrinsicWidth(),
                drawY + magnifierDrawable.getIntrinsicHeight());
        magnifierDrawable.draw(canvas);
    }

}

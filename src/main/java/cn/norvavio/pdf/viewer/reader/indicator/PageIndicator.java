/*
 * Draws a page-number bubble beside a point and fades it out after a pause. Once past its enabled
 * and isReady() checks, show() marks the indicator visible, stamps lastShowTime and posts
 * hideRunnable on the main looper. After 700 ms with no newer show(), that task restarts the 500
 * ms fade from 1 to 0. draw() sizes the bubble and drawLabel paints it at the current alpha,
 * calling the DismissListener each frame while the fade runs. The fade's end clears visible, and
 * after that draw() paints nothing.
 */
package cn.norvavio.pdf.viewer.reader.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.view.animation.AnimationUtils;

import cn.norvavio.pdf.viewer.document.DocumentManager;
import cn.norvavio.pdf.viewer.reader.PDFRenderView;

public class PageIndicator implements TimedAnimation.AnimationListener {
    private Rect bounds = new Rect();
    private RectF bubbleRect = new RectF();
    private Path bubblePath = new Path();
    private StringBuilder textBuilder = new StringBuilder();
    private float textSize;
    private float baseTextSize;
    private int textPaddingH;
    private int paddingEdge;
    private int textPaddingV;
    private TextPaint textPaint = new TextPaint();
    private Paint.FontMetricsInt fontMetrics = new Paint.FontMetricsInt();
    private boolean visible = false;
    /**
     * Uptime of the latest show(). hideRunnable measures the 700 ms pause from it, so each show()
     * pushes the fade back.
     */
    private long lastShowTime;
    private boolean enabled = true;
    private int cornerRadius;
    private AlphaAnimation animation = null;
    private DismissListener dismissListener;
    private Handler handler;
    /**
     * True while hideRunnable is posted, so repeated show() calls don't queue extra copies.
     */
    private boolean hideScheduled;

    public PageIndicator(PDFRenderView renderView, DismissListener dismissListener) {
        initSizes(renderView.getContext());
        this.dismissListener = dismissListener;
        this.handler = new Handler(Looper.getMainLooper());
        this.animation = new AlphaAnimation(1.0f, 0.0f);
        this.animation.setDuration(500);
        this.animation.setListener(this);
    }

    private boolean canShow() {
        if (!this.enabled || !this.visible) {
            return false;
        }
        return true;
    }

    private void drawLabel(Canvas canvas, Rect bubble, String label, boolean rounded) {
        canvas.save();
        float alpha = 1.0f;
        // While the fade runs, alpha comes from the animation and the listener is called on every
        // frame so another draw is requested. Once the fade has ended, the bubble is drawn fully
        // opaque.
        if (!this.animation.isEnded()) {
            this.animation.updateAlpha(AnimationUtils.currentAnimationTimeMillis());
            alpha = this.animation.getTransformation().getAlpha();
            DismissListener dismissListener = this.dismissListener;
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
        }
        drawBackground(canvas, bubble, alpha, rounded);
        this.bubbleRect.set(bubble);
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setColor(Color.WHITE);
        // setFlags replaces all flags, including the single one measureText set.
        this.textPaint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        this.textPaint.setSubpixelText(true);
        this.textPaint.setMaskFilter(null);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setTypeface(Typeface.SANS_SERIF);
        // Text alpha follows the fade: white's 255 is scaled by alpha, so 0.5 gives 127.
        this.textPaint.setAlpha((int) (((float) Color.alpha(Color.WHITE)) * alpha));
        this.textPaint.getFontMetricsInt(this.fontMetrics);
        float textHeight = (float) (this.fontMetrics.bottom - this.fontMetrics.top);
        RectF rectF = this.bubbleRect;
        float textX = rectF.left + (rectF.width() / 2.0f);
        // The font box (top to bottom) is centered in the bubble with a gap of (height -
        // textHeight)/2 below it. Subtracting fontMetrics.bottom steps from the box bottom up to
        // the baseline.
        canvas.drawText(label, textX, rectF.bottom - ((rectF.height() - textHeight) / 2.0f) - this.fontMetrics.bottom, this.textPaint);
        canvas.restore();
    }

    private void initSizes(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        // With density 2.0: textSize 28, paddingEdge 24, both text paddings 20 and cornerRadius 4.
        // The int casts drop any fractions.
        this.textSize = (float) ((int) (14.0f * density));
        this.paddingEdge = (int) (12.0f * density);
        this.textPaddingV = (int) (10.0f * density);
        this.textPaddingH = this.textPaddingV;
        this.cornerRadius = (int) (density * 2.0f);
        // draw() rescales textSize from this saved base each time, so repeated draws don't keep
        // shrinking it.
        this.baseTextSize = this.textSize;
    }

    private boolean isReady() {
        return false;
    }

    private Rect measureText(String text, Rect bounds) {
        this.textPaint.setTextSize(this.textSize);
        this.textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.getTextBounds(text, 0, text.length(), bounds);
        return bounds;
    }

    public interface DismissListener {
        void onDismiss();
    }

    private String formatPage(int page) {
        // Reuses one builder and turns the zero-based index into one-based text, so 0 gives "1".
        this.textBuilder.setLength(0);
        this.textBuilder.append(page + 1);
        return this.textBuilder.toString();
    }

    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            PageIndicator.this.hideScheduled = false;
            // A newer show() means less than 700 ms has passed, and the task re-posts for the
            // remainder. For example, show at 0 and again at 400: the run at 700 sees 300 and
            // waits 400 more.
            long elapsed = Math.abs(SystemClock.uptimeMillis() - PageIndicator.this.lastShowTime);
            if (elapsed >= 700) {
                // Restarting from the animation clock begins the fade, and the listener call
                // requests its first frame.
                PageIndicator.this.animation.reset(AnimationUtils.currentAnimationTimeMillis());
                if (PageIndicator.this.dismissListener != null) {
                    PageIndicator.this.dismissListener.onDismiss();
                    return;
                }
                return;
            }
            PageIndicator.this.handler.postDelayed(this, 700 - elapsed);
            PageIndicator.this.hideScheduled = true;
        }
    };

    private void drawBackground(Canvas canvas, Rect bubble, float alpha, boolean rounded) {
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setAntiAlias(true);
        // semi-transparent black
        this.textPaint.setColor(-1728053248);
        this.textPaint.setAlpha((int) (((float) Color.alpha(-1728053248)) * alpha));
        if (rounded) {
            this.bubbleRect.set(bubble);
            RectF rectF = this.bubbleRect;
            int radius = this.cornerRadius;
            canvas.drawRoundRect(rectF, (float) radius, (float) radius, this.textPaint);
            return;
        }
        this.bubblePath.rewind();
        this.bubblePath.setFillType(Path.FillType.WINDING);
        this.bubblePath.moveTo((float) bubble.left, (float) bubble.top);
        this.bubblePath.lineTo((float) bubble.right, (float) bubble.top);
        // The non-rounded shape is a rectangle with a point on the right: the tip sits half the
        // height past the right edge at centerY, so 20 px out for a 40 px bubble.
        this.bubblePath.lineTo((float) (bubble.right + (bubble.height() >> 1)), (float) bubble.centerY());
        this.bubblePath.lineTo((float) bubble.right, (float) bubble.bottom);
        this.bubblePath.lineTo((float) bubble.left, (float) bubble.bottom);
        this.bubblePath.lineTo((float) bubble.left, (float) bubble.top);
        this.bubblePath.close();
        canvas.drawPath(this.bubblePath, this.textPaint);
    }

    @Override // cn.norvavio.pdf.viewer.reader.indicator.TimedAnimation.AnimationListener
    public void onAnimationEnd() {
        this.visible = false;
        DismissListener dismissListener = this.dismissListener;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void show() {
        if (!this.enabled) {
            return;
        }
        if (!isReady()) {
            return;
        }
        // finish() runs before visible is set because, on a fade still running, it fires
        // onAnimationEnd, which clears visible. It also leaves the animation ended, so drawLabel
        // uses full alpha.
        this.animation.finish();
        this.visible = true;
        this.lastShowTime = SystemClock.uptimeMillis();
        if (!this.hideScheduled) {
            this.handler.postDelayed(this.hideRunnable, 700);
            this.hideScheduled = true;
        }
    }

    public void draw(Canvas canvas, int xc, int yc, int pageIndex) {
        if (!canShow()) {
            return;
        }
        // Label text is drawn at 80% of the base size, so 28 becomes 22.4.
        this.textSize = this.baseTextSize * 0.8f;
        int pageCount = DocumentManager.getInstance().getPageCount();
        // The width is measured from the page count plus one, with at least two digits. Under 99
        // pages the measured text is "89", while 150 pages measures "151", so the width stays the
        // same from page to page.
        if (pageCount < 99) {
            pageCount = 88;
        }
        String label = formatPage(pageCount);
        this.bounds.setEmpty();
        measureText(label, this.bounds);
        int textW = this.bounds.width();
        int textH = this.bounds.height();
        // paddingH averages the two paddings and is added once to both width and height. The
        // bubble's bottom ends halfEdge above yc, and its left edge starts halfEdge right of xc.
        int paddingH = (this.textPaddingH + this.textPaddingV) >> 1;
        int halfEdge = this.paddingEdge >> 1;
        this.bounds.setEmpty();
        this.bounds.left = xc + halfEdge;
        this.bounds.top = (yc - textH) - halfEdge;
        this.bounds.top -= paddingH;
        this.bounds.right = this.bounds.left + textW + paddingH;
        this.bounds.bottom = this.bounds.top + textH + paddingH;
        drawLabel(canvas, this.bounds, formatPage(pageIndex), true);
    }
}

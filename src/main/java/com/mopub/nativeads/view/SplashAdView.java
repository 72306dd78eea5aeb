/*
 * Draws a splash card over an image: a blurred, downscaled copy fills a top band, a sharp
 * fixed-size copy sits centered below a top offset with a white border, and a second bordered copy
 * is drawn rotated about the same center. onMeasure stores the view size that blur and onDraw
 * read, so drawing depends on a prior measure pass. XML attributes set the top offset, blur
 * radius, rotation and border width. When no bitmap has been supplied, a bundled drawable is
 * decoded and used instead.
 */
package com.mopub.nativeads.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.mopub.common.util.DisplayUtil;
import com.norvavio.overseaad.R;

public class SplashAdView extends androidx.appcompat.widget.AppCompatImageView {

    private float distance;
    private float radius;
    /**
     * In degrees; onDraw rotates by its negative.
     */
    private float rotateAngle;
    private float strokeWidth;

    /**
     * Only written by setImageResource; drawing reads imageBitmap instead.
     */
    private int imageResId = -1;

    /**
     * Saved by onMeasure; 0 before the first measure.
     */
    private int viewWidth;
    private int viewHeight;

    private int innerWidth;
    private int innerHeight;

    private int spareHeight;

    /**
     * Height in pixels of the blurred top band: 296dp, which is taller than the 180dp card.
     */
    private int blurHeight;

    private Bitmap imageBitmap;

    private Paint paint;

    /**
     * Skips readAttributes, so distance, radius, rotateAngle and strokeWidth stay 0: the card
     * touches the top, is not tilted, and the border is drawn with stroke width 0.
     */
    public SplashAdView(Context context) {
        super(context);
        initDefaults();
    }

    public SplashAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
        readAttributes(context, attrs, 0);
    }

    public SplashAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults();
        readAttributes(context, attrs, defStyleAttr);
    }



    /**
     * Draws the image into a bitmap one eighth of the view in each dimension and blurs it with
     * radius; a 1080x1200 view gives a 135x150 ARGB_4444 bitmap. Returns null when that bitmap
     * cannot be created, as happens while viewWidth or viewHeight is under 8, for example before
     * measure. onDraw recycles the result after each frame.
     */
    public Bitmap blur(Bitmap sentBitmap) {
        int times = 8;
        int radius = (int) this.radius;
        float scaleSize=1f/times;
        Rect dstRect = new Rect(0, 0, viewWidth, viewHeight);
        Bitmap newBitmap = null;
        try {
            newBitmap = Bitmap.createBitmap((int) (this.viewWidth * scaleSize),
                    (int) (this.viewHeight * scaleSize), Bitmap.Config.ARGB_4444);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        Canvas canvas = new Canvas(newBitmap);
        canvas.scale(1f / 7, scaleSize);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(sentBitmap, null, dstRect, paint);
        return DisplayUtil.doBlur(newBitmap, radius, true);
    }

    protected void readAttributes(Context context, AttributeSet attributeSet, int defStyle) {

        if (attributeSet != null) {
            // Only runs with an attribute set. Missing attributes fall back to a 26dp offset,
            // radius 2, 2.5 degrees and a 2dp stroke.
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.SplashAdView, defStyle, 0);
            distance = a.getDimension(R.styleable.SplashAdView_splash_distance, dp2px(26));
            radius = a.getFloat(R.styleable.SplashAdView_splash_radius, 2f);
            rotateAngle = a.getFloat(R.styleable.SplashAdView_splash_rotate, 2.5f);
            strokeWidth = a.getDimension(R.styleable.SplashAdView_splash_stroke_width, strokeWidth = dp2px(2));
        }
    }

    protected void initDefaults() {
        paint = new Paint();
        // The card is 320x180dp.
        innerWidth = dp2px(320);
        innerHeight = dp2px(180);
        spareHeight = dp2px(268);
        blurHeight = dp2px(296);
    }

    /**
     * Rounds to the nearest pixel: at density 2.625, 26dp is 68.25, plus 0.5 gives 68.75, which is
     * truncated to 68.
     */
    public int dp2px(float dp) {
        final float scale = this.getResources().getDisplayMetrics().density;
        return (int) (dp * scale + 0.5f);
    }

    public Bitmap getImageBitmap() {
        return imageBitmap;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect blurRect = new Rect(0, 0, viewWidth, blurHeight);
        RectF viewBorder = new RectF(blurRect);
        Path viewRect = new Path();
        // Falls back to the bundled drawable if nothing was set or the bitmap was recycled, so a
        // recycled bitmap is replaced before use.
        if (imageBitmap == null || imageBitmap.isRecycled()) {
            imageBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.public_splash_ad_view_defalut);
        }
        // The blur is rebuilt on every draw; if it fails, only the base image view's own drawing
        // is painted.
        Bitmap bitmapBlur = blur(imageBitmap);
        if (bitmapBlur == null) {
            return;
        }
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        // Stretches the small blurred bitmap across the full width and blurHeight band at the top.
        canvas.drawBitmap(bitmapBlur, null, blurRect, paint);

        // Centers the card horizontally: with viewWidth 1080 and innerWidth 960, left is 60 and
        // right is 1020. The top is distance and the height is innerHeight.
        blurRect.left = (viewWidth - innerWidth) / 2;
        blurRect.top = (int) distance;
        blurRect.right = viewWidth - (viewWidth - innerWidth) / 2;
        blurRect.bottom = (int) (distance + innerHeight);
        canvas.drawBitmap(imageBitmap, null, blurRect, paint);


        viewBorder.left = (viewWidth - innerWidth) / 2;
        viewBorder.top = (int) distance;
        viewBorder.right = viewWidth - (viewWidth - innerWidth) / 2;
        viewBorder.bottom = (int) (distance + innerHeight);

        viewRect.addRect(viewBorder, Path.Direction.CW);
        // Reset clears the bitmap filter flag before the paint becomes a white stroke for the
        // border.
        paint.reset();
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawPath(viewRect, paint);

        /**
         * 画旋转后的图片
         */
        blurRect.left = -(innerWidth / 2);
        blurRect.top = -(innerHeight / 2);
        blurRect.right = innerWidth / 2;
        blurRect.bottom = innerHeight / 2;
        paint.reset();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        // Rotates about the card's center and then moves the origin there, so a rect centered on
        // (0,0) covers the upright card's spot, tilted counterclockwise for a positive angle.
        canvas.rotate(-rotateAngle, viewWidth / 2, (float) (innerHeight / 2) + distance);
        canvas.translate(viewWidth / 2, (float) (innerHeight / 2) + distance);
        canvas.drawBitmap(imageBitmap, null, blurRect, paint);

        viewBorder.left = -(innerWidth / 2);
        viewBorder.top = -(innerHeight / 2);
        viewBorder.right = innerWidth / 2;
        viewBorder.bottom = innerHeight / 2;
        viewRect.reset();
        viewRect.addRect(viewBorder, Path.Direction.CW);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawPath(viewRect, paint);

        canvas.save();

        // The blurred copy is made fresh each frame, so its pixels are freed here; imageBitmap is
        // kept.
        if (!bitmapBlur.isRecycled()) {
            bitmapBlur.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default size is 394x427dp. EXACTLY uses the given size, AT_MOST caps the default at
        // it, and UNSPECIFIED uses the default; with AT_MOST 1000px at density 2, the width is
        // min(788, 1000) = 788.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measureWidth = 0, measureHeight = 0;
        int width = MeasureSpec.getMode(widthMeasureSpec);
        int expectedWidth = dp2px(394);
        int spec1 = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec);
        int expectedHeight = dp2px(427);
        int spec2 = MeasureSpec.getSize(heightMeasureSpec);

        if (width == MeasureSpec.EXACTLY) {
            measureWidth = spec1;
        } else if (width == MeasureSpec.AT_MOST) {
            measureWidth = Math.min(expectedWidth, spec1);
        } else {
            measureWidth = expectedWidth;
        }
        if (height == MeasureSpec.EXACTLY) {
            measureHeight = spec2;
        } else if (height == MeasureSpec.AT_MOST) {
            measureHeight = Math.min(expectedHeight, spec2);
        } else {
            measureHeight = expectedHeight;
        }
        // blur and onDraw size the band and center the card from these values.
        viewWidth = measureWidth;
        viewHeight = measureHeight;
        setMeasuredDimension(measureWidth, measureHeight);
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setDistance(float distance) {
        this.distance = distance;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        if (bm == null) {
            this.imageBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.public_splash_ad_view_defalut);
        } else {
            this.imageBitmap = bm;
        }
        invalidate();
    }

    @Override
    public void setImageResource(int resId) {
        imageResId = resId;
    }

}

/*
 * Draws a rounded or square panel with a soft shadow behind a RelativeLayout's children.
 * Attributes fix the colors and radii at construction; onMeasure grows the requested size by
 * shadowRadius on each edge whose bit in excludePosition is clear, and onLayout insets shadowRect
 * by that radius on those edges while pushing it past the view on flagged edges, so no shadow
 * shows there. onDraw paints shadowRect before the children are drawn on top.
 */
package cn.norvavio.pdf.pay.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.share.util.DensityUtil;

public class ShadowLayout extends RelativeLayout {

    private static final String TAG = ShadowLayout.class.getSimpleName();

    protected Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    protected RectF shadowRect = new RectF();

    // 背景色
    private int backgroundColor;
    // 阴影颜色
    private int shadowColor;
    // 阴影半径
    private float shadowRadius = 10;
    public final int shadowOffset = 10;
    // 圆角半径
    private float layoutRadius;

    // 控制边隐藏 (bits: 0x1 left, 0x10 top, 0x100 right, 0x1000 bottom)
    protected int excludePosition = 0x1000;


    public ShadowLayout(Context context) {
        this(context, null);
    }

    public ShadowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.readAttributes(attrs);
    }

    private void readAttributes(final AttributeSet attrs) {

        // A software layer lets the shadow layer on shadowPaint render when filling rectangles,
        // and setWillNotDraw(false) is needed because a ViewGroup otherwise skips onDraw.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.setWillNotDraw(false);

        TypedArray attribs = getContext().obtainStyledAttributes(attrs, R.styleable.ShadowLayout);

        shadowColor = attribs.getColor(R.styleable.ShadowLayout_shadowColor, Color.parseColor("#1A000000"));
        excludePosition = attribs.getInt(R.styleable.ShadowLayout_excludePosition, 0x1000);
        shadowRadius = attribs.getDimension(R.styleable.ShadowLayout_shadowRadius, DensityUtil.dp2px(getContext(), 6));
        layoutRadius = attribs.getDimension(R.styleable.ShadowLayout_layoutRadius, DensityUtil.dp2px(getContext(), 5));
        backgroundColor = attribs.getColor(R.styleable.ShadowLayout_backgroundColor, Color.WHITE);

        attribs.recycle();

        setupPaints();
    }

    private void setupPaints() {
        shadowPaint.setAntiAlias(true);
        shadowPaint.setColor(backgroundColor);
        shadowPaint.setStrokeWidth(1);
        // The shadow has zero offset, so it spreads shadowRadius evenly around whatever
        // shadowPaint fills.
        shadowPaint.setShadowLayer(shadowRadius, 0, 0, shadowColor);


        borderPaint.setColor(Color.parseColor("#26000000"));
        borderPaint.setStrokeWidth(1); /* 描边的粗细 */
        borderPaint.setStyle(Paint.Style.STROKE);

    }

    @ Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The thin border is drawn only for rounded corners; a radius of 0 or less gives a plain
        // shadowed rectangle.
        if (layoutRadius > 0) {
            canvas.drawRoundRect(shadowRect, layoutRadius, layoutRadius, shadowPaint);
            canvas.drawRoundRect(shadowRect, layoutRadius, layoutRadius, borderPaint);
        } else {
            canvas.drawRect(shadowRect, shadowPaint);
        }

    }

    @ Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        float _shadowRadius = shadowRadius;

        float rw = getWidth() - _shadowRadius;
        float rh = getHeight() - _shadowRadius;

        float left = ((excludePosition & 0x1) == 0x1) ? -_shadowRadius : _shadowRadius;
        float top = ((excludePosition & 0x10) == 0x10) ? -_shadowRadius : _shadowRadius;
        float right = ((excludePosition & 0x100) == 0x100) ? rw + _shadowRadius : rw;
        // Example with shadowRadius 12 in a 200 by 100 view and the default 0x1000: rw is 188 and
        // rh 88, so left 12, top 12, right 188 and bottom 88 + 12 + 10 = 110, beyond the view's
        // 100, leaving the bottom edge without visible shadow.
        float bottom = ((excludePosition & 0x1000) == 0x1000) ? rh + _shadowRadius + 10 : rh;

        shadowRect.left = left;
        shadowRect.top = top;
        shadowRect.right = right;
        shadowRect.bottom = bottom;
    }

    @ Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

        final int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = widthSpecSize;
        int height = heightSpecSize;

        float _shadowRadius = shadowRadius;

        // Each clear bit adds shadowRadius to its axis, truncated to int: with the default 0x1000
        // and a radius of 12, a 200 by 100 spec becomes 224 by 112, the bottom getting no extra
        // room. The spec modes are kept unchanged.
        if ((excludePosition & 0x1) != 0x1) {
            width = (int) (width + _shadowRadius);
        }
        if ((excludePosition & 0x100) != 0x100) {
            width = (int) (width + _shadowRadius);
        }
        if ((excludePosition & 0x10) != 0x10) {
            height = (int) (height + _shadowRadius);
        }
        if ((excludePosition & 0x1000) != 0x1000) {
            height = (int) (height + _shadowRadius);
        }

        super.onMeasure(MeasureSpec.makeMeasureSpec(width, widthSpecMode),
                MeasureSpec.makeMeasureSpec(height, heightSpecMode));
    }
}

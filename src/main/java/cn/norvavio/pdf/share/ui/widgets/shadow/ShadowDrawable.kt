/*
 * Fills a rounded rectangle with a solid color and a paint shadow layer whose blur, offset and
 * color come from ShadowBuilder. On each usable bounds change it insets the rectangle on the sides
 * flagged in shadowSide, leaving room for the shadow offset plus padding. draw then paints that
 * rectangle with the given corner radii. Alpha and color filter requests are ignored, and opacity
 * is reported as unknown.
 */
package cn.norvavio.pdf.share.ui.widgets.shadow

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable

internal class ShadowDrawable(
        private val shadowProperty: ShadowBuilder,
        color: Int,
        private val radiusX: Float,
        private val radiusY: Float
) : Drawable() {

    /**
     * Width and height are refreshed only when the new bounds are non-empty.
     */
    private var width: Int = 0
    private var height: Int = 0
    private val paint : Paint
    /**
     * Starts empty, so nothing visible is drawn until the first usable bounds change.
     */
    private var drawRect: RectF
    private val xfermode: PorterDuffXfermode

    init {
        paint = Paint().apply {
            isAntiAlias = true
            isFilterBitmap = true
            isDither = true
            style = Paint.Style.FILL
            this.color = color
            // The shadow is drawn by the paint itself, so its blur and offset must fit inside the
            // inset this drawable leaves around drawRect.
            setShadowLayer(
                    shadowProperty.shadowRadius.toFloat(),
                    shadowProperty.shadowDx,
                    shadowProperty.shadowDy,
                    shadowProperty.shadowColor)
        }
        drawRect = RectF()
        xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_OUT)
    }

    override fun draw(canvas: Canvas) {
        // The xfermode is cleared before drawing and set to SRC_OUT afterwards, so each draw of
        // the rectangle uses the plain mode.
        paint.xfermode = null
        canvas.drawRoundRect(drawRect, radiusX, radiusY, paint)
        paint.xfermode = xfermode
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)
        // Bounds with zero or negative width or height are skipped, which keeps the previous
        // rectangle.
        if (bounds.right - bounds.left > 0 && bounds.bottom - bounds.top > 0) {
            width = this.bounds.right - this.bounds.left
            height = this.bounds.bottom - this.bounds.top
            // side flags: 0x1 left, 0x10 top, 0x100 right, 0x1000 bottom
            val shadowSide = shadowProperty.shadowSide

            // Each side is inset only when its flag is set. For bounds 200 by 100, flags 0x101,
            // shadowDx 4 and horizontal padding 10, the rectangle becomes 14, 0, 186, 100.
            val left = if (shadowSide and 0x1 == 0x1) {
                shadowProperty.shadowDx + shadowProperty.paddingRect.left
            } else {
                0f
            }
            val top = if (shadowSide and 0x10 == 0x10) {
                shadowProperty.shadowDy + shadowProperty.paddingRect.top
            } else {
                0f
            }
            val right = width - if (shadowSide and 0x100 == 0x100) {
                shadowProperty.shadowDx + shadowProperty.paddingRect.right
            } else {
                0f
            }
            // The vertical insets use shadowDy, and the horizontal ones use shadowDx.
            val bottom = height - if (shadowSide and 0x1000 == 0x1000) {
                shadowProperty.paddingRect.bottom + shadowProperty.shadowDy
            } else {
                0f
            }

            drawRect = RectF(left, top, right, bottom)
            invalidateSelf()
        }
    }

    /**
     * Both calls are ignored, so setting alpha or a color filter on this drawable has no effect.
     */
    override fun setAlpha(alpha: Int) {}

    override fun setColorFilter(colorFilter: ColorFilter?) {}

    override fun getOpacity() = PixelFormat.UNKNOWN
}

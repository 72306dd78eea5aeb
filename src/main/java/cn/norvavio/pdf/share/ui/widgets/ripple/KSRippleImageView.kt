/*
 * Image view whose background is a ripple drawable chosen from XML attributes. A ripple drawable
 * supplied in the attributes wins. Otherwise shape "1", which is also the default, selects a
 * circular ripple and any other value selects a rectangular one. A custom radius, or a default for
 * the circle, is applied to a mutated copy of the drawable on API 23 and above.
 */
package cn.norvavio.pdf.share.ui.widgets.ripple

import android.content.Context
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import cn.norvavio.pdf.share.R
import cn.norvavio.pdf.share.util.ResourceUtils

class KSRippleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatImageView(context, attrs, defStyleAttr) {

    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.RippleCustomView, defStyleAttr, 0)
        val userRippleDrawable = typedArray.getDrawable(R.styleable.RippleCustomView_custom) as? RippleDrawable
        val shape = typedArray.getString(R.styleable.RippleCustomView_shadowShape) ?: "1"
        // -1 is the "not set" marker. A radius explicitly set to -1 is treated the same as an
        // absent one.
        val customRadius = typedArray.getDimension(R.styleable.RippleCustomView_customRadius, -1f)
        typedArray.recycle()
        val (drawableId, radius) = when (shape) {
            "1" -> {
                R.drawable.touch_bg_cycle to if (customRadius == -1f) {
                    ResourceUtils.getDimension(R.dimen.public_ripper_radius)
                } else {
                    customRadius
                }
            }
            else -> {
                // For the rectangle with no radius given, 0 is used, so no radius is applied
                // later.
                R.drawable.touch_bg_rectangle to if (customRadius == -1f) 0f else customRadius
            }
        }
        // mutate gives this view its own drawable state, so the radius change does not affect
        // other users of the same resource. If neither drawable is a RippleDrawable, the
        // background ends up null.
        val successDrawable = (userRippleDrawable ?: (ResourceUtils.getDrawable(drawableId) as? RippleDrawable))?.mutate() as? RippleDrawable
        successDrawable?.let {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && radius > 0f) {
                // The radius is truncated to whole pixels: for example, 12.7 becomes 12.
                it.setRadius(radius.toInt())
            }
        }
        background = successDrawable
    }
}

/*
 * Lets a ConstraintLayout container show or hide a frame around its content, and turns the frame
 * on when it is built. Showing the frame sets the frame drawable as the background and pads all
 * four sides by the frame's line width.
 */
package cn.norvavio.business.ui

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import cn.norvavio.business.R

class AdLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    init {
        // 默认显示边框
        setFrameVisible(true)
    }

    /**
     * Shows or hides the ad frame (padding plus frame background).
     * */
    fun setFrameVisible(show: Boolean) {
        if (show) {
            val lineWidth = resources.getDimensionPixelSize(R.dimen.ad_frame_line_width)
            // Padding by the line width keeps child views inside the border drawn by the
            // background.
            setPadding(lineWidth, lineWidth, lineWidth, lineWidth)
            setBackgroundResource(R.drawable.ad_banner_frame)
        } else {
            setPadding(0, 0, 0, 0)
            background = null
        }
    }

}

/*
 * Inflates a loading layout into this FrameLayout and binds it. hide() cancels any running
 * animator and sets the view to GONE, and detaching from the window calls hide() too.
 */
package cn.norvavio.pdf.pay.view.widget

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.binding.ImageBaseBinding

class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var binding: ImageBaseBinding? = null
    private var animator: ObjectAnimator? = null

    init {
        this.binding = FrameLayout.inflate(context, R.layout.view_loading_layout, null)?.let { root ->
            addView(root, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            DataBindingUtil.bind<ImageBaseBinding>(root)
        }
    }

    fun hide() {
        animator?.cancel()
        animator = null
        visibility = View.GONE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Hiding on detach cancels any animator still held once the view leaves the window.
        hide()
    }
}

/*
 * Pull-to-refresh indicator that inflates its own layout, spins an icon, and starts fully
 * transparent. Its fade is driven through customAlpha, which takes a 0–255 integer. startRotation
 * and stopRotation control a single looping animator built once at construction. The view's own
 * animation start and end callbacks are forwarded to an optional listener.
 */
package cn.norvavio.pdf.share.ui.widgets.refresh

import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import cn.norvavio.pdf.share.R
import cn.norvavio.pdf.share.binding.ViewSwipeLoadingBinding

class KSwipeLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : LinearLayout(context, attrs, defStyle) {

    private var binding: ViewSwipeLoadingBinding? = null
    private var rotateAnimator: ObjectAnimator? = null
    var animationListener: Animation.AnimationListener? = null

    init {
        val view = View.inflate(context, R.layout.view_swipe_loading_layout, null)
        view?.let {
            addView(it)
            // The binding must be set before createRotateAnimator runs. Otherwise the animator is
            // null, and startRotation and stopRotation do nothing.
            binding = DataBindingUtil.bind(view)
        }
        createRotateAnimator()
        alpha = 0f
    }

    private fun createRotateAnimator() {
        val animator = binding?.let {
            // One full turn of the icon per 1000 ms, repeating until cancelled.
            ObjectAnimator.ofFloat(it.icon, "rotation", 0f, 360f).apply {
                duration = 1000
                repeatCount = ObjectAnimator.INFINITE
            }
        }
        rotateAnimator = animator
    }

    fun startRotation() {
        rotateAnimator?.start()
    }

    fun stopRotation() {
        rotateAnimator?.cancel()
    }

    /**
     * Converts between a 0–255 integer and the view's 0–1 float alpha. Setting 51 gives alpha 0.2,
     * and the getter truncates, so 255 maps to 1.0 and back to 255.
     */
    var customAlpha: Int
        get () = (alpha * 255).toInt()
        set(value) {
            alpha = value / 255f
        }

    override fun onAnimationEnd() {
        super.onAnimationEnd()
        // Passes the view's current animation, which may be null, to the listener.
        animationListener?.onAnimationEnd(animation)
    }

    override fun onAnimationStart() {
        super.onAnimationStart()
        animationListener?.onAnimationStart(animation)
    }
}

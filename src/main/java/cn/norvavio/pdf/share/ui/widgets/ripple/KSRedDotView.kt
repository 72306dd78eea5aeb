/*
 * Icon with a small dot overlay, both taken from an inflated layout. setDotVisible toggles the
 * dot. showWithAnimation plays an entrance: the icon grows from zero with an overshoot, the dot
 * pops in after a delay, and the dot is made visible and the caller notified as the animators
 * finish. setImageDrawable swaps the icon, and EndListener adapts a nullable lambda to an animator
 * end callback.
 */
package cn.norvavio.pdf.share.ui.widgets.ripple

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.databinding.DataBindingUtil
import cn.norvavio.pdf.share.R
import cn.norvavio.pdf.share.binding.ViewRedDotBinding
import cn.norvavio.pdf.share.common.anim.AnimatorEndAdapter

class KSRedDotView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr) {

    private var binding: ViewRedDotBinding? = null

    init {
        View.inflate(context, R.layout.view_red_dot_layout, null)?.apply {
            addView(this, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            binding = DataBindingUtil.bind(this)
        }
    }

    fun setDotVisible(show: Boolean) {
        binding?.dot?.visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Returns without calling the callback if the layout did not bind. If the dot is already
     * visible, the callback runs at once and nothing animates.
     */
    fun showWithAnimation(callback: (() -> Unit)?) {
        val binding = binding ?: return
        if (binding.dot.visibility == View.VISIBLE) {
            callback?.invoke()
            return
        }
        val scaleXAnimator = ObjectAnimator.ofFloat(binding.icon, View.SCALE_X, 0f, 0.5f, 1.2f, 1f).apply {
            duration = 600
        }

        val scaleYAnimator = ObjectAnimator.ofFloat(binding.icon, View.SCALE_Y, 0f, 0.5f, 1.2f, 1f).apply {
            duration = 600
            // The dot becomes visible when the icon finishes at 600 ms. By then the dot's own
            // scale animation, which starts at 300 ms, is already partway through.
            addListener(object : AnimatorEndAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    setDotVisible(true)
                }
            })
        }

        val dotScaleXAnimator = ObjectAnimator.ofFloat(binding.dot, View.SCALE_X, 0f, 1.2f, 1f).apply {
            duration = 1000
            startDelay = 300
        }

        // The callback fires when this animator ends, at 300 + 1000 = 1300 ms. That is the latest
        // of the four to finish, so it runs after the whole entrance completes.
        val dotScaleYAnimator = ObjectAnimator.ofFloat(binding.dot, View.SCALE_Y, 0f, 1.2f, 1f).apply {
            duration = 1000
            startDelay = 300
            addListener(EndListener(callback))
        }
        AnimatorSet().apply {
            playTogether(scaleXAnimator, scaleYAnimator, dotScaleXAnimator, dotScaleYAnimator)
            start()
        }
    }

    fun setImageDrawable(icon: Drawable?) {
        binding?.icon?.setImageDrawable(icon)
    }

    /**
     * Holds a nullable lambda and calls it on animation end; a null lambda is skipped.
     */
    class EndListener(val listener: (()->Unit)?): AnimatorEndAdapter() {
        override fun onAnimationEnd(animation: Animator) {
            super.onAnimationEnd(animation)
            listener?.invoke()
        }

    }
}

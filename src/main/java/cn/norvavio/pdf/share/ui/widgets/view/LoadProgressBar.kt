/*
 * A LinearLayout that inflates a layout holding a progress bar and an image, and sweeps the image
 * along the filled part of the bar. setProgress stores each value and passes it to the bar, and
 * the first value of 10 or more starts animateProgress. Each sweep begins 100 ms after it is
 * scheduled. It slides the image from just outside the start edge to the current progress
 * position, at one full view width per 2000 ms, and its end schedules the next sweep with the
 * latest progress. Once progress reaches 100, one more sweep runs, then the image is hidden and
 * the loop stops.
 */
package cn.norvavio.pdf.share.ui.widgets.view

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import cn.norvavio.pdf.share.R
import cn.norvavio.pdf.share.anim.listener.AnimatorEndAdapter
import cn.norvavio.pdf.share.binding.ImageProgressBinding
import cn.norvavio.pdf.share.util.DensityUtil

class LoadProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Stays null when inflation returns null; every use goes through it, so the bar is then never
     * updated and no sweep runs.
     */
    private var binding: ImageProgressBinding? = null

    private var progress: Int = 0
    /**
     * Divisor for the sweep length; init replaces it with the inflated bar's max when that is
     * positive.
     */
    private var maxProgress: Int = 100
    /**
     * Set at the end of a sweep that finished with progress at 100 or more; the next call to
     * animateProgress then hides the image and ends the loop.
     */
    private var hideProgress: Boolean = false
    /**
     * Ensures only one animation loop is ever started, since every sweep schedules the next one
     * itself.
     */
    private var animationStarted: Boolean = false

    init {
        val styledAttributes = context.obtainStyledAttributes(
            attrs,
            R.styleable.ProgressBarView,
            defStyleAttr,
            0
        )
        // Bar height in pixels from the progressHeight attribute, 2 dp when it is absent; toInt
        // drops the fraction.
        val height = styledAttributes.getDimension(
            R.styleable.ProgressBarView_progressHeight,
            DensityUtil.dp2px(context, 2F).toFloat()
        ).toInt()
        styledAttributes.recycle()
        // Inflated without a parent, then added with full width and the styled height, so that
        // height is used instead of the layout root's own params.
        val view = LinearLayout.inflate(context, R.layout.view_progress_layout, null)
        if (view != null) {
            addView(view, LayoutParams.MATCH_PARENT, height)
            binding = DataBindingUtil.bind(view)
        }
        // takeIf guards the division in animateProgress: a bar max of 0 or less, or a missing
        // binding, falls back to 100.
        maxProgress = binding?.progressBar?.max?.takeIf { it > 0 } ?: 100
        gravity = Gravity.CENTER
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        binding?.progressBar?.progress = progress
        // Values below 10 only move the bar; the first value at or above 10 starts the single
        // sweep loop.
        if (!animationStarted && progress >= 10) {
            animationStarted = true
            animateProgress()
        }
    }

    private fun animateProgress() {
        val viewBinding = binding ?: return
        if (hideProgress) {
            viewBinding.imageView.visibility = View.GONE
            return
        }
        viewBinding.imageView.visibility = View.VISIBLE
        // Sizes and progress are read inside the delayed block, not when scheduling, so each sweep
        // uses the current widths and the latest progress.
        postDelayed({
            val width = viewBinding.imageView.width
            // Distance to travel is the filled fraction of this view's width; for example, width
            // 1000 px, progress 50 and max 100 give 500 px.
            val bursLength = this.width * (progress * 1.0F / maxProgress)
            // 扫过整个控件宽度需 2000ms，速度恒定
            val speed = 1.0F * this.width / 2000
            // Time in ms at the constant speed: in the example the speed is 0.5 px/ms, so 500 px
            // takes 1000 ms; a zero width gives 0/0 = NaN, which toLong turns into 0.
            val duration = bursLength / speed
            val animator = ObjectAnimator.ofFloat(
                viewBinding.imageView,
                View.TRANSLATION_X,
                if (DensityUtil.isRtl()) width.toFloat() else -width.toFloat(),
                if (DensityUtil.isRtl()) -bursLength else bursLength
            ).apply {
                interpolator = LinearInterpolator()
                this.duration = duration.toLong()
                addListener(object : AnimatorEndAdapter() {

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // The next sweep is chained before hideProgress is set, so once progress
                        // has reached 100 exactly one more sweep runs before the image is hidden.
                        animateProgress()
                        if (progress >= 100) {
                            hideProgress = true
                        }
                    }
                })
            }
            animator.start()
        }, 100)
    }

    public companion object
}

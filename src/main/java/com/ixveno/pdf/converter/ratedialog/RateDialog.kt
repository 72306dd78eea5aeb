/*
 * Shows the rating prompt as a fixed-size centered dialog with five staggered, bouncing star icons
 * and three tappable views for rate, suggest and close. show records the display in AccountPrefs
 * and the RATE_TIME_KEY preference, which RateHelper reads when deciding later prompts. Every
 * action is logged through RateLogger with a trigger derived from launchType. Clicks dismiss the
 * dialog and call the matching RateAction callback.
 */
package com.ixveno.pdf.converter.ratedialog

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.core.view.get

import cn.norvavio.pdf.share.AccountPrefs
import cn.norvavio.pdf.share.dialog2.BaseBindingDialog
import cn.norvavio.pdf.share.constants.ShareConstants
import cn.norvavio.pdf.share.util.DensityUtil
import cn.norvavio.pdf.share.util.PreferenceHelper

import com.ixveno.pdf.converter.R
import com.ixveno.pdf.converter.binding.DocumentItemBinding

class RateDialog(context: Context, private val launchType: Int, private val mCommentAction: RateAction) : BaseBindingDialog<DocumentItemBinding>(context, R.style.KmoTransparentDialog) {

    // child index of each star and the delay before its animation starts
    private var starDelays = arrayOf<Pair<Int, Int>>(
        0 to 0,
        1 to DURATION_SHARK,
        2 to DURATION_SHARK * 2,
        3 to DURATION_SHARK * 3,
        4 to DURATION_SHARK * 4
    )

    /**
     * Appends one invisible 44dp star per entry to starContent, then fetches it back by the
     * entry's index. That lookup only returns the new star if starContent had no children before.
     */
    private fun addStars() {
        val starViews = mutableListOf<Pair<View?, Int>>()
        for (star in starDelays) {
            val imageView = ImageView(context).apply {
                layoutParams = ViewGroup.LayoutParams(
                    DensityUtil.dp2px(context, 44f),
                    DensityUtil.dp2px(context, 44f)
                )
                setImageDrawable(context.getDrawable(R.drawable.ic_star))
                visibility = View.INVISIBLE
            }
            binding!!.starContent.addView(imageView)
            starViews.add(binding!!.starContent[star.first] to star.second)
        }
        for (star in starViews) {
            // Animations are scheduled only after all stars are added, so each index lookup above
            // sees its own star.
            animateStar(star.first, star.second)
        }
    }

    /**
     * Each call also fires onClose, so the rate and suggestion clicks deliver onClose before
     * onRate or onSuggest.
     */
    override fun dismiss() {
        super.dismiss()
        mCommentAction.onClose()
    }

    /**
     * Maps launchType to the trigger label sent with every analytics event. Any type other than 1
     * or 3, such as 2 or 5 from RateHelper, is logged as launch_times.
     */
    fun getLaunchSource(): String {
        return when (launchType) {
            1 -> "launch_nextday"
            3 -> "edit_submit"
            else -> "launch_times"
        }
    }

    /**
     * Because initViews makes the dialog non-cancelable, super.onBackPressed does not close it.
     * The explicit dismiss does, which also fires onClose.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        dismiss()
        RateLogger.logEvent("close_btn", "click", getLaunchSource(), AccountPrefs.getInstance().getCommentShowCount().toString())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clears the default window background so only the layout's own drawing is visible.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Forces a 280x460 dp centered window, so the layout must fit that size on every screen.
     */
    protected fun applyWindowLayout() {
        val lp = window!!.attributes
        lp.width = DensityUtil.dp2px(context, 280f)
        lp.height = DensityUtil.dp2px(context, 460f)
        lp.gravity = Gravity.CENTER
        window!!.attributes = lp
    }

    /**
     * Bumps the comment-show and launch counters and stamps RATE_TIME_KEY with the current time.
     * RateHelper checks these against rateShowTimes, rateSwitchTotal and rateTimeGap next time.
     * The logged show_times is read after the increment.
     */
    override fun show() {
        super.show()
        AccountPrefs.getInstance().incrementCommentShowCount()
        AccountPrefs.getInstance().incrementLaunchCount()
        PreferenceHelper.getInstance().putLong(ShareConstants.RATE_TIME_KEY, System.currentTimeMillis())
        RateLogger.logEvent("guide_page", "show", getLaunchSource(), AccountPrefs.getInstance().getCommentShowCount().toString())
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_rate
    }

    override fun initViews() {
        // Back presses and outside taps cannot close the dialog; only onBackPressed and the three
        // click handlers do.
        setCancelable(false)
        applyWindowLayout()
        addStars()
        // The title view acts as the rate button.
        binding!!.title.setOnClickListener {
            RateLogger.logEvent("rate_btn", "click", getLaunchSource(), AccountPrefs.getInstance().getCommentShowCount().toString())
            dismiss()
            mCommentAction.onRate()
        }

        binding!!.subtitle.setOnClickListener {
            dismiss()
            RateLogger.logEvent("suggestion_btn", "click", getLaunchSource(), AccountPrefs.getInstance().getCommentShowCount().toString())
            mCommentAction.onSuggest()
        }

        binding!!.icon.setOnClickListener {
            // super.dismiss skips this class's dismiss, so the explicit onClose below fires only
            // once here.
            super.dismiss()
            RateLogger.logEvent("close_btn", "click", getLaunchSource(), AccountPrefs.getInstance().getCommentShowCount().toString())
            mCommentAction.onClose()
        }
    }

    private fun createScaleAnimator(
        view: View,
        property: String,
        from: Float,
        to: Float,
        duration: Long,
        delay: Long
    ): Animator {
        val value = ObjectAnimator.ofFloat(view, property, from, to)
        value.startDelay = delay
        value.duration = duration
        return value
    }

    /**
     * Each star scales 0.3→1.2 over 0–240 ms and 1.2→0.97 over 240–720 ms. After a 40 ms pause it
     * goes 0.97→1.01 over 760–1240 ms, then 1.01→1 over 1240–1480 ms. All eight animators run in
     * one set, and their start delays produce this sequence.
     */
    private fun animateStar(starView: View?, delay: Int) {
        // A missing star view is skipped without animating.
        starView ?: return
        starView.visibility = View.INVISIBLE

        val sxBegin = createScaleAnimator(starView, "scaleX", 0.3F, 1.2F, DURATION_SCALE_1, 0)
        val syBegin = createScaleAnimator(starView, "scaleY", 0.3F, 1.2F, DURATION_SCALE_1, 0)
        val sxUp = createScaleAnimator(starView, "scaleX", 1.2F, 0.97F, DURATION_SCALE_3_5, DURATION_SCALE_1)
        val syUp = createScaleAnimator(starView, "scaleY", 1.2F, 0.97F, DURATION_SCALE_3_5, DURATION_SCALE_1)
        val sxDrop = createScaleAnimator(starView, "scaleX", 0.97F, 1.01F, DURATION_SCALE_3_5, DURATION_SCALE_1 + DURATION_SCALE_3_5 + 40)
        val syDrop = createScaleAnimator(starView, "scaleY", 0.97F, 1.01F, DURATION_SCALE_3_5, DURATION_SCALE_1 + DURATION_SCALE_3_5 + 40)
        val sxEnd = createScaleAnimator(starView, "scaleX", 1.01F, 1F, DURATION_SCALE_1, DURATION_SCALE_1 + 2 * DURATION_SCALE_3_5 + 40)
        val syEnd = createScaleAnimator(starView, "scaleY", 1.01F, 1F, DURATION_SCALE_1, DURATION_SCALE_1 + 2 * DURATION_SCALE_3_5 + 40)

        val set = AnimatorSet()
        set.playTogether(
            sxBegin,
            sxUp,
            sxDrop,
            sxEnd,
            syBegin,
            syUp,
            syDrop,
            syEnd
        )
        // The star stays invisible until its stagger delay passes and appears just as the set
        // starts. X and Y share timings, so the star scales uniformly.
        starView.postDelayed({ showStar(starView, set) }, delay.toLong())
    }

    private fun showStar(starView: View, set: AnimatorSet) {
        starView.visibility = View.VISIBLE
        set.start()
    }

    companion object {
        private const val DURATION_SCALE_1: Long = 240
        /**
         * 480 ms, twice DURATION_SCALE_1.
         */
        private const val DURATION_SCALE_3_5: Long = 240 * 2
        private const val DURATION_SHARK: Int = 80
    }
}

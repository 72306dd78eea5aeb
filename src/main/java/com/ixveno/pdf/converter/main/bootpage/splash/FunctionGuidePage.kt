/*
 * Shows the function-guide step of the boot flow: one pager page per configured banner, with a
 * matching tip card in a view flipper, page dots, a wiggling logo and a tinted button. action()
 * builds the views and hands them to GuideAdapter. Its GuidePageListener reacts to paging by
 * crossfading images, moving the enabled dot, updating OnboardingViewModel and stepping the
 * flipper through animateToPage. A shared IntRef holds the page the flipper last moved to, and
 * leaving the step is left to the view model, which gets next through setOnFinished.
 */
package com.ixveno.pdf.converter.main.bootpage.splash

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Scroller
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.util.Logger
import cn.norvavio.base.util.removeFromParent
import cn.norvavio.pdf.share.binding.FuncTipBinding
import cn.norvavio.pdf.share.util.DensityUtil
import cn.norvavio.pdf.share.util.ResourceUtils
import com.ixveno.pdf.converter.R
import com.ixveno.pdf.converter.binding.SplashFragmentBinding
import com.ixveno.pdf.converter.launchguide.LaunchGuideConfig
import kotlin.jvm.internal.Ref

class FunctionGuidePage(activity: Activity, rootLayout: ViewGroup, next: Runnable) : BootPage(activity, rootLayout, next) {

    /**
     * Forces every scroll to last 500 ms: both startScroll overloads pass the fixed duration, so
     * any duration a caller asks for is ignored.
     */
    private class SlowScroller(context: Context) : Scroller(context) {
        private val duration = 500
        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int) {
            super.startScroll(startX, startY, dx, dy, duration)
        }

        override fun startScroll(startX: Int, startY: Int, dx: Int, dy: Int, duration: Int) {
            super.startScroll(startX, startY, dx, dy, this.duration)
        }
    }

    /**
     * Serves the banner ImageViews themselves as pager pages, so the page object and its view are
     * the same; pageIndex is shared with action() and starts at 0.
     */
    private class GuideAdapter(
            private val list: List<ImageView>,
            private val binding: SplashFragmentBinding,
            private val viewModel: OnboardingViewModel,
            private val pageIndex: Ref.IntRef,
            private val activity: Activity) : PagerAdapter() {
        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            return list.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, view: Any) {
            container.removeView(view as? View ?: return)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // A View can have only one parent, so a view that is still attached elsewhere is
            // detached before addView.
            list[position].removeFromParent()
            container.addView(list[position], ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            return list[position]
        }

        val listener = GuidePageListener(list, binding, viewModel, this)

        /**
         * Steps the flipper one child toward the new page: a positive delta of any size calls
         * showNext once, a negative one showPrevious once, and zero changes nothing. Example: from
         * 1 to 2 the flipper advances; from 2 to 0 it goes back one. pageIndex is then set to page
         * in every case.
         */
        private fun animateToPage(page: Int) {
            val currentPage = pageIndex.element
            val pageDelta = page - currentPage
            if (pageDelta > 0) {
                binding.viewFlipper.setInAnimation(activity, R.anim.slide_in_left_0)
                binding.viewFlipper.setOutAnimation(activity, R.anim.slide_out_right_0)
                binding.viewFlipper.showNext()
            } else if (pageDelta < 0) {
                binding.viewFlipper.setInAnimation(activity, R.anim.slide_in_right_0)
                binding.viewFlipper.setOutAnimation(activity, R.anim.slide_out_left_0)
                binding.viewFlipper.showPrevious()
            }
            pageIndex.element = page
        }


        class GuidePageListener(
                private val images: List<ImageView>,
                private val binding: SplashFragmentBinding,
                private val viewModel: OnboardingViewModel, private val adapter: GuideAdapter
        ) : ViewPager.OnPageChangeListener {
            /**
             * Moves the enabled dot; under RTL the dot order is mirrored, so with 3 images
             * position 0 enables dot 2. getChildAt returns null when no dots were added (a single
             * banner), and the let skips that.
             */
            override fun onPageSelected(position: Int) {
                for (i in 0..images.size - 1) {
                    binding.dotsLayout.getChildAt(i)?.let {
                        it.isEnabled = if (DensityUtil.isRtl()) i == (images.size - 1 - position) else i == position
                    }
                }
                viewModel.pageIndex.set(position)
                adapter.animateToPage(position)
            }

            /**
             * Crossfades adjacent pages while dragging. Example: position 1 with offset 0.25 sets
             * image 1 to alpha 0.75 and image 2 to 0.25; the last page has no successor to fade
             * in.
             */
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                images[position].alpha = 1 - positionOffset
                if (position < images.size - 1) {
                    images[position + 1].alpha = positionOffset
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                // Next is enabled only while the pager is idle, so it can't be pressed mid-swipe.
                viewModel.nextEnabled.set(state == ViewPager.SCROLL_STATE_IDLE)
            }

        }

    }

    /**
     * Has an effect only when the title background is a RippleDrawable whose first layer is a
     * GradientDrawable; any other background is left unchanged.
     */
    private fun setGradientColors(binding: SplashFragmentBinding, startColor: Int, endColor: Int) {
        (binding.titleView.background as? RippleDrawable)
                ?.getDrawable(0)
                ?.let { it as? GradientDrawable }
                ?.apply {
                    colors = intArrayOf(startColor, endColor)
                }
    }

    override fun action() {
        if (AppContextHolder.isDebug()) {
            Logger.d(tag, "Show function guide")
        }
        // If the layout can't be swapped in, the step simply returns; a failed binding instead
        // skips straight to the next step.
        val view: View = replaceView(R.layout.splash_fragment) ?: return
        val binding: SplashFragmentBinding = DataBindingUtil.bind(view) ?: return next.run()
        val banners = LaunchGuideConfig.getBannerList()
        val imageList = ArrayList<ImageView>(banners.size)
        // Builds two parallel lists from the banners: images for the pager here, tip cards for the
        // flipper below. A tip whose binding fails is skipped, which leaves the flipper one child
        // short of the pages.
        banners.forEach { banner ->
            val imageView = ImageView(activity)
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            imageView.setImageResource(banner.drawable)
            imageList.add(imageView)
        }
        banners.forEach { banner ->
            @SuppressLint("InflateParams")
            val itemView = LayoutInflater.from(activity)
                    .inflate(R.layout.item_function_tip, null)
            val tipViewBinding = DataBindingUtil.bind<FuncTipBinding>(itemView) ?: return@forEach
            tipViewBinding.logoView.setImageResource(banner.logo)
            tipViewBinding.tipTopView.text = ResourceUtils.getString4(banner.title)
            tipViewBinding.tipBottomView.text = ResourceUtils.getString4(banner.description)
            binding.viewFlipper.addView(tipViewBinding.root)
        }
        val viewModel = OnboardingViewModel(activity.application, binding)
        viewModel.setOnFinished(next)
        binding.setSplashViewModel(viewModel)
        // The logo wiggles ±15 px in 800 ms cycles, forever.
        val logoAnimator = ObjectAnimator.ofFloat(binding.logoView, "translationX", 0f, 15f, 0f, -15f, 0f).apply {
            duration = 800
            repeatCount = ValueAnimator.INFINITE
            start()
        }
        // The animator is already running; this restarts it after a detach has cancelled it, and
        // stops it while the logo is off-window.
        binding.logoView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                if (!logoAnimator.isStarted) logoAnimator.start()
            }

            override fun onViewDetachedFromWindow(v: View) {
                logoAnimator.cancel()
            }
        })

        // Shared mutable page index, read and written by the adapter's animateToPage; it starts at
        // 0, matching the flipper's first child.
        val position = Ref.IntRef()
        val adapter = GuideAdapter(imageList, binding, viewModel, position, activity)
        // Use reflection to change switch time
        try {
            val pagerClass: Class<*> = ViewPager::class.java
            // The pager's declared field named "z" is replaced with a SlowScroller; if the lookup
            // or the assignment throws, the exception is dropped and paging keeps its own timing.
            val field = pagerClass.getDeclaredField("z")
            field.isAccessible = true
            val scroller = SlowScroller(activity)
            field.set(binding.viewPager, scroller)
        } catch (ignored: Exception) {
        }

        binding.viewPager.addOnPageChangeListener(adapter.listener)
        binding.viewPager.adapter = adapter
        adapter.notifyDataSetChanged()
        // The view model's index is set to 0 as well, in step with the shared IntRef, which also
        // starts at 0.
        viewModel.pageIndex.set(0)

        // Dots are 6 dp squares with a 6 dp gap on their right, and none are added for a single
        // banner. The dot enabled at first is the first one, or the last under RTL, which matches
        // what onPageSelected sets for position 0.
        var widthOfSize = DensityUtil.dpToPx(activity, 6f)
        var rightMargin = DensityUtil.dpToPx(activity, 6f)
        for (i in 0..imageList.size - 1) {
            if (imageList.size > 1) {
                val dot = View(activity)
                dot.setBackgroundResource(R.drawable.shape_indicator)
                val layoutParams = LinearLayout.LayoutParams(widthOfSize, widthOfSize)
                layoutParams.setMargins(0, 0, rightMargin, 0)
                dot.isEnabled = if (DensityUtil.isRtl()) i == (imageList.size - 1) else i == 0
                dot.layoutParams = layoutParams
                binding.dotsLayout.addView(dot)
            }
        }

        val startColor = LaunchGuideConfig.getButtonStarColor()
        val endColor = LaunchGuideConfig.getButtonEndColor()
        val color = LaunchGuideConfig.getButtonColor()

        // A configured gradient takes precedence; a single colour is used only when either
        // gradient end is missing, and with neither set the layout's own background stays.
        if (startColor != null && endColor != null) {
            setGradientColors(binding, startColor, endColor)
        } else {
            if (color != null) {
                (binding.titleView.background as? RippleDrawable)
                        ?.getDrawable(0)
                        ?.let { it as? GradientDrawable }
                        ?.apply {
                            setColor(color)
                        }
            }
        }
    }

}

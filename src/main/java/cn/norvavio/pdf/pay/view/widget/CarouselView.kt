/*
 * A FrameLayout that shows a looping image pager with a row of indicator dots and an optional
 * timed auto-advance. Styled attributes read at construction set the dot drawables, page
 * background, dot bottom margin and image scale type. setup() then registers the page listener,
 * fills items from Billing.buildBanners and builds the adapter and dots, in that order, because
 * initAdapter reads the list loadBanners replaces. Each page selection swaps dot drawables, widens
 * the current dot and reschedules a 3-second advance, but only once startAutoScroll has created
 * the main-looper Handler; stopAutoScroll drops it again.
 */
package cn.norvavio.pdf.pay.view.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Handler
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.viewpager.widget.ViewPager
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.binding.CarouselBinding
import cn.norvavio.pdf.pay.binding.CarouselItemBinding
import cn.norvavio.pdf.pay.membership.TitledImageItem
import cn.norvavio.pdf.pay.utils.Billing
import cn.norvavio.pdf.share.databinding.BindingPagerAdapter
import cn.norvavio.pdf.share.util.DensityUtil
import cn.norvavio.pdf.share.util.ResourceUtils
import cn.norvavio.pdf.share.util.ShareUtils
import com.bumptech.glide.Glide

class CarouselView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ViewPager.OnPageChangeListener {
    private var binding: CarouselBinding? = null
    /**
     * Dot images for the current page and the other pages. Resource defaults are replaced by the
     * selectDrawableId and normalDrawableId attributes when those are set.
     */
    private var selectDrawable: Drawable?
    private var normalDrawable: Drawable?
    private var items: MutableList<TitledImageItem>
    private var bannerBgDrawable: Drawable?// 轮播图背景

    /**
     * 轮播底部导航小点距离底部的距离
     */
    private var bottomNavDotMargin: Float = 0f
    private var scaleType: ImageView.ScaleType? = null
    /**
     * Last raw (unwrapped) pager position seen by onPageSelected, used to reset the previous dot.
     * It starts at 0 to match the initial currentItem.
     */
    private var currentPosition: Int = 0
    /**
     * Null until startAutoScroll runs. While it is null, onPageSelected and autoScrollRunnable
     * schedule nothing, so auto-advance stays off.
     */
    private var handler: Handler? = null
    private var adapter: BindingPagerAdapter<TitledImageItem, CarouselItemBinding>? = null

    private var itemMargin: Int = 0
    private var dotWidth: Int = 0
    private var dotHeight: Int = 0
    /**
     * Width given only to the dot of the current page in onPageSelected. Other dots get dotWidth,
     * and every dot gets dotHeight.
     */
    private var dotSelectedWidth: Int = 0

    private var configKey: String? = null
    private var showAdBanner: Boolean = false

    init {
        itemMargin = DensityUtil.dpToPx(context, 3f)
        dotWidth = ResourceUtils.getDimensionPixelSize(R.dimen.pdf_pay_member_carouse_banner_dot_width)
        dotHeight = ResourceUtils.getDimensionPixelSize(R.dimen.pdf_pay_member_carouse_banner_dot_height)
        dotSelectedWidth = ResourceUtils.getDimensionPixelSize(R.dimen.pdf_pay_member_carouse_banner_dot_selected_width)
        selectDrawable = ResourceUtils.getDrawable(R.drawable.pdf_pay_member_carousel_dot_select_drawable)
        normalDrawable = ResourceUtils.getDrawable(R.drawable.pdf_pay_member_carousel_dot_normal_drawable)
        items = mutableListOf()
        val array = context.obtainStyledAttributes(attrs, R.styleable.CarouselView, defStyleAttr, 0)
        array.getDrawable(R.styleable.CarouselView_selectDrawableId)?.run { selectDrawable = this }
        array.getDrawable(R.styleable.CarouselView_normalDrawableId)?.run { normalDrawable = this }
        bannerBgDrawable = array.getDrawable(R.styleable.CarouselView_bannerBgDrawable)
        bottomNavDotMargin = array.getDimension(R.styleable.CarouselView_bottomNavDotMargin, 0f)
        // Maps the attribute's ordinal 0..7 to a ScaleType. A missing attribute (-1) or an unknown
        // value gives null, and bindPage then leaves the item layout's own scale type alone.
        scaleType = array.getInt(R.styleable.CarouselView_scaleType, -1).let {
            when (it) {
                0 -> ImageView.ScaleType.MATRIX
                1 -> ImageView.ScaleType.FIT_XY
                2 -> ImageView.ScaleType.FIT_START
                3 -> ImageView.ScaleType.FIT_CENTER
                4 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER
                6 -> ImageView.ScaleType.CENTER_CROP
                7 -> ImageView.ScaleType.CENTER_INSIDE
                else -> null
            }
        }
        array.recycle()
        // The layout is inflated without a parent and then added at match_parent. If inflation
        // yields null, binding stays null and every later use goes through safe calls.
        binding = FrameLayout.inflate(context, R.layout.pdf_pay_member_carouse_view, null)?.let { root ->
            addView(root, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            DataBindingUtil.bind<CarouselBinding>(root)
        }
    }

    /**
     * configKey and showAdBanner are stored first, because loadBanners reads them.
     */
    fun setup(configKey: String?, showAdBanner: Boolean) {
        this.configKey = configKey
        this.showAdBanner = showAdBanner
        registerPageListener()
        loadBanners()
        initAdapter()
    }

    /**
     * Puts one dot per item in the row, with the first one selected, but only when there are at
     * least two items. One item or none leaves the row empty.
     */
    private fun initAdapter() {
        this@CarouselView.binding?.dotLayout?.removeAllViews()
        for (i in items.indices) {
            if (items.size > 1) {
                val imageView = ImageView(context)
                val drawable = if (i == 0) selectDrawable else normalDrawable
                imageView.setImageDrawable(drawable)
                val params = LinearLayout.LayoutParams(dotWidth, dotHeight)
                params.setMargins(itemMargin, 0, itemMargin, 0)
                imageView.layoutParams = params
                this@CarouselView.binding?.dotLayout?.addView(imageView)
            }
        }

        // Images are preloaded for every item whose img is non-null, before any page binds.
        ShareUtils.preloadDrawables(items.mapNotNull { it.img })
        adapter = object : BindingPagerAdapter<TitledImageItem, CarouselItemBinding>(
                context, items, R.layout.pdf_pay_member_carouse_item
        ) {
            // Wraps a virtual position into items. With 5 items, position 12 gives 12 % 5 = 2. A
            // negative position such as -3 gives count + position = 2.
            override fun getItem(position: Int): TitledImageItem {
                val count = items.size
                val realPos = position % count
                return super.getItem(if (realPos < 0) count + position else realPos)
            }

            /**
             * 实际加载图片前, 先通过资源设置imageView大小
             */
            private fun applyBannerRatio(binding: CarouselItemBinding, bitmap: Bitmap?) {
                // Sets a ratio of "h,width:height" on iv_banner so its height follows its width; a
                // 750x300 bitmap gives "h,750:300". A null or recycled bitmap leaves the
                // constraints unchanged.
                if (bitmap == null || bitmap.isRecycled) return
                val con = ConstraintSet()
                con.clone(binding.container)
                con.setDimensionRatio(R.id.iv_banner, "h,${bitmap.width}:${bitmap.height}")
                con.applyTo(binding.container)
            }

            override fun bindPage(binding: CarouselItemBinding?, item: TitledImageItem?, position: Int) {
                item ?: return
                binding ?: return
                scaleType?.let {
                    binding.image.scaleType = it
                }
                bannerBgDrawable?.run {
                    binding.container.background = this
                }
                binding.item = item
                // The ratio is first set from the default drawable, so the page already has its
                // shape while Glide loads. A successful load applies the real image's ratio. On
                // failure the placeholder's ratio stays.
                val defDrawable = ResourceUtils.getDrawable(item.default)
                (defDrawable as? BitmapDrawable)?.let {
                    applyBannerRatio(binding, it.bitmap)
                }
                Glide.with(getContext()).load(item.img)
                        .placeholder(item.default)
                        .listener(BannerRequestListener(binding, object : IImageLoadListener {
                            override fun onSuccess(resource: Drawable?) {
                                (resource as? BitmapDrawable)?.let {
                                    applyBannerRatio(binding, it.bitmap)
                                }
                            }

                            override fun onFail(drawable: Drawable?) {
                            }
                        })).into(binding.image)
            }

            // With two or more items, Int.MAX_VALUE / 2 virtual pages let the pager keep paging
            // forward, and getItem wraps them. With zero or one item the real count is used, so
            // there is no looping.
            override fun getCount(): Int {
                return if (items.size > 1) Int.MAX_VALUE / 2 else items.size
            }
        }
        this@CarouselView.binding?.run {
            viewPager?.run {
                adapter = this@CarouselView.adapter
                // Starts on virtual page 0, so a backward swipe from the first page goes nowhere.
                currentItem = 0
            }
        }
    }

    /**
     * 加载banner
     */
    private fun loadBanners() {
        // Replaces the list with a new one, so the adapter must be built afterwards to see it.
        items = Billing.buildBanners(this.configKey, showAdBanner).toMutableList()
    }

    private fun registerPageListener() {
        // If binding is null, neither listener is registered.
        binding?.run {
            viewPager.addOnPageChangeListener(this@CarouselView)
            val listener = BannerPreDrawListener(this, this@CarouselView)
            this.dotLayout.viewTreeObserver.addOnPreDrawListener(listener)
        } ?: return
    }

    /**
     * One-shot listener: on the first pre-draw it removes itself and applies bottomNavDotMargin,
     * truncated to whole pixels, as the dot row's bottom margin. It returns true so that frame is
     * still drawn.
     */
    private class BannerPreDrawListener(private val binding: CarouselBinding, private val carouselView: CarouselView) : ViewTreeObserver.OnPreDrawListener {
        override fun onPreDraw(): Boolean {
            binding.dotLayout.viewTreeObserver.removeOnPreDrawListener(this)
            binding.dotLayout.layoutParams =
                    (binding.dotLayout.layoutParams as? ViewGroup.MarginLayoutParams)?.apply {
                        bottomMargin = carouselView.bottomNavDotMargin.toInt()
                    }
            return true
        }
    }

    /**
     * Writes the size into the view's existing layout params object instead of creating new
     * params.
     */
    private fun setViewSize(view: View, width: Int, height: Int) {
        view.layoutParams.apply {
            this.width = width
            this.height = height
        }
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    /**
     * Dots are indexed by position % childCount. Moving from position 4 to 5 with 3 dots selects
     * dot 2 and resets dot 1.
     */
    override fun onPageSelected(position: Int) {
        val dotLayout = binding?.dotLayout ?: return
        val count = dotLayout.childCount
        (dotLayout.getChildAt(position % count) as? ImageView)?.setImageDrawable(selectDrawable)
        (dotLayout.getChildAt(currentPosition % count) as? ImageView)?.setImageDrawable(normalDrawable)
        this.currentPosition = position
        // Drops any pending advance and reschedules it 3 seconds out, so a manual swipe restarts
        // the wait. Nothing happens while handler is null.
        handler?.removeCallbacksAndMessages(null)
        handler?.postDelayed(autoScrollRunnable, 3000L)
        // The dot at position % items.size becomes dotSelectedWidth wide and the others dotWidth.
        // With 3 items, position 7 widens dot 1.
        for (i in 0 until dotLayout.childCount) {
            var width = dotWidth
            val height = dotHeight
            if (i == position %
                    (adapter?.items?.size ?: 0)
            ) {
                width = dotSelectedWidth
            }
            dotLayout.getChildAt(i)?.let { setViewSize(it, width, height) }
        }
    }

    @Suppress("NullableBooleanElvis")
    private val autoScrollRunnable = object : Runnable {
        override fun run() {
            binding?.viewPager?.run {
                currentItem++
            }
            handler?.postDelayed(this, 3000)
        }
    }

    /**
     * Clears pending posts and drops the handler, so neither onPageSelected nor the runnable can
     * schedule again until startAutoScroll.
     */
    fun stopAutoScroll() {
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    /**
     * Reuses an existing handler, or creates one on the main looper, and schedules the first
     * advance 3 seconds later.
     */
    fun startAutoScroll() {
        if (handler == null) {
            handler = Handler(context.mainLooper)
        }
        handler?.postDelayed(autoScrollRunnable, 3000)
    }

    companion object
}

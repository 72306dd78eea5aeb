/*
 * Horizontal scroll view that lays out FlowItem cells in one row, each a fixed fraction of the
 * view's width. Every added child is routed into a lazily created horizontal LinearLayout, because
 * HorizontalScrollView accepts only a single direct child. populateItems fills that container
 * using a guessed width. onMeasure then corrects each cell to the real measured width divided by
 * showCount, or by the child count in average mode. When interceptTouch is set, the gesture
 * detector can stop the parent from intercepting horizontally dominant drags.
 */
package cn.norvavio.pdf.share.common.view

import android.content.Context
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.OverScroller
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.GestureDetectorCompat
import cn.norvavio.pdf.share.R
import cn.norvavio.pdf.share.common.model.FlowItem
import cn.norvavio.pdf.share.util.DensityUtil
import kotlin.math.abs

class FlowScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    HorizontalScrollView(context, attrs, defStyleAttr) {
    private var container: LinearLayout? = null
    private var scroller: OverScroller? = null
    /**
     * The listener returns the superclass result when either distance is zero. Otherwise it
     * returns true when |dx| > |dy| - itemOffset. For example, dx=8 and dy=5 with an offset of 0
     * returns true.
     */
    private val gestureDetector = GestureDetectorCompat(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            return if (distanceX == 0f || distanceY == 0f) {
                super.onScroll(e1, e2, distanceX, distanceY)
            } else abs(distanceX) > abs(distanceY) - itemOffset
        }
    })
    /**
     * Gates the gesture check in dispatchTouchEvent. While it is false, touches go straight to the
     * superclass.
     */
    private var interceptTouch = false
    private var itemCount = 0
    /**
     * Slack subtracted from the vertical distance in the gesture test. It is 0 unless it is
     * changed.
     */
    private var itemOffset = 0
    /**
     * Number of cells that fit across the view's width. With 4 on a 1080 px width, each cell is
     * 270 px.
     */
    private var showCount = 4
    private var itemWidth = 0
    /**
     * When true, the width is split evenly across all items instead of by showCount.
     */
    private var average = false
    private var measureDisabled = false

    init {
        isFillViewport = true
        scroller = OverScroller(getContext())
    }

    /**
     * Creates the container on first use. It is added with super.addView, because the overridden
     * addView would route back into this method. Children without params get WRAP_CONTENT in both
     * dimensions.
     */
    private fun addChildToContainer(child: View, params: ViewGroup.LayoutParams?) {
        if (container == null) {
            container = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
            }
            super.addView(container)
        }
        container!!.addView(child, params ?: LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT)
        )
    }

    override fun addView(child: View) {
        addChildToContainer(child, null)
    }

    override fun addView(child: View, params: ViewGroup.LayoutParams) {
        addChildToContainer(child, params)
    }

    override fun addViewInLayout(child: View, index: Int, params: ViewGroup.LayoutParams, preventRequestLayout: Boolean): Boolean {
        return super.addViewInLayout(child, index, params, preventRequestLayout)
    }

    /**
     * While the OverScroller is animating, scrolls horizontally to its current x with y fixed at
     * 0. postInvalidate then schedules the next frame.
     */
    override fun computeScroll() {
        if (scroller!!.computeScrollOffset()) {
            scrollTo(scroller!!.currX, 0)
            postInvalidate()
        }
        super.computeScroll()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // When the detector reports a horizontal-dominant scroll, the parent is asked not to steal
        // the gesture.
        if (interceptTouch && gestureDetector.onTouchEvent(ev)) {
            parent.requestDisallowInterceptTouchEvent(true)
        }
        return super.dispatchTouchEvent(ev)
    }

    fun setViews(items: List<FlowItem>) {
        setItems(items, 1)
    }

    fun setItems(items: List<FlowItem>, type: Int) {
        populateItems(items, false, type, showCount)
    }

    /**
     * Stores the mode and count before building, because onMeasure reads them later.
     */
    fun populateItems(items: List<FlowItem>, average: Boolean, type: Int, showCount: Int) {
        this.average = average
        this.showCount = showCount
        itemCount = items.size
        // Before the first measure pass, measuredWidth is 0, so the screen width is used.
        // onMeasure later rescales every cell to the real width.
        var width = measuredWidth
        if (width == 0) {
            width = DensityUtil.getScreenWidth(context)
        }
        if (container == null) {
            container = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
            }
            super.addView(container)
        }
        // Only clears the container, which stays attached to this view.
        removeAllViews()
        items.map { item ->
            val view = createItemView(item, type, R.layout.public_flow_item)
            // For example, 1080 / 4 = 270 px. In average mode with 3 items, 1080 / 3 = 360 px.
            itemWidth = width / showCount
            if (this.average) {
                itemWidth = width / items.size
            }
            container!!.addView(view, LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT))

            Unit
        }
    }

    private fun createItemView(it: FlowItem, type: Int, layoutId: Int): View {
        return if (type == 1) {
            // Inflates against this view with attachToRoot false, so the layout's root params are
            // applied but the view is not added here. A root that is not a RelativeLayout throws
            // ClassCastException.
            val view = LayoutInflater.from(context).inflate(layoutId, this, false) as RelativeLayout
            val padding = DensityUtil.dp2px(context, 10f)
            view.setPadding(padding, 0, padding,0)
            val titleView = view.findViewById<AppCompatTextView>(R.id.text)!!
            val imageView = view.findViewById<AppCompatImageView>(R.id.image)!!
            val topRightIconView = view.findViewById<AppCompatImageView>(R.id.top_right_icon)!!
            val contentView = view.findViewById<LinearLayoutCompat>(R.id.item_content)!!
            // A value of -1 means no resource, and the inflated default is kept.
            if (it.getTitleRes() != -1) {
                titleView.setText(it.getTitleRes())
            }
            if (it.getIconRes() != -1) {
                imageView.setImageResource(it.getIconRes())
            }
            // When topRightIconRes is -1, the icon keeps whatever visibility the layout gives it.
            if (it.topRightIconRes != -1) {
                if (it.showTopRightIcon) {
                    topRightIconView.setImageResource(it.topRightIconRes)
                    topRightIconView.visibility = VISIBLE
                } else {
                    topRightIconView.visibility = GONE
                }
            }
            it.setItemView(contentView)
            // The FlowItem itself handles clicks on the content view, which it receives through
            // setItemView.
            contentView.setOnClickListener(it)
            view
        } else {
            // For any other type, the inflated cell is returned without being bound to the item.
            val child = LayoutInflater.from(context).inflate(layoutId, this, false)
            child as RelativeLayout
        }
    }

    override fun removeAllViews() {
        if (null != container && container!!.childCount != 0) {
            container!!.removeAllViews()
        }
    }

    /**
     * Replaces only the bottom padding and keeps the other three sides.
     */
    fun setPaddingBottom(bottom: Int) {
        val paddingLeft = paddingLeft
        val paddingTop = paddingTop
        val paddingRight = paddingRight
        setPadding(paddingLeft, paddingTop, paddingRight, bottom)
    }

    /**
     * Replaces only the top padding and keeps the other three sides.
     */
    fun setPaddingTop(top: Int) {
        val paddingLeft = paddingLeft
        val paddingRight = paddingRight
        val paddingBottom = paddingBottom
        setPadding(paddingLeft, top, paddingRight, paddingBottom)
    }

    /**
     * Creates and attaches the container if needed, so callers always get a non-null layout.
     */
    fun getContainer(): LinearLayout {
        if (container == null) {
            container = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
            }
            super.addView(container)
        }
        return container!!
    }

    /**
     * Indexes this view's direct children. The only direct child is the container, so this returns
     * the container, not its last cell.
     */
    fun getLastChild(): View {
        return getChildAt(getChildCount() - 1)
    }

    /**
     * Runs after the superclass has measured, so measuredWidth is the real width. Assigning
     * layoutParams requests another layout pass.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (measureDisabled) {
            return
        }
        if (container != null) {
            val childCount = container!!.childCount
            val thisWidth = measuredWidth
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    val view = container!!.getChildAt(i)
                    if (view != null) {
                        val lp = view.layoutParams
                        // For example, a width of 1000 with showCount 4 gives 250 px. In average
                        // mode with 5 children, it gives 200 px.
                        lp.width = if (average) thisWidth / childCount else thisWidth / showCount
                        view.layoutParams = lp
                    }
                }
            }
        }
    }

    companion object
}

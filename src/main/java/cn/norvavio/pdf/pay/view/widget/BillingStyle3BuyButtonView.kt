/*
 * Buy button variant that shows a SAVE percentage on a white, rounded, shadowed badge. It inflates
 * its own data-binding layout; data binding calls applyBinding for productInfo, which hands the
 * info to the inner binding and restyles the title and label, while the badge background is built
 * once in onFinishInflate.
 */
package cn.norvavio.pdf.pay.view.widget

import android.content.Context
import android.graphics.Color
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.core.view.ViewCompat
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil

import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.binding.BillingStyle3BuyButtonBinding
import cn.norvavio.pdf.pay.membership.SkuCardInfo
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowBuilder
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowDrawable
import cn.norvavio.pdf.share.util.DensityUtil
import cn.norvavio.pdf.share.util.ResourceUtils

/**
 * BillingStyle3 样式的购买按钮，显示 SAVE 折扣文案，背景带阴影
 */
class BillingStyle3BuyButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object BillingStyle3BuyButtonBinder {
        @BindingAdapter("productInfo")
        @JvmStatic
        fun applyBinding(view: BillingStyle3BuyButtonView?, info: SkuCardInfo?) {
            view?.let {
                it.binding?.setItem(info)
                it.productInfo = info
                it.applyProductInfo(info)
            }
        }
    }


    private var productInfo: SkuCardInfo? = null


    private var binding: BillingStyle3BuyButtonBinding? = null

    init {
        // Added full width with wrapped height; a null binding makes both the styling and the
        // shadow setup do nothing.
        val inflate = FrameLayout.inflate(context, R.layout.view_billing_style_3_pay_buttom_layout, null)
        inflate?.let {
            addView(inflate, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            binding = DataBindingUtil.bind(it)
        }
    }


    private fun setupShadow() {
        // Sizes are given in dp and converted to pixels; at a density of 2 the corner radius is
        // 10px, the shadow radius 4px and the vertical offset 2px.
        val roundCornerRadius = DensityUtil.toPxFloat(context, 5f)
        val shadowRadiusX = DensityUtil.toPxFloat(context, 1f)
        val shadowDpSize = DensityUtil.toPxInt(context, 2f)
        val dySize = DensityUtil.toPxInt(context, 1f)

        // The padding shifts the top up by the offset and extends the bottom by 1dp, giving top
        // -2px and bottom 2px at density 2.
        val shadowBuilder = ShadowBuilder()
            .setShadowColor(ResourceUtils.getColor(R.color.pdf_pay_member_style_3_save_shadow_color))
            .setShadowPadding(RectF(0f, -dySize.toFloat(), 0f, shadowRadiusX))
            .setShadowRadius(shadowDpSize)
            .setShadowDy(dySize)
            .setShadowSide(4369)
        val shadowDrawable =
            ShadowDrawable(shadowBuilder, Color.WHITE, roundCornerRadius, roundCornerRadius)
        binding?.llDiscount?.run {
            ViewCompat.setBackground(this, shadowDrawable)
            setLayerType(LAYER_TYPE_SOFTWARE, null)
        }
    }

    private fun applyProductInfo(info: SkuCardInfo?) {
        info ?: return
        val bind = binding ?: return
        // Checked cards get a bold italic 18sp title; unchecked ones use sans-serif-medium at
        // normal style and 16sp.
        val fontFamily =
            if (info.check) Typeface.DEFAULT_BOLD else Typeface.create("sans-serif-medium", Typeface.NORMAL)
        val fontStyle = if (info.check) Typeface.BOLD_ITALIC else Typeface.NORMAL
        bind.tvTitle.apply {
            setTypeface(fontFamily, fontStyle)
            textSize = if (info.check) 18f else 16f
        }
        // A discountSave of 30 gives the text "SAVE:30%".
        bind.tvDiscountTitle.text = "SAVE:" + info.discountSave + "%"

    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // onFinishInflate runs only when the view is inflated from XML, so a button created in
        // code gets no shadow background.
        setupShadow()
    }
}

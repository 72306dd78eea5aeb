/*
 * Buy button for the subscription page that inflates its own data-binding layout and restyles
 * itself from a SkuCardInfo. Data binding calls applyBinding for the productInfo attribute, which
 * forwards the info to the inner binding and then sets the title weight and where the description
 * block ends.
 */
package cn.norvavio.pdf.pay.view.widget

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.FrameLayout

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil

import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.binding.BillingBuyButtonBinding
import cn.norvavio.pdf.pay.membership.SkuCardInfo
import cn.norvavio.pdf.share.util.ResourceUtils

/**
 * 订阅页的购买按钮，根据 SkuCardInfo 切换字体和描述区域的边距
 */
class BillingBuyButtonView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    companion object BillingBuyButtonBinder {
        @BindingAdapter("productInfo")
        @JvmStatic
        fun applyBinding(view: BillingBuyButtonView?, info: SkuCardInfo?) {
            // A null info still reaches the inner binding, but applyProductInfo returns early, so
            // the previous font and margins stay.
            view?.let {
                it.binding?.setProductInfo(info)
                it.productInfo = info
                it.applyProductInfo(info)
            }
        }
    }


    private var productInfo: SkuCardInfo? = null
    /**
     * Both margins are read once, in pixels, when the view is constructed.
     */
    private val defaultMarginEnd =
        ResourceUtils.getDimensionPixelSize(R.dimen.pdf_pay_member_price_item_describe_end)
    private val discountMarginEnd =
        ResourceUtils.getDimensionPixelSize(R.dimen.pdf_pay_member_price_item_describe_discount_end)


    private var binding: BillingBuyButtonBinding? = null

    init {
        // Inflated without a parent and then added full width with wrapped height; if the layout
        // is not a data-binding layout, binding stays null and all styling is skipped.
        val inflate = FrameLayout.inflate(context, R.layout.view_billing_pay_buttom_layout, null)
        inflate?.let {
            addView(inflate, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            binding = DataBindingUtil.bind(it)
        }
    }

    private fun initViews() {}

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun applyProductInfo(info: SkuCardInfo?) {
        info ?: return
        val bind = binding ?: return
        val fontStyle =
            if (info.check) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        bind.tvTitle.typeface = fontStyle
        bind.llDescribe.apply {
            // A checked card showing a discount ends its description at the discount view with the
            // discount margin; any other card ends it at the root with the default margin.
            // Reassigning layoutParams makes the view request a new layout so the changed
            // constraints take effect.
            this.layoutParams = if (info.showDiscount && info.check) {
                (bind.llDescribe.layoutParams as? ConstraintLayout.LayoutParams)?.also {
                    it.marginEnd = discountMarginEnd
                    it.endToStart = R.id.ll_discount
                }
            } else {
                (bind.llDescribe.layoutParams as? ConstraintLayout.LayoutParams)?.also {
                    it.marginEnd = defaultMarginEnd
                    it.endToEnd = R.id.cl_root
                }
            }
        }
    }
}

/*
 * Shows the third billing page style. When the base class calls initBillingView, it binds the view
 * model, starts two endlessly repeating sideways animations, sets up the carousel, the tappable
 * links in the privacy text and a white shadowed card, and wires the close and subscribe buttons.
 * The chosen purchase is read back from the buy button's tag in createPayInfo. The carousel is
 * handed to the base class through getCarouselView. The two animator fields are shared between
 * startAnimations and onDestroy, which cancels them, clears their listeners and drops them.
 */
package cn.norvavio.pdf.pay.view.billing.fragment

import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.RectF
import android.view.View
import androidx.core.view.ViewCompat
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.billing.SkuChoice
import cn.norvavio.pdf.pay.binding.BillingStyle3BaseBinding
import cn.norvavio.pdf.pay.view.billing.BaseBillingFragment
import cn.norvavio.pdf.pay.view.widget.CarouselView
import cn.norvavio.pdf.share.common.SingleClickListener
import cn.norvavio.pdf.share.gdpr.consent.LinkTextBuilder
import cn.norvavio.pdf.share.service.ServiceLocator
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowBuilder
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowDrawable
import cn.norvavio.pdf.share.util.DensityUtil
import cn.norvavio.pdf.share.util.ResourceUtils
import com.alibaba.android.arouter.facade.annotation.Route

/**
 * Registered under this route so the billing activity can create it for the s3 style and for any
 * style it does not recognise.
 */
@Route(path = "/payPay/pay/view/billing/fragment/style3")
class BillingStyle3Fragment : BaseBillingFragment<BillingStyle3BaseBinding>() {
    override fun getLayoutId(): Int = R.layout.fragment_billing_style_3

    override fun getPageTag(): String = "BillingFragmentStyle3"

    /**
     * Null until startAnimations runs and again after onDestroy; kept only so the infinite
     * animation can be cancelled.
     */
    private var shakeAnimator: ObjectAnimator? = null
    private var bannerAnimator: ObjectAnimator? = null

    override fun getCarouselView(): CarouselView? = binding?.carouselView

    /**
     * Yields null when there is no binding or the buy button's tag is not a SkuChoice, so whatever
     * sets that tag decides the chosen SKU.
     */
    override fun createPayInfo(): SkuChoice? = binding?.buyButton?.tag as? SkuChoice

    override fun initBillingView() {
        super.initBillingView()
        // The view model is bound before the animations and listeners are added; onPayInfoUpdated
        // assigns it again later.
        binding?.viewModel = getViewModel()
        startAnimations()
        setupPrivacyAndShadow()
        setupCloseButton()
        binding?.subscribeButton?.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                // Taps are ignored while the view model reports loading; a null view model or null
                // loading value counts as not loading.
                if (getViewModel()?.loading?.value == true) return
                // The hosting activity sets closeCallback to finish itself; if it is unset, the
                // tap does nothing.
                closeCallback?.invoke()
            }
        })
    }

    private fun setupCloseButton() {
        binding?.closeButton?.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                // The close button calls showSubscriptionButton rather than invoking
                // closeCallback.
                showSubscriptionButton()
            }
        })
    }

    override fun onPayInfoUpdated() {
        // Reassigning the view model prompts the layout to refresh with the updated pay info;
        // nothing happens while the view model is null.
        getViewModel()?.let { vm ->
            binding?.viewModel = vm
        }
    }

    private fun startAnimations() {
        // The banner moves from -116 px to the screen width minus 186 dp in pixels. For example, a
        // 1080 px screen at density 3 gives 1080 - 558 = 522 px, and the move repeats every 3 s.
        val screenWidth = DensityUtil.getScreenWidth(context)
        binding?.run {
            bannerAnimator = ObjectAnimator.ofFloat(
                bannerImage, "translationX",
                -116f, (screenWidth - DensityUtil.dp2px(context, 186f)).toFloat()
            ).setDuration(3000).apply {
                repeatCount = ObjectAnimator.INFINITE
                start()
            }
            // Swings shakeView 15 px each way around its rest position in 800 ms and ends at 0, so
            // each repeat starts without a jump.
            shakeAnimator =
                ObjectAnimator.ofFloat(shakeView, "translationX", 0f, 15f, 0f, -15f, 0f)
                    .setDuration(800)
                    .apply {
                        repeatCount = ObjectAnimator.INFINITE
                        start()
                    }
        }
    }

    private fun setupPrivacyAndShadow() {
        binding?.run {
            // Auto-scroll started here is stopped in onDestroy.
            carouselView.setup(getBillingConfig().bannerConfigKey, isShowAdBanner())
            carouselView.startAutoScroll()
            val privacy = ResourceUtils.getString(R.string.pdf_pay_member_billing_bottom_privacy)
            val keyword1 = ResourceUtils.getString(R.string.pdf_pay_member_billing_btm_use_tip)
            val keyword2 = ResourceUtils.getString(R.string.pdf_pay_member_billing_btm_policy_tip)
            val builder = LinkTextBuilder.Config()
                .setContent(privacy)
                .setUnderline(false)
                .setColor(ResourceUtils.getColor(R.color.pdf_pay_member_btn_buy_bottom_privacy_color))
                .setKeywords(keyword1, keyword2)
                .setTextView(binding?.privacyText)
                .setBold(true)
                .build()
            // The tapped keyword is matched against the two link strings, and any other keyword is
            // ignored. If userConfigService is null, taps on the links do nothing.
            builder.build { _, keyword ->
                ServiceLocator.getInstance().userConfigService
                    ?.let {
                        when (keyword) {
                            keyword1 -> openUrl(it.getEulaUrl())
                            keyword2 -> openUrl(it.getPrivacyPolicyUrl())
                        }
                    }
            }
            // The shadow is padded on the left, right and bottom but not on top, and the card's
            // corners use the same radius on both axes.
            val corner: Float =
                ResourceUtils.getDimension(R.dimen.pdf_pay_member_style_3_price_shadow_corner)
            val padding = ResourceUtils.getDimension(R.dimen.pdf_pay_member_style_3_price_shadow_padding)
            val radius = ResourceUtils.getDimensionPixelSize(R.dimen.pdf_pay_member_style_3_price_shadow_radius)
            val dy = ResourceUtils.getDimensionPixelSize(R.dimen.pdf_pay_member_style_3_price_shadow_dy)
            val shadowBuilder = ShadowBuilder().setShadowColor(
                ResourceUtils.getColor(
                    R.color.public_shadow_color
                )
            )
                .setShadowPadding(RectF(padding, 0f, padding, padding))
                .setShadowRadius(radius).setShadowDy(dy)
                .setShadowSide(4369)
            val drawable = ShadowDrawable(shadowBuilder, Color.WHITE, corner, corner)
            ViewCompat.setBackground(shadowView, drawable)
            shadowView.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The carousel is stopped first, then each animator is cancelled, stripped of listeners
        // and nulled, so a later call finds nothing left to cancel.
        binding?.carouselView?.stopAutoScroll()
        bannerAnimator?.let {
            it.cancel()
            it.removeAllListeners()
        }
        bannerAnimator = null
        shakeAnimator?.let {
            it.cancel()
            it.removeAllListeners()
        }
        shakeAnimator = null
    }
}

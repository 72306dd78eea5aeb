/*
 * Implements a billing page variant on top of BaseBillingFragment and registers it under a router
 * path. initBillingView binds the view model, starts two endless animations, sets up the carousel
 * and the privacy link text, and wires the subscription layout and close button. onPayInfoUpdated
 * copies the view model's two button items into the two buy buttons. The purchase is read from the
 * second buy button's tag. onDestroy stops the carousel, then cancels and drops both animators.
 */
package cn.norvavio.pdf.pay.view.billing.fragment

import android.animation.ObjectAnimator
import android.view.View
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.billing.SkuChoice
import cn.norvavio.pdf.pay.binding.BillingStyle2Binding
import cn.norvavio.pdf.pay.view.billing.BaseBillingFragment
import cn.norvavio.pdf.pay.view.widget.BillingBuyButtonView
import cn.norvavio.pdf.pay.view.widget.CarouselView
import cn.norvavio.pdf.share.common.SingleClickListener
import cn.norvavio.pdf.share.gdpr.consent.LinkTextBuilder
import cn.norvavio.pdf.share.service.ServiceLocator
import cn.norvavio.pdf.share.util.DensityUtil
import cn.norvavio.pdf.share.util.ResourceUtils
import com.alibaba.android.arouter.facade.annotation.Route

@Route(path = "/payPay/pay/view/billing/fragment/style2")
class BillingStyle2Fragment : BaseBillingFragment<BillingStyle2Binding>() {
    override fun getPageTag(): String {
        return "BillingFragmentStyle2"
    }

    override fun getLayoutId(): Int = R.layout.fragment_billing_style_2

    /**
     * Animates sweepLightView; it is created in startAnimations and cancelled and cleared in
     * onDestroy.
     */
    private var shakeAnimator: ObjectAnimator? = null

    /**
     * Animates shakeView, with the same lifecycle as shakeAnimator.
     */
    private var marqueeAnimator: ObjectAnimator? = null

    override fun getCarouselView(): CarouselView? {
        return binding?.carouselView
    }

    override fun createPayInfo(): SkuChoice? {
        // Returns null when the binding is gone or the second button's tag is not a SkuChoice.
        return binding?.buyButton2?.tag as? SkuChoice
    }

    override fun initBillingView() {
        // Base setup runs before the model is bound and the views are configured.
        super.initBillingView()
        binding?.model = getViewModel()
        startAnimations()
        setupPrivacyText()
        setCloseClickListener()

        binding?.closeView?.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                // When showRetainIfNeeded returns true, the close is skipped. Otherwise the close
                // callback runs, and nothing happens if it is null.
                if (showRetainIfNeeded()) {
                    return
                }
                closeCallback?.invoke()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // The carousel was started in setupPrivacyText, so it is stopped here together with the
        // animators.
        binding?.carouselView?.stopAutoScroll()
        shakeAnimator?.let {
            // Cancelling ends the infinite repeat, and dropping the listeners and the reference
            // releases the animator.
            it.cancel()
            it.removeAllListeners()
        }
        shakeAnimator = null

        marqueeAnimator?.let {
            it.cancel()
            it.removeAllListeners()
        }
        marqueeAnimator = null
    }

    private fun startAnimations() {
        // The sweep runs in pixels from -116 to screenWidth minus 186dp. For example, on a 1080 px
        // wide screen at density 3, it ends at 1080 - 558 = 522.
        val screenWidth = DensityUtil.getScreenWidth(context)
        binding?.let {
            shakeAnimator =
                ObjectAnimator.ofFloat(
                    it.sweepLightView,
                    "translationX",
                    -116f,
                    (screenWidth - DensityUtil.dp2px(context, 186f)).toFloat()
                ).apply {
                    // Each pass lasts 3 seconds and repeats forever until onDestroy cancels it.
                    duration = 3000
                    repeatCount = ObjectAnimator.INFINITE
                    start()
                }

            marqueeAnimator =
                ObjectAnimator.ofFloat(it.shakeView, "translationX", 0f, 15f, 0f, -15f, 0f).apply {
                    duration = 800
                    repeatCount = ObjectAnimator.INFINITE
                    start()
                }
        }
    }

    /**
     * Both buttons are refreshed together from the view model; nothing happens if the binding or
     * view model is missing.
     */
    override fun onPayInfoUpdated() {
        binding?.let {
            getViewModel()?.let { viewModel ->
                val item1VM = viewModel.btn1Item.get()
                val item2VM = viewModel.btn2Item.get()
                BillingBuyButtonView.applyBinding(it.buyButton1, item1VM)
                BillingBuyButtonView.applyBinding(it.buyButton2, item2VM)
            }
        }
    }

    private fun setCloseClickListener() {
        // Tapping the subscription layout shows the subscription button.
        binding?.subscriptionLayout?.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View) {
                showSubscriptionButton()
            }
        })
    }

    private fun setupPrivacyText() {
        binding?.let { binding ->
            binding.carouselView.setup(getBillingConfig().bannerConfigKey, isShowAdBanner())
            binding.carouselView.startAutoScroll()
            val privacyFullText = ResourceUtils.getString4(R.string.pdf_pay_member_billing_bottom_privacy)
            val user = ResourceUtils.getString4(R.string.pdf_pay_member_billing_btm_use_tip)
            val policy = ResourceUtils.getString4(R.string.pdf_pay_member_billing_btm_policy_tip)
            // The two keyword strings are marked as bold, non-underlined links inside the full
            // text. The click callback receives the tapped keyword.
            LinkTextBuilder.Config()
                .setContent(privacyFullText)
                .setUnderline(false)
                .setColor(ResourceUtils.getColor(R.color.pdf_pay_member_btn_buy_bottom_privacy_color))
                .setKeywords(user, policy)
                .setTextView(binding.privacyTextView)
                .setBold(true)
                .build()
                .build { _: View?, name: String ->
                    val service = ServiceLocator.getInstance().getUserConfigService()
                        ?: return@build
                    // The tapped keyword is compared with the same strings passed as keywords, and
                    // taps do nothing if the user config service is absent.
                    if (name == user) {
                        // 用户协议
                        openUrl(service.getEulaUrl())
                    } else if (name == policy) {
                        // 隐私政策
                        openUrl(service.getPrivacyPolicyUrl())
                    }
                }
        }
    }
}

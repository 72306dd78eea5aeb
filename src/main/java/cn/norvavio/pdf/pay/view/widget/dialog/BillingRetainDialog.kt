/*
 * Shows a purchase-retention dialog with a pulsing confirm view, a cancel view, a two-column grid
 * of four privilege items that fade in one after another, and a 24-hour countdown measured from a
 * stored start time. initViews builds all of this and then calls readyListener. show() afterwards
 * fills the price, footer and title text from billingInfo, so callers set billingInfo and the
 * listeners before calling show(). Confirm and cancel clicks each invoke their listener and then
 * dismiss, and dismiss stops the countdown and the pulse.
 */
package cn.norvavio.pdf.pay.view.widget.dialog

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.binding.PayDialogBaseBinding
import cn.norvavio.pdf.pay.binding.RetainItemBinding
import cn.norvavio.pdf.pay.membership.PayConfig
import cn.norvavio.pdf.pay.membership.RetainItemInfo
import cn.norvavio.pdf.pay.view.billing.BaseBillingFragment
import cn.norvavio.pdf.share.common.SingleClickListener
import cn.norvavio.pdf.share.database.settings.TempPreferences
import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter
import cn.norvavio.pdf.share.dialog2.BaseBindingDialog
import cn.norvavio.pdf.share.gdpr.consent.LinkTextBuilder
import cn.norvavio.pdf.share.ui.widgets.recycler.SpaceItemDecoration
import cn.norvavio.pdf.share.util.ResourceUtils

/**
 *  购买挽留弹窗
 */
class BillingRetainDialog(context: Context) :
    BaseBindingDialog<PayDialogBaseBinding>(context, R.style.BaseDialogStyle) {

    /**
     * Kept so dismiss can cancel the endlessly repeating pulse started in startPulseAnimation.
     */
    private var pulseAnimatorSet: AnimatorSet? = null
    var source = ""
    var confirmListener: (() -> Unit)? = null
    var cancelListener: (() -> Unit)? = null
    var readyListener: (() -> Unit)? = null
    var payConfig: PayConfig? = null
    /**
     * Read only in show(), so it has an effect only if set before show() is called.
     */
    var billingInfo: BaseBillingFragment.RetainLogicBean? = null
    private val adapter = BillingRetainAdapter(context, R.layout.pdf_pay_member_retain_dialog_item)

    override fun getLayoutId(): Int {
        return R.layout.dialog_billing_retain_layout
    }

    override fun initViews() {
        setCanceledOnTouchOutside(false)
        TempPreferences.setRetainDialogShownForAccount(false)

        val content = ResourceUtils.getString(R.string.pdf_pay_member_subscribe_save_description)
        val linkText = ResourceUtils.getString(R.string.pdf_pay_member_subscribe_cancel_any_time)
        // Styles the cancel-any-time phrase inside the save description with a color and bold,
        // without underline, and writes the result into tvOriginalPrice.
        LinkTextBuilder.Config()
            .setContent(content)
            .setUnderline(false)
            .setColor(ResourceUtils.getColor(R.color.pdf_pay_member_retain_dialog_cancel_title_color))
            .setKeywords(linkText)
            .setTextView(binding.tvOriginalPrice)
            .setBold(true).build()
            .build(null)

        // Confirm path: the listener runs first, then dismiss stops the timer and the animation.
        binding.viewDivider.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                confirmListener?.invoke()
                dismiss()
            }
        })
        binding.tvDiscount.setOnClickListener(object : SingleClickListener() {
            override fun onSingleClick(v: View?) {
                cancelListener?.invoke()
                dismiss()
            }
        })

        // Two columns with scrolling disabled in both directions, so the four items are laid out
        // as a fixed two-by-two grid.
        val manager = object : GridLayoutManager(context, 2) {
            override fun canScrollHorizontally(): Boolean {
                return false
            }

            override fun canScrollVertically(): Boolean {
                return false
            }
        }

        binding.rvItems.layoutManager = manager
        binding.rvItems.addItemDecoration(SpaceItemDecoration(2, 0, 0))
        binding.rvItems.adapter = adapter
        // Items are added first, then the pulse and countdown start, and readyListener fires as
        // the last step.
        fillPrivileges()
        startPulseAnimation()
        showCountDown()
        notifyReady()
    }

    class BillingRetainAdapter(context: Context, viewId: Int) :
        BindingRecyclerAdapter<RetainItemInfo, RetainItemBinding>(context, viewId) {

        override fun bindItem(
            binding: RetainItemBinding?,
            data: RetainItemInfo?,
            itemViewType: Int,
        ) {
            binding?.let {
                it.item = data
                // The item view type is passed as the stagger index for the fade-in.
                playEntranceAnimation(it.llRetain, itemViewType)
            }
        }

        fun playEntranceAnimation(view: View, position: Int) {
            view.isEnabled = false
            view.alpha = 0f
            val animator =
                ObjectAnimator.ofPropertyValuesHolder(view, PropertyValuesHolder.ofFloat("alpha",
                    0.2f, 1f)).setDuration(800)
            // The delay grows by 300 ms per step; for example, a value of 2 waits 600 ms. The item
            // then fades from 0.2 to 1 over 800 ms. Alpha was set to 0 beforehand, so the item
            // stays hidden until its turn.
            animator.startDelay = position * 300L
            animator.start()
        }
    }

    private fun showCountDown() {
        val cur = System.currentTimeMillis()
        // The deadline is the stored start time plus 24 hours (86,400,000 ms). For example, a
        // start 10 hours ago leaves 14 hours on the timer, and at 24 hours or more the whole block
        // is hidden.
        val countTime = (TempPreferences.getSubscribeCountdownTime() + 24 * 60 * 60 * 1000) - cur
        if (countTime > 0) {
            binding.llContainer.visibility = View.VISIBLE
            binding.countDownView.createTimer(countTime)
            binding.countDownView.start()
        } else {
            binding.llContainer.visibility = View.GONE
        }
    }

    override fun show() {
        super.show()
        // Runs after super.show(), so billingInfo is re-applied on every show call. A null
        // billingInfo leaves the layout's own text in place.
        bindBillingInfo()
    }

    private fun bindBillingInfo() {
        val info = billingInfo ?: return
        // tvBuyTitle text changes only when showPrice is true. Otherwise the view is just hidden.
        binding.tvBuyTitle.visibility = if (info.showPrice) {
            binding.tvBuyTitle.text = info.priceText
            View.VISIBLE
        } else View.GONE

        binding.tvFooter.text = info.buyText
        binding.tvPrivacy.text = info.retainTitle
    }

    private fun startPulseAnimation() {
        if (binding == null) {
            return
        }
        // Scales 1 → 1.1 → 1 on both axes every 800 ms, repeating until cancelled.
        val animator1 = ObjectAnimator.ofFloat(binding.viewDivider, View.SCALE_X, 1f, 1.1f, 1f)
        animator1.duration = 800
        animator1.repeatCount = ValueAnimator.INFINITE
        animator1.start()

        val animator2 = ObjectAnimator.ofFloat(binding.viewDivider, View.SCALE_Y, 1f, 1.1f, 1f)
        animator2.duration = 800
        animator2.repeatCount = ValueAnimator.INFINITE
        animator2.start()

        val set = AnimatorSet().apply {
            playTogether(animator1, animator2)
        }
        set.start()
        pulseAnimatorSet = set
    }

    private fun fillPrivileges() {
        val itemSet = arrayListOf<RetainItemInfo>()
        itemSet.add(RetainItemInfo(R.drawable.convert_icon_convert_word,
            ResourceUtils.getDrawable(R.drawable.pdf_pay_member_retain_convert_background),
            ResourceUtils.getString(R.string.pdf_pdf_member_privilege_title_pdf_to_word)))

        itemSet.add(RetainItemInfo(R.drawable.convert_icon_convert_ppt,
            ResourceUtils.getDrawable(R.drawable.pdf_pay_member_retain_annotate_background),
            ResourceUtils.getString(R.string.pdf_pdf_member_privilege_title_pdf_to_ppt)))

        itemSet.add(RetainItemInfo(R.drawable.convert_icon_retain_excel,
            ResourceUtils.getDrawable(R.drawable.pdf_pay_member_retain_sign_background),
            ResourceUtils.getString(R.string.pdf_pdf_member_privilege_title_pdf_to_excel)))

        itemSet.add(RetainItemInfo(R.drawable.pdf_pay_member_icon_noads,
            ResourceUtils.getDrawable(R.drawable.pdf_pay_member_retain_no_ads_background),
            ResourceUtils.getString(R.string.pdf_pay_member_subscribe_save_no_ads)))

        // Four fixed privilege entries in grid order: Word, PPT and Excel conversion, plus no ads.
        adapter.items.addAll(itemSet)
    }

    private fun notifyReady() {
        readyListener?.invoke()
    }

    override fun dismiss() {
        // Stops the countdown and the pulse so neither keeps running after the dialog closes.
        super.dismiss()
        binding.countDownView.cancel()
        pulseAnimatorSet?.cancel()
    }

    companion object
}

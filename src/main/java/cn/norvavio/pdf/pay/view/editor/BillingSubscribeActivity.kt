/*
 * Hosts a billing page full screen. ARouter fills originFrom, showAdBanner and funcType from the
 * intent extras. initData then resolves a page config from funcType, picks the fragment route by
 * its billingStyle, and adds that fragment with the config and those values passed as arguments.
 * The fragment's closeCallback finishes this activity. Activity results are forwarded to the
 * attached fragments, and each resume reports a page entry to analytics.
 */
package cn.norvavio.pdf.pay.view.editor

import android.content.Intent
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.membership.PromotionCondition
import cn.norvavio.pdf.pay.binding.BillingSubscriptionBinding
import cn.norvavio.pdf.pay.utils.Billing
import cn.norvavio.pdf.pay.view.billing.BaseBillingFragment
import cn.norvavio.pdf.share.analytics.AnalyticsReporter
import cn.norvavio.pdf.share.ui.activity.BaseActivity
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import kotlin.jvm.JvmField

@Route(path = "/payPay/pay/view/editor/BillingSubscribeActivity")
class BillingSubscribeActivity : BaseActivity() {
    private var binding: BillingSubscriptionBinding? = null
    @JvmField
    @Autowired(name = "origin")
    var originFrom: String? = null

    @JvmField
    @Autowired(name = "showAdBanner")
    var showAdBanner: Boolean = false

    /**
     * Passed to PromotionCondition.fromFuncType; it stays empty when the extra is missing.
     */
    @JvmField
    @Autowired(name = "funcType")
    var funcType: String = ""

    override fun initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pdf_pay_editor_billing_subscription_layout)
    }

    /**
     * False when the extra is absent or there is no intent. The value is forwarded to the fragment
     * under a different key, _key_login_request_permission.
     */
    fun isNoRequestPermissions(): Boolean {
        return intent?.getBooleanExtra("intent_no_request_permissions", false) ?: false
    }

    override fun configImmersionBar(immersionBar: ImmersionBar) {
        // Hides the bars and lays the page out full screen.
        immersionBar.hideBar(BarHide.FLAG_HIDE_BAR).fullScreen(true)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val fragmentList = supportFragmentManager.fragments
        // Each attached fragment receives the result in list order.
        if (fragmentList.size > 0) {
            for (fragment in fragmentList) {
                fragment.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen reports the page entry again.
        launchLogin()
    }

    override fun initData() {
        openBillingFragment()
        postInitData()
    }

    private fun openBillingFragment() {
        val config = Billing.resolvePageInfo(PromotionCondition.fromFuncType(funcType))
        // "s2" selects style2; "s3" and any other value, for example "s1", select style3.
        val path = when (config.billingStyle) {
            "s2" -> "/payPay/pay/view/billing/fragment/style2"
            "s3" -> "/payPay/pay/view/billing/fragment/style3"
            else -> "/payPay/pay/view/billing/fragment/style3"
        }
        (ARouter.getInstance().build(path)
            .withSerializable("billing_config_bean", config)
            .withString("origin", originFrom)
            .withBoolean("_key_login_request_permission", isNoRequestPermissions())
            .withBoolean("showAdBanner", showAdBanner)
            .navigation() as? Fragment)?.also {
            // Runs only when navigation returns a Fragment. The close callback is set only on a
            // BaseBillingFragment, so such a page finishes this activity through closeCallback.
            addFragment(R.id.fl_content, it)
            ((it as? BaseBillingFragment<*>)?.apply { closeCallback = { finish() } })
        }
    }


    private fun launchLogin() {
        AnalyticsReporter.getInstance().reportPageEntry(this, 22372)
    }

    private fun postInitData() {}
}

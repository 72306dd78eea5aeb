/*
 * Decides which paywall config applies, and provides membership checks and the route into the
 * purchase page. resolvePageInfo reads the page-info JSON from cloud control, or from RemoteConfig
 * in non-debuggable builds. It picks a group entry by promotion condition and caches the result in
 * pageInfo, which the getGroupName2, getBillingStyle2 and getStyleTag2 readers and the
 * cloud-control receiver all share. init is meant to run once at startup: it registers the login
 * listener and the receiver, then seeds statusReporter with the unconditioned group name.
 * BillingRouteBuilder gathers extras on one ARouter postcard and navigates with it.
 */
package cn.norvavio.pdf.pay.utils

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.BaseConfig
import cn.norvavio.pdf.login.session.LoginManager
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.StatusReporter
import cn.norvavio.pdf.pay.billing.report.BillingReporter
import cn.norvavio.pdf.pay.membership.BannerConfig
import cn.norvavio.pdf.pay.membership.PayConfig
import cn.norvavio.pdf.pay.membership.PromotionCondition
import cn.norvavio.pdf.pay.membership.TitledImageItem
import cn.norvavio.pdf.pay.view.editor.utils.EditorBillingHelper
import cn.norvavio.pdf.share.AccountPrefs
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager
import cn.norvavio.pdf.share.cloudcontrol.config.CloudControlConfig
import cn.norvavio.pdf.share.service.ServiceLocator
import cn.norvavio.pdf.share.util.DeviceUtil
import com.alibaba.android.arouter.facade.Postcard
import com.alibaba.android.arouter.launcher.ARouter
import app.remote.config.RemoteConfig
import org.json.JSONObject

/** The paywall style that this build ships; the cloud page config may pick another per page. */
private const val BILLING_STYLE = BillStyleType.DEFAULT

object Billing {

    /**
     * BILLING_STYLE is fixed to STYLE_3, so this is always vip_banner_billing_s3; any style other
     * than s2 also falls through to the s3 key.
     */
    @BillingBannerConfigKey
    val bannerConfigKey = when (BILLING_STYLE) {
        BillStyleType.STYLE_2 -> BillingBannerConfigKey.STYLE_2
        BillStyleType.STYLE_3 -> BillingBannerConfigKey.STYLE_3
        else -> BillingBannerConfigKey.STYLE_3
    }

    /**
     * 获取banner组件数据源
     */
    @JvmStatic
    fun buildBanners(@BillingBannerConfigKey configKey: String?, withUserAs3: Boolean): List<TitledImageItem> {
        // Cloud banners replace the bundled ones when present, but the bundled list still supplies
        // each item's fallback image by index. For example, two bundled banners and three cloud
        // banners give the third item a default of -1.
        val baseBanners = BannerConfig.getDefaultBanner(configKey)
        val logicBanners = CloudControlManager.getInstance()
            .getConfig(BannerConfig::class.java).getBanner(configKey) ?: baseBanners;
        val resultBanners = mutableListOf<TitledImageItem>()

        // The no-ads banner goes first when requested, so result indices then run one ahead of
        // logicBanners indices.
        if (withUserAs3) {
            resultBanners += TitledImageItem().apply {
                img = R.drawable.pdf_pay_member_style_3_banner_no_ads
                default = R.drawable.pdf_pay_member_style_3_banner_no_ads
            }
        }

        logicBanners.forEachIndexed { index, any ->
            resultBanners += TitledImageItem().apply {
                img = any
                default = baseBanners.getOrNull(index) ?: -1
            }
        }

        return resultBanners
    }

    // 当前生效的会员配置
    private var pageInfo: PayConfig = PayConfig()

    /**
     * 获取当前的GroupName
     */
    @JvmStatic
    @JvmOverloads
    fun getGroupName2(condition: PromotionCondition? = null): String {
        return resolvePageInfo(condition).groupName
    }

    /**
     * 获取当前会员style
     */
    @JvmStatic
    @JvmOverloads
    fun getBillingStyle2(condition: PromotionCondition? = null): String {
        return resolvePageInfo(condition).billingStyle
    }

    /**
     * 解析当前应该使用的会员配置信息
     */
    @JvmStatic
    fun resolvePageInfo(condition: PromotionCondition?): PayConfig {
        // Debuggable builds always use the cloud-control string. Release builds with RemoteConfig
        // enabled take the remote vip_page_info value instead, or the inline fallback when that
        // value is null.
        var pageInfoJson =
            CloudControlManager.getInstance().getConfig(CloudControlConfig::class.java).vipPageInfo;
        if (!BaseConfig.debuggable) {
            if (RemoteConfig.isEnabled()) {
                // 默认兜底文案
                val fallbackPageInfo =
                    """{"billingStyle":"s3","style":"s2","bannerConfigKey":"vip_banner_billing_s3","styleTag":"yearly_default","groupName":"sku_a_20210804","btn1SkuType":"monthly","btn2SkuType":"annual","btn2ShowFree":true,"persuadePage":true,"group":[{"styleTag":"g1","network":"network1,network2","utm_source":"source1,source2","campaign_type":"ct1,ct2","adgroup":"ad1,ad2","func":"edit,scan","groupName":"sku_a_20210814","billingStyle":"s2"},{"styleTag":"g2","network":"network1, net, ne2t","billingStyle":"s3"},{"styleTag":"g2","campaign_type":"3.0","network":"network1, net","billingStyle":"s2"},{"styleTag":"g3","utm_source":"google-play,test","func":"launch,convert","groupName":"sku_a_20210824","billingStyle":"s2"}]}"""
                pageInfoJson = RemoteConfig.getString("vip_page_info", fallbackPageInfo) ?: fallbackPageInfo
            }
        }

        try {
            if (pageInfoJson.isNotEmpty()) {
                // Empty or malformed JSON leaves pageInfo as it was instead of resetting it.
                val jsonObject = runCatching { JSONObject(pageInfoJson) }.getOrNull()
                if (jsonObject != null) {
                    val mainPayInfo = PayConfig().apply { from(jsonObject) }
                    // With a condition, the last matching group entry wins, so entry order in the
                    // JSON sets priority; if a condition matched both the first and fourth
                    // fallback entries, the fourth is used. No match, or a missing group, gives
                    // the main config. Conditioned calls overwrite pageInfo too.
                    pageInfo = if (condition != null) {
                        mainPayInfo.group?.findLast {
                            it.match(condition)
                        } ?: mainPayInfo
                    } else {
                        mainPayInfo
                    }
                }
            }
        } catch (e: Exception) {
        }

        return pageInfo
    }

    /**
     * 获取当前会员styleTag
     */
    @JvmStatic
    @JvmOverloads
    fun getStyleTag2(condition: PromotionCondition? = null): String {
        return resolvePageInfo(condition).styleTag
    }

    /**
     * 监听VIP配置变化
     */
    private val receiver = object : BroadcastReceiver() {
        // Acts only on the cloud-control broadcast tagged _t_firebase with state 1. It reports the
        // cached pageInfo group name without resolving again, so the name reflects whatever
        // condition the last resolvePageInfo call used.
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }

            val cloudKey = intent.getStringExtra("_t_cloud_control_tag");
            val state = intent.getIntExtra("_t_cloud_control_state", 0);

            if (cloudKey == "_t_firebase" && 1 == state) {
                statusReporter.queryGroup(pageInfo.groupName)
            }
        }
    }

    @JvmStatic
    fun init() {
        // Login events drive the member cache: a success event may reload the permit, the free
        // expiry time (phones only) and the pay info, and the failure code clears cached
        // membership.
        LoginManager.addListener { type, success ->
            if (LoginManager.SUCCESS_CODE == type && success) {
                val accountEmail = AccountPrefs.getInstance().getAccountEmail()
                if (!DeviceUtil.isNetworkAvailable(AppContextHolder.getContext())) {
                    MemberUtils.checkPermit(accountEmail)
                    if (DeviceUtil.isDevicePhone(AppContextHolder.getContext())) {
                        MemberUtils.fetchFreeExpireTime()
                    }
                    EditorBillingHelper.loadPayInfo(accountEmail)
                }
            } else if (LoginManager.FAILURE_CODE == type && success) {
                MemberUtils.clearMemberCache()
            }
        }

        CloudControlManager.getInstance()
            .registerReceiver(AppContextHolder.getContext(), receiver);

        // 设置默认的GroupName
        statusReporter.initBilling(getGroupName2())

        BillingReporter.release()
    }

    /**
     * 监听会员页面渲染
     */
    val statusReporter = StatusReporter()

    /**
     * Whether this user is a member: the member time that the permit sets, as isVip reads it.
     */
    @JvmStatic
    fun isBillingEnabled() = isVip()

    /**
     * 广告是否应该显示
     */
    @JvmStatic
    fun shouldShowAds() = !EditorBillingHelper.isVipSwitchOn()

    /**
     * Whether the user is a paying member: the membership's expiry, as the permit check stored
     * it, lies ahead.
     */
    @JvmStatic
    fun isVip() = AccountPrefs.getInstance().memberTime > System.currentTimeMillis()

    /**
     * Whether Play's billing can be reached on this device.
     */
    @JvmStatic
    fun isBillingAvailable() = EditorBillingHelper.isGooglePlayAvailable()

    /**
     * The group name of the page config that no promotion condition narrows.
     */
    @JvmStatic
    fun getDefaultGroupName() = getGroupName2()

    /**
     * 主模块提供购买会员跳转
     */
    class BillingRouteBuilder {
        // Built once per builder from the pay service's channel path. When the service or the
        // channel is missing it stays null, and every setter and navigation call then does
        // nothing.
        private var postcard: Postcard? =
            ServiceLocator.getInstance().getPayConfigService()?.getPayChannel()?.let {
                ARouter.getInstance().build(it)
            }

        // Each setter changes the shared postcard and returns this for chaining, so setters can be
        // called in any order before navigation.
        fun withOrigin(origin: String?): BillingRouteBuilder {
            postcard?.withString("origin", origin)
            return this
        }

        fun withFuncType(funcType: String?): BillingRouteBuilder {
            postcard?.withString("funcType", funcType)
            return this
        }

        fun withShowAdBanner(showAdBanner: Boolean): BillingRouteBuilder {
            postcard?.withBoolean("showAdBanner", showAdBanner)
            return this
        }

        fun withTransition(enterAnimId: Int, exitAnimId: Int): BillingRouteBuilder {
            postcard?.withTransition(enterAnimId, exitAnimId)
            return this
        }

        fun withNextIntent(
            intent: Intent?,
            transition: Boolean = true,
            enterAnimId: Int? = null,
            exitAnimId: Int? = null
        ): BillingRouteBuilder {
            // A null intent adds no extras at all, not even the transition flag; animation ids are
            // written only when given.
            if (intent == null) {
                return this
            }
            postcard?.withParcelable("activity_next_jump_intent", intent);
            postcard?.withBoolean("activity_next_jump_intent_transition", transition);
            enterAnimId?.let {
                postcard?.withInt("activity_next_jump_intent_enter_anim", enterAnimId);
            }
            exitAnimId?.let {
                postcard?.withInt("activity_next_jump_intent_exit_anim", exitAnimId);
            }

            return this
        }

        // Same as navigateForResult with request code 10086, so that is the code the calling
        // activity gets back with the result.
        fun startNavigation(activity: Activity?) {
            navigateForResult(activity)
        }

        @JvmOverloads
        fun navigateForResult(activity: Activity?, requestCode: Int = 10086) {
            // A null activity skips navigation entirely.
            if (activity != null) {
                postcard?.navigation(activity, requestCode)
            }
        }

        // Navigates with a plain Context, so no result comes back to the caller.
        fun navigateTo(context: Context) {
            postcard?.navigation(context)
        }
    }
}

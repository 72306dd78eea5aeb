/*
 * Runs a subscription purchase page. onCreate reads the pay config and flags from the arguments,
 * gets the BillingViewModel and registers a result launcher for the persuade screen. bindData then
 * calls initBillingView, which observes the model's loading, tip and success data, connects to the
 * store service and builds the retain dialog, so onCreate must run before initBillingView and
 * initBillingView before showRetainIfNeeded. Every subscribe path, whether a button, the retain
 * dialog or the persuade screen, goes through checkPayState. checkPayState may send the user to
 * login, and a login result with code 10003 comes back through onActivityResult to start the
 * purchase.
 */
package cn.norvavio.pdf.pay.view.billing

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.util.LifecycleUtils
import cn.norvavio.pdf.pay.R
import cn.norvavio.pdf.pay.activity.NewRetainActivity
import cn.norvavio.pdf.pay.membership.PayConfig
import cn.norvavio.pdf.pay.billing.ProductBadge
import cn.norvavio.pdf.pay.billing.SkuChoice
import cn.norvavio.pdf.pay.billing.callback.ActionCallback
import cn.norvavio.pdf.pay.billing.callback.ItemActionListener
import cn.norvavio.pdf.pay.commonPay.google.billing.model.SubscriptionInfo
import cn.norvavio.pdf.pay.utils.PersuadeUtils
import cn.norvavio.pdf.pay.view.editor.config.BillingViewModel
import cn.norvavio.pdf.pay.view.editor.utils.EditorBillingHelper
import cn.norvavio.pdf.pay.view.editor.utils.SubscriptionLogger
import cn.norvavio.pdf.pay.view.widget.CarouselView
import cn.norvavio.pdf.pay.view.widget.dialog.BillingRetainDialog
import cn.norvavio.pdf.share.AccountPrefs
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager
import cn.norvavio.pdf.share.cloudcontrol.config.TrialModel
import cn.norvavio.pdf.share.database.settings.TempPreferences
import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter.ItemClickListener
import cn.norvavio.pdf.share.network.listener.NetConnectReceiver
import cn.norvavio.pdf.share.fragment.DataBindingFragment
import cn.norvavio.pdf.share.util.AppInfo
import cn.norvavio.pdf.share.util.MainHandler
import cn.norvavio.pdf.share.util.NetworkUtils
import cn.norvavio.pdf.share.util.ResourceUtils
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import java.io.Serializable

/**
 * Subclasses supply the binding type and may override createPayInfo, product, orderId, getPageTag,
 * getCarouselView, onPayInfoUpdated and checkPayState to shape the page.
 */
abstract class BaseBillingFragment<T : ViewDataBinding> :
    DataBindingFragment<T>(),
    ItemActionListener,
    ItemClickListener<ProductBadge>,
    ActionCallback {

    /**
     * Set by the primary and secondary actions, or filled from createPayInfo on the first read of
     * payInfo. onActivityResult reads this field directly, so it never triggers createPayInfo.
     */
    private var selectedPayInfo: SkuChoice? = null
    private var viewModel: BillingViewModel? = null
    /**
     * Built in initBillingView only while a context is present; while it is null,
     * showRetainIfNeeded shows nothing.
     */
    private var retainDialog: BillingRetainDialog? = null
    /**
     * Created and registered at most once, when loading ends before prices are loaded; released in
     * onDestroy.
     */
    private var netReceiver: NetConnectReceiver? = null

    /**
     * May stay null when the arguments lack a config; most readers go through getBillingConfig
     * instead of this field.
     */
    private var billingConfig: PayConfig? = null
    private var origin: String? = null
    private var loginRequestPermission: Boolean = false
    private var showAdBanner: Boolean = false
    /**
     * Invoked when the store is unavailable, when tipState changes, when an already blocked user
     * returns from login, and when the persuade screen is closed; the host decides what closing
     * means.
     */
    var closeCallback: (() -> Unit)? = null

    /**
     * Built from the current scene, so a scene "edit" gives "persuade_page_edit" and an empty
     * scene gives "persuade_page_default".
     */
    private val persuadePage: String
        get() {
            val source = PersuadeUtils.currentScene()
            return if (source.isEmpty()) "persuade_page_default" else "persuade_page_$source"
        }

    /**
     * Reports the sku id of the current choice; reading it can trigger createPayInfo through
     * payInfo.
     */
    protected open val product: String?
        get() = payInfo?.skuId

    /**
     * Reports the sku name of the current choice, which the logs send as the sub order id.
     */
    protected open val orderId: String?
        get() = payInfo?.skuName

    /**
     * Lazy getter: when nothing is selected it calls createPayInfo and caches the result. If that
     * returns null, every later read calls createPayInfo again.
     */
    protected var payInfo: SkuChoice?
        get() {
            var payInfo = this.selectedPayInfo
            if (payInfo == null) {
                payInfo = createPayInfo()
                this.payInfo = payInfo
            }
            return payInfo
        }
        set(payInfo) {
            this.selectedPayInfo = payInfo
        }

    open fun getCarouselView(): CarouselView? = null

    /**
     * A missing config yields a new PayConfig on each call that is never stored, so changes made
     * to that default are lost.
     */
    fun getBillingConfig(): PayConfig {
        var config = billingConfig
        if (config == null) {
            config = PayConfig()
        }
        return config
    }

    protected fun setBillingConfig(config: PayConfig?) {
        billingConfig = config
    }

    protected fun getViewModel(): BillingViewModel? {
        return viewModel
    }

    protected fun getOrigin(): String? {
        return origin
    }

    protected fun setOrigin(origin: String?) {
        this.origin = origin
    }

    protected fun setLoginRequestPermission(loginRequestPermission: Boolean) {
        this.loginRequestPermission = loginRequestPermission
    }

    protected fun setShowAdBanner(showAdBanner: Boolean) {
        this.showAdBanner = showAdBanner
    }

    protected open fun createPayInfo(): SkuChoice? = null

    protected open fun getPageTag(): String {
        return "BillingFragmentBase"
    }

    /**
     * Does nothing when the fragment is detached or the view model is missing.
     */
    fun startPay(skuDetails: SkuChoice, userId: String) {
        viewModel?.startPurchase(activity ?: return, userId, skuDetails)
    }

    /**
     * 绑定商店服务
     */
    protected fun bindBillingService() {
        val activity = activity ?: return
        // The block logs a failed page show with a store-unavailable error and then closes the
        // page, so it serves as the failure branch of checkBillingThenRun.
        viewModel?.checkBillingThenRun(activity) {
            SubscriptionLogger.newBuilder()
                .item("subscription_page")
                .action("show")
                .stateFlag(false)
                .error("google service unavailable")
                .refer(this@BaseBillingFragment.origin)
                .withSkuInfo(this@BaseBillingFragment.getBillingConfig())
                .withShowCount()
                .send()
            closeCallback?.invoke()
        }
    }

    /**
     * 注册网络变化监听
     */
    private fun registerNetReceiver() {
        if (netReceiver == null) {
            // Each reconnect reruns bindBillingService, and disconnects are ignored. The receiver
            // stays registered until onDestroy, even after prices load.
            netReceiver = object : NetConnectReceiver() {
                override fun onNetworkConnected(type: Int) {
                    bindBillingService()
                }

                override fun onNetworkDisconnected() {

                }
            }
            // Registration happens only while attached to a context.
            context?.let {
                netReceiver?.register(it)
            }
        }
    }

    protected fun isShowAdBanner(): Boolean {
        return showAdBanner
    }

    protected fun openUrl(url: String?) {
        if (url == null) {
            return
        }
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        startActivity(intent)
    }

    /**
     * This query has side effects: it may show the retain dialog or launch the persuade screen,
     * and it returns true exactly when one of them was shown.
     */
    override fun needsTitleBar(): Boolean {
        return showRetainIfNeeded()
    }

    override fun showLoading(show: Boolean) {
        super.showLoading(show)
    }

    override fun bindData(v: View?, savedInstanceState: Bundle?, data: Any?) {
        super.bindData(v, savedInstanceState, data)
        // Runs after super.bindData so the binding already exists when the billing view is set up.
        initBillingView()
    }

    open fun showSubscriptionButton() {
        SubscriptionLogger.reportClick(
            "subscription_btn",
            origin,
            "",
            orderId,
            product,
            getBillingConfig()
        )
        // 记录用户点击订阅按钮时的sku
        viewModel?.setSelectedSku("subscription_btn")
        // The sku is recorded before the pay checks run, unlike onPersuadeButtonClick, which
        // records it afterwards.
        checkPayState()
    }

    @Suppress("MemberVisibilityCanBePrivate")
    protected open fun initBillingView() {

        // An absent origin becomes an empty string for the model's product type and for the dialog
        // source.
        val origin = origin ?: ""
        viewModel?.let { model ->
            model.init(getPageTag())
            model.setProductType(origin)
            model.setListener(this)
            // Observers are attached only when the context resolves to a lifecycle owner;
            // otherwise the model is initialized but its data is never watched.
            context?.let { context ->
                LifecycleUtils.getLifecycleOwner(context)?.let { owner ->
                    model.loading.observe(owner) { show ->
                        if (show) {
                            showLoading(true)
                        } else {
                            dismissDialog()
                            // 价格未加载成功时，等待网络恢复后重新连接
                            if (getViewModel()?.isPriceLoaded() != true) {
                                registerNetReceiver()
                            }
                        }
                    }
                    model.tipState.observe(owner) { success ->
                        if (success) {
                            // The host activity receives result code 10087 on success, and the
                            // page closes whether or not the tip reports success.
                            activity?.setResult(10087)
                        }
                        closeCallback?.invoke()
                    }
                    model.success.observe(owner) { success ->
                        if (success) {
                            activity?.let {
                                model.onPaySuccess()
                            }
                        }
                    }
                }
            }
            model.postAnnualPriceItem()
        }

        // The count is raised before the log is built, so withShowCount includes this show.
        SubscriptionLogger.incrementShowCount()
        SubscriptionLogger.newBuilder()
            .item("subscription_page")
            .action("show")
            .state("init").refer(origin).withSkuInfo(getBillingConfig()).withShowCount().send()

        // 连接商店服务
        bindBillingService()

        // Dialog ready reports a persuade show, confirm runs the subscribe flow and cancel closes
        // the page, the same handlers the persuade screen uses.
        retainDialog = context?.let {
            BillingRetainDialog(it).apply {
                payConfig = getBillingConfig()
                source = origin ?: ""
                readyListener = { reportPersuadeShowV2() }
                confirmListener = { onPersuadeButtonClick() }
                cancelListener = { onPersuadeCloseClick() }
            }
        }

        // Marks the premium entry once; later visits leave the flag as it is.
        if (!AccountPrefs.getInstance().isEditEnterPremium) {
            AccountPrefs.getInstance().setEditEnterPremium(true)
        }
    }

    /**
     * 判断是否需要弹出留存弹窗
     */
    protected fun showRetainIfNeeded(): Boolean {
        if (retainDialog == null) {
            return false
        }
        val config = getBillingConfig()
        // Both the stored preference and the config's persuadePage switch must allow it, and the
        // countdown time is stamped before anything is shown.
        if (TempPreferences.shouldShowRetainDialog() && config.persuadePage) {
            val retainBean = buildRetainBean()
            TempPreferences.setSubscribeCountdownTime(System.currentTimeMillis())

            val context = context
            // A non-empty scene opens the persuade activity and pauses the carousel; otherwise the
            // dialog shows the same bean. Both branches return true.
            if (hasPersuadeSource() && context != null) {
                //  展示persuade
                showPersuadeAndWaitResult(context, retainBean)
                reportPersuadeShowV2()
                getCarouselView()?.stopAutoScroll()
            } else {
                // 展示保留弹窗
                retainDialog?.apply {
                    billingInfo = retainBean
                    show()
                }
            }
            return true
        }
        return false
    }

    /**
     * With a trial longer than zero days and btn2ShowFree set, the default save title and try
     * texts stay. A trial without btn2ShowFree adds a "period / unit price" line and uses the
     * no-free texts. No trial uses the no-free texts without a price, and a missing detail keeps
     * the defaults.
     */
    private fun buildRetainBean(): RetainLogicBean {
        var showPrice = false
        var priceText = ""
        var retainTitle = ResourceUtils.getString4(R.string.pdf_pay_member_subscribe_save_title)
        var buyText = ResourceUtils.getString4(R.string.pdf_pay_member_subscribe_save_try)
        payInfo?.detail?.let {
            val info = SubscriptionInfo(it)
            if (info.getFreeTrialPeriod().totalDays > 0) {
                if (getBillingConfig().btn2ShowFree) {
                    // 保留默认文案
                } else {
                    // show price
                    showPrice = true
                    priceText = String.format(
                        ResourceUtils.getString4(R.string.pdf_pay_member_billing_price_title),
                        info.getPeriodLabel(),
                        info.unitPriceText
                    )
                    retainTitle =
                        ResourceUtils.getString4(R.string.pdf_pay_member_subscribe_save_no_free_title)
                    buyText =
                        ResourceUtils.getString4(R.string.pdf_pay_member_subscribe_save_no_free_try)
                }
            } else {
                retainTitle =
                    ResourceUtils.getString4(R.string.pdf_pay_member_subscribe_save_no_free_title)
                buyText =
                    ResourceUtils.getString4(R.string.pdf_pay_member_subscribe_save_no_free_try)
            }
        }
        return RetainLogicBean(showPrice, priceText, retainTitle, buyText)
    }

    private fun hasPersuadeSource(): Boolean {
        return PersuadeUtils.currentScene().isNotEmpty()
    }

    override fun onDone() {
        // The successful show is logged with the view model's btn2 item, not with this fragment's
        // selection.
        val product = viewModel?.btn2Item?.get()?.payInfo
        SubscriptionLogger.newBuilder()
            .item("subscription_page")
            .action("show")
            .stateFlag(true)
            .refer(origin)
            .subOrderId(product?.skuName)
            .skuId(product?.skuId)
            .withSkuInfo(getBillingConfig())
            .withShowCount()
            .send()
    }

    override fun onItemClick(data: ProductBadge?, v: View?, position: Int) {

    }

    override fun onItemLongClick(data: ProductBadge?, v: View?, position: Int) {

    }

    override fun configImmersionBar(immersionBar: ImmersionBar?) {
        immersionBar?.hideBar(BarHide.FLAG_HIDE_BAR)?.fullScreen(true)
    }

    override fun dismissDialog() {
        super.dismissDialog()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 10003 is the request code that startLogin passes for login method 1; the default login's
        // 10010 is not handled here.
        if (requestCode == 10003) {
            var code = ""
            var pass = true
            var ext = ""
            if (resultCode == Activity.RESULT_OK) {
                // A blocked billing state is treated as an existing membership: the host gets
                // 10087 and the page closes without purchasing.
                if (EditorBillingHelper.isBillingBlocked()) {
                    // 已经是会员
                    activity?.setResult(10087)
                    closeCallback?.invoke()
                    ext = "is member"
                } else {
                    val skuDetails = selectedPayInfo
                    val userId = AccountPrefs.getInstance().accountEmail
                    if (viewModel != null && skuDetails != null && activity != null && !userId.isNullOrEmpty()) {
                        startPay(skuDetails, userId)
                        ext = "go billing"
                    } else {
                        // The first failing check is named, in the same order as the condition
                        // above.
                        ext = if (viewModel == null) {
                            "model is null"
                        } else if (skuDetails == null) {
                            "payinfo is null"
                        } else if (activity == null) {
                            "activity is null"
                        } else if (userId.isNullOrEmpty()) {
                            "userId is null"
                        } else {
                            "else if null"
                        }
                    }
                }
            } else {
                val errorText = data?.extras?.getString("error")
                val errorCode = data?.extras?.getInt("code")
                // An error code of 5 with text "x" gives "5:x"; missing extras give "null:null".
                code = "$errorCode:$errorText"
                pass = false
            }
            SubscriptionLogger.newBuilder().item("login_state")
                .action("result")
                .stateFlag(pass)
                .error(code)
                .extra(ext)
                .refer(origin).subOrderId(orderId).skuId(product).withSkuInfo(getBillingConfig()).withShowCount()
                .send()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads the config, origin, login permission flag and ad banner flag; missing booleans
        // default to false.
        if (arguments != null) {
            this.billingConfig =
                arguments?.getSerializable("billing_config_bean") as? PayConfig
            this.origin = arguments?.getString("origin")
            this.loginRequestPermission =
                arguments?.getBoolean("_key_login_request_permission") ?: false
            this.showAdBanner = arguments?.getBoolean("showAdBanner") ?: false
        }

        viewModel = LifecycleUtils.obtainViewModel(this, BillingViewModel::class.java)
        // The model is given the config right away, before initBillingView runs.
        viewModel?.setMemberGroup(getBillingConfig())
        viewModel?.setListener(this)

        try {
            // The launcher is registered on the host activity. Registration throws once that
            // activity has reached STARTED, and then loginLauncher stays null.
            loginLauncher = this.activity?.registerForActivityResult(
                ActivityResultContracts.StartActivityForResult()
            ) {
                if (it?.resultCode == Activity.RESULT_OK) {
                    if (it.data?.hasExtra("const_result_buy") == true) {
                        // 用户点击了persuade页的订阅按钮
                        onPersuadeButtonClick()
                        getCarouselView()?.startAutoScroll()
                    } else if (it.data?.hasExtra("const_result_cancel") == true) {
                        // The close handling is posted 200 ms later instead of running at once.
                        MainHandler.getInstance().postDelayed({ onPersuadeCloseClick() }, 200L)
                    }
                }
            }
        } catch (e: Throwable) {
            // 注册失败时launcher保持为空
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (netReceiver != null) {
            context?.let {
                netReceiver?.unregister(it)
            }
            netReceiver = null
        }
        // The model's listeners are removed, then two local broadcasts announce that the pay page
        // finished before the close click is logged.
        viewModel?.unregisterListeners()

        LocalBroadcastManager.getInstance(AppContextHolder.getContext2())
            .sendBroadcast(Intent("local_broadcast_pay_finish"))
        LocalBroadcastManager.getInstance(AppContextHolder.getContext2())
            .sendBroadcast(Intent("local_broadcast_all_file_permission"))

        SubscriptionLogger.reportClick(
            "close_btn",
            origin,
            "",
            orderId,
            product,
            getBillingConfig()
        )

        // The launcher is released because it was registered on the activity, which can outlive
        // this fragment.
        loginLauncher?.unregister()
    }


    private fun onPersuadeButtonClick() {
        SubscriptionLogger.reportEvent(
            "persuade_btn",
            "click",
            origin,
            persuadePage,
            "",
            orderId,
            product,
            getBillingConfig()
        )
        // The pay checks run first, and the sku is recorded afterwards.
        checkPayState()
        // 记录用户点击订阅按钮时的sku
        viewModel?.setSelectedSku("persuade_btn")
    }

    private fun onPersuadeCloseClick() {
        SubscriptionLogger.reportEvent(
            "persuade_close_btn",
            "click",
            origin,
            persuadePage,
            "",
            orderId,
            product,
            getBillingConfig()
        )
        closeCallback?.invoke()
    }

    private fun reportPersuadeShowV2() {
        SubscriptionLogger.reportEvent(
            "persuade_page",
            "show",
            origin,
            persuadePage,
            "",
            orderId,
            product,
            billingConfig
        )
    }

    private var loginLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * A null launcher shows nothing, yet showRetainIfNeeded still reports the screen as shown; the
     * result is handled by the callback set in onCreate.
     */
    private fun showPersuadeAndWaitResult(context: Context, retainBean: RetainLogicBean) {
        loginLauncher?.launch(
            Intent(context, NewRetainActivity::class.java).apply {
                putExtra("retain_dialog_show_price_bean", retainBean)
            }
        )
    }

    override fun onPrimaryAction(v: View?, skuDetails: SkuChoice?) {
        // When the model retries the purchase, the click is consumed and the selection stays
        // unchanged.
        if (viewModel?.retryPurchase() == true) {
            return
        }
        selectedPayInfo = skuDetails
        // Only stores the choice and notifies the subclass; no purchase starts here.
        onPayInfoUpdated()
    }

    protected open fun onPayInfoUpdated() {}

    override fun onSecondaryAction(v: View?, skuDetails: SkuChoice?) {
        if (viewModel?.retryPurchase() == true) {
            return
        }
        selectedPayInfo = skuDetails
        onPayInfoUpdated()
    }

    /**
     * Serializable so it can travel as an intent extra to the persuade activity.
     */
    data class RetainLogicBean(
        val showPrice: Boolean,
        val priceText: String,
        val retainTitle: String,
        val buyText: String
    ) : Serializable

    /**
     * 发起登录
     * @param loginMethod 登录方式，1 走 launchLogin，其余走默认登录
     */
    private fun startLogin(loginMethod: Int) {
        val origin = origin
        val orderId = orderId
        val product = product
        val config = getBillingConfig()
        // The click and the request are logged before the activity check, so a detached fragment
        // logs a request followed by a failed result.
        SubscriptionLogger.newBuilder()
            .item("login_btn")
            .action("click")
            .refer(origin)
            .subOrderId(orderId)
            .skuId(product)
            .withSkuInfo(config)
            .withShowCount()
            .send()
        SubscriptionLogger.newBuilder()
            .item("login_state")
            .action("request")
            .extra("login page: $loginMethod")
            .refer(origin)
            .subOrderId(orderId)
            .skuId(product)
            .withShowCount()
            .withSkuInfo(config)
            .send()
        val activity = activity
        if (activity == null) {
            SubscriptionLogger.newBuilder()
                .item("login_state")
                .action("result")
                .stateFlag(false)
                .error("activity is null")
                .refer(origin)
                .subOrderId(orderId)
                .skuId(product)
                .withShowCount()
                .withSkuInfo(config)
                .send()
            return
        }
        // Method 1 uses request code 10003, which onActivityResult resumes into a purchase; any
        // other value uses 10010.
        if (loginMethod == 1) {
            AppInfo.launchLogin(activity, "subscription", 1, 10003, loginRequestPermission)
        } else {
            AppInfo.launchDefaultLogin(activity, 10010)
        }
    }

    protected open fun checkPayState() {
        val orderId = orderId
        val product = product
        val config = getBillingConfig()
        // One builder is reused, and each send first resets its action and state; later checks run
        // only when the earlier ones pass.
        val checkPayStateLog = SubscriptionLogger.newBuilder()
            .item("check_pay")
            .refer(origin)
            .subOrderId(orderId)
            .skuId(product)
            .withSkuInfo(config)
            .withShowCount()
        checkPayStateLog.action("request").send()
        if (!NetworkUtils.isNetworkAvailable(AppContextHolder.getContext2(), true)) {
            checkPayStateLog.action("result").stateFlag(false)
                .error("no net")
                .send()
            return
        }

        if (viewModel?.retryPurchase() == true) {
            checkPayStateLog.action("result").stateFlag(false)
                .error("sku info retry")
                .send()
            return
        }
        // A logged-out user with vipLoginSingle 1 is logged with error "go login:1" and sent to
        // login with request code 10003.
        val loginType: Int = CloudControlManager.getInstance().getConfig(TrialModel::class.java).vipLoginSingle
        if (!AppInfo.isLoggedIn()) {
            checkPayStateLog.action("result").stateFlag(false)
                .error("go login:$loginType")
                .send()
            startLogin(loginType)
            return
        }

        // Reading payInfo may create the choice through createPayInfo when nothing was selected
        // yet.
        val skuDetails = payInfo
        if (skuDetails == null) {
            checkPayStateLog.action("result").stateFlag(false)
                .error("payinfo is null")
                .send()
            return
        }

        val userId = AccountPrefs.getInstance().accountEmail
        if (userId.isNullOrEmpty()) {
            checkPayStateLog.action("result").stateFlag(false)
                .error("userId is null")
                .send()
            return
        }

        // An empty error is logged for a passing check right before the purchase starts.
        checkPayStateLog.action("result").stateFlag(true).error("").send()
        startPay(skuDetails, userId)
    }

}

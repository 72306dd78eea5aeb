/*
 * Wraps a PayController and fans its billing events out to three copy-on-write listener sets, so
 * listeners can be added or removed during a dispatch. initBilling must run first: it creates the
 * controller, registers this object on it through three setters and connects billing. On any
 * connection result it queries existing purchases, which it logs as analytics events, and the
 * products of the given group. Product lists are cached per key in mSkuGroups. getProducts returns
 * the cached list and starts a query when the list is missing or empty and none is pending;
 * onSuccess or onError clears that pending flag.
 */
package cn.norvavio.pdf.pay

import android.app.Activity
import android.os.Bundle
import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.BaseConfig
import cn.norvavio.base.util.thread.MainThreadRunner
import cn.norvavio.pdf.pay.billing.callback.OrderCallback
import cn.norvavio.pdf.pay.billing.callback.PayStateListener
import cn.norvavio.pdf.pay.billing.callback.ProductQueryCallback
import cn.norvavio.pdf.pay.purchase.PayController
import cn.norvavio.pdf.pay.google.billing.callback.ResultCallback
import cn.norvavio.pdf.pay.google.billing.callback.StateCallback
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductRequest
import cn.norvavio.pdf.pay.commonPay.google.billing.model.PurchaseInfo
import cn.norvavio.pdf.pay.membership.PermitInfo
import cn.norvavio.pdf.pay.membership.SkuDetail
import cn.norvavio.pdf.pay.billing.SkuChoice
import cn.norvavio.pdf.pay.utils.Billing
import cn.norvavio.pdf.pay.utils.MemberUtils
import cn.norvavio.pdf.share.AccountPrefs
import cn.norvavio.pdf.share.analytics.Analytics
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.jvm.JvmOverloads

class StatusReporter @JvmOverloads constructor(private val testMode: Boolean = false) :
    PayStateListener, ProductQueryCallback, StateCallback {

    /**
     * Null until initBilling runs; most calls then do nothing, while isMember throws in
     * non-release builds and launchPurchase always throws.
     */
    private var mSkuController: PayController? = null
    /**
     * Filled by onSuccess under its skuId and read by getProducts with a group name, so a cache
     * hit needs the two to match.
     */
    private val mSkuGroups = HashMap<String?, List<SkuDetail>?>()
    private val mPurchaseListeners = CopyOnWriteArraySet<StateCallback>()
    private val mErrorListeners = CopyOnWriteArraySet<ProductQueryCallback>()
    private val mPayListeners = CopyOnWriteArraySet<PayStateListener>()

    /**
     * True from queryGroup until onSuccess or onError, so getProducts never starts a second query
     * while one is pending.
     */
    private val querying = AtomicBoolean(false)

    private fun queryPurchases(notifyStatus: Boolean) {
        val context = AppContextHolder.context2
        mSkuController?.queryProductDetails(context, QueryCallback(notifyStatus, this))
    }

    /**
     * Sends one "purchase_record" event per purchase, each carrying shared account and membership
     * fields. Permit times come from MemberUtils.checkPermit only when an account email is stored;
     * otherwise both times are 0 and error is null.
     */
    private fun recordPurchases(purchases: List<PurchaseInfo?>?) {
        val userEmail = AccountPrefs.getInstance().getAccountEmail()
        var info: PermitInfo? = null
        var e: Throwable? = null
        if (!userEmail.isNullOrEmpty()) {
            val events = MemberUtils.checkPermit(userEmail)
            info = events.first
            e = events.second
        }
        val localTime = System.currentTimeMillis()
        val member = info?.getLongExpireTime() ?: 0L
        val now = info?.getLongNowTime() ?: 0L
        val error = e?.message
        val isMember = Billing.isBillingEnabled()

        val total = purchases?.let {
            // Example: a null or empty list becomes [null], which gives one event with only the
            // shared fields; two purchases give two events.
            if (it.isEmpty()) listOf<PurchaseInfo?>(null) else it
        } ?: listOf<PurchaseInfo?>(null)
        for (purchase in total) {
            val params = Bundle()

            if (null != purchase) {
                params.putString("orderId", purchase.getPurchaseToken())
                params.putString("sku", purchase.getOrderId())
                // A missing purchase time becomes 0 and a missing state becomes -1.
                params.putLong("purchaseTime", purchase.getPurchaseTime() ?: 0L)
                params.putInt("purchaseState", purchase.getPurchaseState() ?: -1)
                params.putString("developerPayload", purchase.getSku())

                params.putBoolean("acknowledged", purchase.getAutoRenewing())
                params.putBoolean("autoRenewing", purchase.getAcknowledged())
                params.putString("obfuscatedAccountId", purchase.getReceipt())
                params.putString("obfuscatedProfileId", purchase.getExtraInfo())
            }

            params.putLong("memberTime", member)
            params.putLong("memberNowTime", now)
            params.putLong("localTime", localTime)
            params.putBoolean("isMember", isMember)
            params.putString("userID", userEmail)
            params.putString("error", error)
            Analytics.sendEvent("purchase_record", params)
        }

    }

    override fun onPaySuccess() {
        for (listener in mPayListeners) {
            listener.onPaySuccess()
        }
    }

    override fun onPurchaseStart() {
        mPayListeners.forEach {
            it.onPurchaseStart()
        }
    }

    override fun onStart() {
        for (listener in mPurchaseListeners) {
            listener.onStart()
        }
    }

    override fun onRequestReady(request: ProductRequest?) {
        for (listener in mPurchaseListeners) {
            listener.onRequestReady(request)
        }
    }

    override fun onError(errorCode: Int, errorMsg: String?) {
        // The flag is cleared before listeners run, so a listener may call getProducts and start a
        // new query.
        querying.set(false)
        for (listener in mErrorListeners) {
            listener.onError(errorCode, errorMsg)
        }
    }

    override fun onPayError(errorCode: Int, errorMsg: String) {
        mPayListeners.forEach {
            it.onPayError(errorCode, errorMsg)
        }
    }

    override fun onQueryStart() {
        mPayListeners.forEach {
            it.onQueryStart()
        }
    }

    override fun onQueryEnd() {
        mPayListeners.forEach {
            it.onQueryEnd()
        }
    }

    override fun onSuccess(code: Int, msg: String?, skuId: String?, skuDetails: List<SkuDetail>?) {
        querying.set(false)
        if (skuDetails != null) {
            // A null list is not cached, so the next getProducts for that key queries again if
            // nothing is pending.
            mSkuGroups[skuId] = skuDetails
        }
        for (listener in mErrorListeners) {
            listener.onSuccess(code, msg, skuId, skuDetails)
        }
    }

    class QueryCallback(
        val needNotifyStatus: Boolean,
        val reporter: StatusReporter
    ) : OrderCallback {
        /**
         * Purchases are logged only when the query asked for status notification, and the logging
         * is posted to the main thread.
         */
        override fun onOrdersLoaded(purchases: MutableList<PurchaseInfo>?) {
            if (needNotifyStatus) {
                MainThreadRunner.runOnMainUI {
                    reporter.recordPurchases(purchases)
                }
            }
        }

    }

    fun addPurchaseListener(callback: StateCallback) {
        mPurchaseListeners.add(callback)
    }

    fun addErrorListener(callback: ProductQueryCallback) {
        mErrorListeners.add(callback)
    }

    fun addPayListener(callback: PayStateListener) {
        mPayListeners.add(callback)
    }


    /**
     * Without initBilling this throws in non-release builds and returns false in release builds.
     */
    fun isMember(): Boolean {
        val controller = mSkuController
        if (controller == null && !BaseConfig.IS_RELEASE) {
            throw RuntimeException("must billing init")
        }
        return controller?.isBillingAvailable(AppContextHolder.context2) ?: false
    }

    fun queryGroup(groupName: String) {
        querying.set(true)
        mSkuController?.payBySkuId(AppContextHolder.context2, groupName)
    }

    @JvmOverloads
    fun getProducts(groupName: String = ""): List<SkuDetail>? {
        val products: List<SkuDetail>? = mSkuGroups[groupName]
        // Example: getProducts("vip") with nothing cached and no pending query calls
        // queryGroup("vip") and returns null. The list reaches callers later through onSuccess on
        // the error listeners.
        if (products.isNullOrEmpty() && !querying.get()) {
            queryGroup(groupName)
        }
        return products
    }

    fun initBilling(groupId: String?) {
        val context = AppContextHolder.context2
        val controller = PayController(testMode)
        mSkuController = controller
        controller.setStateListener(this)
        controller.setResultListener(this)
        controller.setPayCallback(this)
        // The connection result code is not checked, so both queries run after any result.
        controller.connectBilling(context, object : ResultCallback {
            override fun onResult(resultCode: Int, msg: String?) {
                queryPurchases(true)
                queryGroup(groupId ?: "")
            }

        })
    }

    fun launchPurchase(activity: Activity, userId: String, payInfo: SkuChoice) {
        // Throws IllegalStateException when initBilling has not run.
        checkNotNull(mSkuController) { "must call init" }
        mSkuController?.pay(activity, userId, payInfo)
    }

    fun removePurchaseListener(callback: StateCallback) {
        mPurchaseListeners.remove(callback)
    }

    fun removeErrorListener(callback: ProductQueryCallback) {
        mErrorListeners.remove(callback)
    }

    fun removePayListener(callback: PayStateListener) {
        mPayListeners.remove(callback)
    }
}

package cn.norvavio.pdf.pay.billing.report

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import androidx.core.content.edit
import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.AppContextHolder.isDebuggable
import cn.norvavio.base.util.Logger
import cn.norvavio.base.util.formatDate
import cn.norvavio.pdf.pay.commonPay.google.billing.model.Period
import cn.norvavio.pdf.pay.membership.OrderInfo as MembershipOrderInfo
import cn.norvavio.pdf.pay.membership.OrderInfo.OrderInfoResponse
import cn.norvavio.pdf.pay.utils.MemberUtils
import cn.norvavio.pdf.share.analytics.Analytics
import cn.norvavio.pdf.share.analytics2.AnalyticsReporter
import cn.norvavio.pdf.share.network.http.callback.JsonCallback
import cn.norvavio.pdf.share.network.http.callback.listener.DefaultRequestListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import cn.norvavio.pdf.share.network.http.call.Call
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 上报试用/订阅事件，并定时向服务端查询尚未上报的订单。
 */
object BillingReporter {
    private val tag = BillingReporter::class.java.name
    /**
     * Created lazily by sendCheckMessage on first use and reused afterwards.
     */
    private var handlerThread: HandlerThread? = null
    private var handler: Handler? = null
    /**
     * Set just before the server request and cleared by every QueryOrderCallback outcome, so
     * queryOrders returns early while a request is pending.
     */
    private val queryInProgress = AtomicBoolean(false)

    data class OrderInfo(val skuDetails: SkuDetails, val purchase: Purchase) {
        companion object OrderStore {

            /**
             * Returns null unless the stored SKU JSON parses and both the purchase JSON and its
             * signature are present and non-empty; a partially stored record yields null.
             */
            fun loadOrder(wpsOrderId: String): OrderInfo? {
                val context = AppContextHolder.context2
                val prefs = context.getSharedPreferences("billing_record", Context.MODE_PRIVATE)
                val purchaseJson = prefs.getString(wpsOrderId.originalJsonKey, null)
                val purchaseSig = prefs.getString(wpsOrderId.signatureKey, null)
                val skuDetailsJson = prefs.getString(wpsOrderId.skuDetailsKey, null)
                // Malformed stored SKU JSON is turned into null instead of propagating the
                // exception.
                val skuDetails = skuDetailsJson?.let {
                    try {
                        SkuDetails(it)
                    } catch (e: Throwable) {
                        null
                    }
                }
                val purchase = if (purchaseJson.isNullOrEmpty() ||
                    purchaseSig.isNullOrEmpty()
                ) null else Purchase(
                    purchaseJson,
                    purchaseSig
                )
                return if (skuDetails != null && purchase != null) {
                    OrderInfo(skuDetails, purchase)
                } else null
            }

            /**
             * For id "A1" these give "A1_PURCHASE_ORIGINAL_JSON", "A1_PURCHASE_SIGNATURE" and
             * "A1_SKU_DETAILS_JSON".
             */
            private val String.originalJsonKey: String
                get() = "${this}_PURCHASE_ORIGINAL_JSON"
            private val String.signatureKey: String
                get() = "${this}_PURCHASE_SIGNATURE"
            private val String.skuDetailsKey: String
                get() = "${this}_SKU_DETAILS_JSON"
        }

        // Only stages removals on the caller's editor; nothing is written until the caller's edit
        // block is applied.
        fun removeFromPrefs(spEditor: SharedPreferences.Editor) {
            val orderId = purchase.accountIdentifiers?.obfuscatedAccountId
            if (orderId.isNullOrEmpty()) {
                if (isDebuggable()) Logger.warn(
                    tag,
                    "remove but ${purchase.orderId} obfuscatedAccountId is null"
                )
                return
            }

            spEditor.remove(orderId.originalJsonKey)
            spEditor.remove(orderId.signatureKey)
            spEditor.remove(orderId.skuDetailsKey)
        }

        fun saveToPrefs(spEditor: SharedPreferences.Editor) {
            val orderId = purchase.accountIdentifiers?.obfuscatedAccountId
            if (orderId.isNullOrEmpty()) {
                if (isDebuggable()) Logger.warn(
                    tag,
                    "save but ${purchase.orderId} obfuscatedAccountId is null"
                )
                return
            }
            spEditor.putString(orderId.originalJsonKey, purchase.originalJson)
            spEditor.putString(orderId.signatureKey, purchase.signature)
            spEditor.putString(orderId.skuDetailsKey, skuDetails.originalJson)
        }
    }

    /**
     * Runs on the billing_check_report thread, so queryOrders runs there when a MESSAGE_CHECK
     * fires. Other message codes are consumed without action.
     */
    private val messageCallback = Handler.Callback {
        return@Callback when (it.what) {
            MESSAGE_CHECK -> {
                queryOrders()
                true
            }
            else -> true
        }
    }

    init {
        queryOrders()
    }

    /**
     * Queues the next check four hours out, but only while some ids are still waiting in the
     * "orders" set.
     */
    private fun scheduleIfPendingOrders() {
        val context = AppContextHolder.context2
        val prefs = context.getSharedPreferences("billing_record", Context.MODE_PRIVATE)
        val orders = prefs.getStringSet("orders", null)
        if (orders.isNullOrEmpty()) return
        sendCheckMessage(MESSAGE_CHECK, TimeUnit.HOURS.toMillis(4))
    }

    /**
     * A delay of 0 posts the message at once; any other value posts it that many milliseconds
     * later.
     */
    private fun sendCheckMessage(what: Int, delayed: Long) {
        val handler = handler ?: run {
            val thread = HandlerThread("billing_check_report")
            handlerThread = thread
            thread.start()
            Handler(thread.looper, messageCallback)
        }.also { handler = it }
        if (delayed == 0L) {
            handler.sendEmptyMessage(what)
        } else {
            handler.sendEmptyMessageDelayed(what, delayed)
        }
    }

    /**
     * Passes the set of pending ids to the callback, which uses it to match server orders against
     * locally stored trials.
     */
    private fun queryOrders() {
        if (queryInProgress.get()) return
        if (isDebuggable()) Logger.info(
            tag,
            "query order start: ${(System.currentTimeMillis()).formatDate()}"
        )
        val context = AppContextHolder.context2
        val prefs = context.getSharedPreferences("billing_record", Context.MODE_PRIVATE)
        val orders = prefs.getStringSet("orders", null)
        if (orders.isNullOrEmpty()) {
            if (isDebuggable()) Logger.debug(
                tag,
                "There is no order to be reported, just exit"
            )
            return
        }
        // Raised only after confirming there is work, so an empty set never leaves the flag stuck
        // at true.
        queryInProgress.set(true)
        val callback = QueryOrderCallback(orders, DefaultRequestListener())
        MemberUtils.queryOrderByUser(callback)
    }

    fun release() {
    }

    private fun cancelMessages(what: Int) {
        handler?.removeMessages(what)
    }

    /**
     * Sends the trial to three sinks: the tracker's start-trial report, a "start_freetrial" event,
     * and a "billing_report" event with status "freetrial".
     */
    private fun reportFreeTrial(
        sku: String, price: Double, currency: String, orderId: String, wpsOrderId: String,
        period: String
    ) {
        AnalyticsReporter.EventTracker.reportStartTrial(sku, price, currency, orderId, period)
        val bundle = Bundle().apply {
            putString("status", "freetrial")
            putString("sku", sku)
            putDouble("price", price)
            putString("currency", currency)
            putString("orderId", orderId)
            putString("wpsOrderId", wpsOrderId)
            putString("period", period)
        }
        AnalyticsReporter.EventTracker.trackEvent("start_freetrial", bundle)
        Analytics.sendEvent("billing_report", bundle)
    }

    private fun reportSubscription(
        sku: String, price: Double, currency: String, orderId: String, wpsOrderId: String,
        period: String
    ) {
        // Maps the period unit to an event name; for example "month" gives "monthly_subscription",
        // and any other unit gives "unknown_subscription".
        val event = when (period) {
            "week" -> "weekly_subscription"
            "month" -> "monthly_subscription"
            "year" -> "yearly_subscription"
            else -> "unknown_subscription"
        }
        AnalyticsReporter.EventTracker.reportSubscribe(sku, price, currency, orderId, period)
        val bundle = Bundle().apply {
            putString("status", "subscribe")
            putString("sku", sku)
            putDouble("price", price)
            putString("currency", currency)
            putString("orderId", orderId)
            putString("wpsOrderId", wpsOrderId)
            putString("period", period)
        }
        AnalyticsReporter.EventTracker.trackEvent(event, bundle)
        // Each subscription fires both the period-specific event and a generic
        // "complete_subscription" event, plus the "billing_report" event.
        AnalyticsReporter.EventTracker.trackEvent("complete_subscription", bundle)
        Analytics.sendEvent("billing_report", bundle)
    }

    /**
     * Sends one "launch_billing" event describing the context in which the billing page was
     * opened.
     */
    fun reportLaunchBilling(
        gdpr: Boolean, guidepage: Boolean, skuGroup: String, contentTag: String,
        billingStyle: String
    ) {
        Analytics.sendEvent("launch_billing", Bundle().apply {
            putBoolean("gdpr", gdpr)
            putBoolean("guidepage", guidepage)
            putString("sku_group", skuGroup)
            putString("content_tag", contentTag)
            putString("billing_style", billingStyle)
        })
    }

    /**
     * Only the first SKU of the purchase is compared. On a mismatch nothing is reported or stored,
     * and no check is scheduled.
     */
    fun reportPurchase(skuDetails: SkuDetails, purchase: Purchase, isRestore: Boolean) {
        if (skuDetails.sku != purchase.skus[0]) {
            if (isDebuggable()) Logger.info(
                tag,
                "sku diff: ${skuDetails.sku} != ${purchase.skus[0]}"
            )
            return
        }
        val sku = purchase.skus[0]
        val wpsOrderId = purchase.accountIdentifiers?.obfuscatedAccountId
        val orderId = purchase.orderId
        // Micros to whole units; for example 4990000 becomes 4.99.
        val price = skuDetails.priceAmountMicros / 1000_000.0
        val currency = skuDetails.priceCurrencyCode
        val freePeriod = Period(skuDetails.freeTrialPeriod)
        val period = Period(skuDetails.subscriptionPeriod)
        // Trial end is purchaseTime plus the trial days plus one extra day; for example, a 3-day
        // trial bought at time T expires at T + 4 days.
        val freeExpiration =
            purchase.purchaseTime + TimeUnit.DAYS.toMillis(freePeriod.totalDays.toLong() + 1)
        if (isDebuggable()) Logger.info(
            tag, """
                    check report: 
                    orderId: $orderId
                    sku: $sku
                    price: $price
                    currency: $currency
                    freeDays: ${freePeriod.totalDays}
                    freeExpirationTime: ${freeExpiration.formatDate()}
            """.trimIndent()
        )
        val context = AppContextHolder.context2
        val prefs = context.getSharedPreferences("billing_record", Context.MODE_PRIVATE)
        // Copied into a new mutable set because the set returned by SharedPreferences must not be
        // modified in place.
        var orders = HashSet<String?>(prefs.getStringSet("orders", null) ?: emptySet())
        // Treated as a paid subscription when restoring, when there is no trial, or when the trial
        // window has passed. For example, a 7-day trial bought 9 days ago takes this branch.
        if (isRestore || (freePeriod.totalDays <= 0 || freeExpiration <= System.currentTimeMillis())) {
            if (isDebuggable()) {
                Logger.info(tag, "report subscribe: $orderId")
            }
            reportSubscription(
                sku,
                price,
                currency,
                orderId,
                wpsOrderId ?: "unknown",
                period.unitName
            )
            val orderInfo = OrderInfo(skuDetails, purchase)
            // The id and its stored purchase data are removed in one edit, so later server checks
            // stop looking for this order.
            orders.remove(wpsOrderId)
            prefs.edit {
                putStringSet("orders", orders)
                orderInfo.removeFromPrefs(this)
            }
        } else {
            // A trial is reported only once per id; repeat calls while the id is stored do
            // nothing.
            if (!orders.contains(wpsOrderId)) {
                if (isDebuggable()) {
                    Logger.info(tag, "report start trial: $orderId")
                }
                reportFreeTrial(
                    sku,
                    price,
                    currency,
                    orderId,
                    wpsOrderId ?: "unknown",
                    period.unitName
                )
                val orderInfo = OrderInfo(skuDetails, purchase)
                prefs.edit {
                    orderInfo.saveToPrefs(this)
                    orders.add(wpsOrderId)
                    putStringSet("orders", orders)
                }
                // Replaces any queued check with one 20 seconds out, so the server is asked soon
                // after the trial starts.
                cancelMessages(MESSAGE_CHECK)
                // 20s
                sendCheckMessage(MESSAGE_CHECK, 20000L)
            }
        }
        // Runs after both branches and adds the four-hour follow-up whenever ids remain.
        scheduleIfPendingOrders()
    }

    /**
     * Receives the server's order list and resolves pending trials. orderIds is the set of pending
     * ids captured when the query began.
     */
    private class QueryOrderCallback(
        private val orderIds: Set<String>,
        listener: DefaultRequestListener
    ) : JsonCallback<OrderInfoResponse>(listener) {
        /**
         * A null response or a code other than 200 is ignored, but the in-progress flag is still
         * cleared.
         */
        override fun onSuccess(response: OrderInfoResponse?) {
            if (response != null && response.code == 200) {
                processOrders(response.data)
            }

            queryInProgress.set(false)
        }

        /**
         * Clears the flag so a later scheduled check can start a new query.
         */
        override fun onError(call: Call, i: Int) {
            queryInProgress.set(false)
            if (isDebuggable()) Logger.debug(
                tag,
                "query order error: $i"
            )
        }

        override fun onFailure(call: Call, e: Exception) {
            super.onFailure(call, e)
            queryInProgress.set(false)
            if (isDebuggable()) Logger.debug(
                tag,
                "query order error: ${e.message}"
            )
        }

        /**
         * An order counts when it is ORDER_COMPLETE, has a paid price above zero, and its id is
         * pending with stored data. Each match is reported as a restore, which removes it and
         * schedules the next check itself, so this method reschedules only when nothing was
         * reported.
         */
        private fun processOrders(orders: List<MembershipOrderInfo>?) {
            var reported = false
            orders?.forEach { order ->
                val status = order.status
                val orderId = order.orderId
                val realPayPrice = order.realPayPrice
                if (isDebuggable())
                    // The server timestamps are in seconds and are multiplied by 1000 to get
                    // milliseconds for formatting.
                    Logger.info(
                        tag, "orderId=$orderId status=$status" +
                                " createTm=${(order.createTm * 1000L).formatDate()}" +
                                " payTm=${(order.payTm * 1000L).formatDate()}" +
                                " updateTm=${(order.updateTm * 1000L).formatDate()}" +
                                " showPayPrice=${order.showPayPrice}" +
                                " realPayPrice=$realPayPrice cart=${order.cartInfoString}"
                    )

                if (status == "ORDER_COMPLETE" && realPayPrice > 0 && orderIds.contains(orderId)) {
                    OrderInfo.loadOrder(orderId)?.apply {
                        reportPurchase(this.skuDetails, this.purchase, true)
                        reported = true
                    }
                }
            }
            if (!reported) {
                scheduleIfPendingOrders()
            }
        }
    }

    /**
     * The only message code the handler acts on; it is used both to post checks and to cancel
     * them.
     */
    private const val MESSAGE_CHECK = 1
}

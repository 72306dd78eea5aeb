/*
 * Sends subscription analytics events and keeps a per-day count of how often the subscription
 * dialog was shown, stored in a private SharedPreferences file. Callers get a builder from
 * newBuilder(), chain setters that copy non-null strings into a Bundle, and finish with send(),
 * which adds the login style if missing and passes the Bundle to Analytics as a "subscription"
 * event. The reportClick, reportDetailed and reportEvent wrappers map a PayConfig and loose
 * strings onto that builder. The daily count sits under a key built from the local date:
 * incrementShowCount raises it, and showCount feeds it into show_times.
 */
package cn.norvavio.pdf.pay.view.editor.utils

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle

import cn.norvavio.base.AppContextHolder
import cn.norvavio.pdf.login.session.LoginManager
import cn.norvavio.pdf.pay.membership.PayConfig
import cn.norvavio.pdf.share.analytics.Analytics

import java.text.SimpleDateFormat
import java.util.Date

/**
 * 订阅埋点上报，并按天记录订阅弹框的展现次数
 */
object SubscriptionLogger {
    private const val PREFS_NAME = "_sp_subscribe_file"

    /**
     * Before any increment today the key is absent and this reads 1; after the first increment the
     * stored value is 1, after the second 2. The key is rebuilt from the current date on every
     * read.
     */
    private val showCount: Int
        /**
         * 获取当前订阅弹框的展现次数
         */
        get() = if (!prefs.contains(dailyKey())) 1 else prefs.getInt(dailyKey(), 0)

    @JvmStatic
    fun newBuilder(): SubscriptionLogBuilder {
        return SubscriptionLogBuilder()
    }

    /**
     * Looked up from the application context on each access rather than kept in a field.
     */
    private val prefs: SharedPreferences
        get() = AppContextHolder.getContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * 自增当前订阅弹框的展现次数
     */
    fun incrementShowCount() {
        // getInt defaults to 0, so the first call of a day stores 1; apply() updates the in-memory
        // preferences at once, so a following showCount read already sees the new value.
        val prefs = prefs
        prefs.edit()
                .putInt(dailyKey(), prefs.getInt(dailyKey(), 0) + 1)
                .apply()
    }

    /**
     * One key per calendar day, "k_" plus the local date as yyyy-MM-dd, so a new day starts a new
     * count.
     */
    private fun dailyKey(): String {
        return "k_" + todayDate()
    }

    @SuppressLint("SimpleDateFormat")
    private fun todayDate(): String {
        return SimpleDateFormat("yyyy-MM-dd").format(Date().time)
    }

    @Deprecated("", ReplaceWith("Builder"))
    @JvmOverloads
    @JvmStatic
    fun reportClick(
            item: String, refer: String?, subOrderId: String? = null, subSelected: String? = null, skuId: String? = null, payConfig: PayConfig? = null
    ) {
        // Always sends action "click"; group, style tag, billing style and period come from
        // payConfig and are left out when it is null.
        reportDetailed(item, "click", refer, payConfig?.groupName, subOrderId, payConfig?.styleTag, payConfig?.billingStyle, payConfig?.btn2SkuType, showCount.toString(), subSelected, skuId)
    }

    @JvmStatic
    fun reportEvent(item: String, action: String, refer: String?, extra: String?, subOrderId: String?, subSelected: String?, skuId: String?, selected: PayConfig?) {
        // This path does not call addLoginStyle itself; send() adds it because no login_style was
        // set.
        newBuilder()
                .item(item)
                .action(action)
                .refer(refer)
                .skuGroup(selected?.groupName)
                .subOrderId(subOrderId)
                .contentTag(selected?.styleTag)
                .style(selected?.billingStyle)
                .subPeriod(selected?.btn2SkuType)
                .showTimes(showCount.toString())
                .subSelected(subSelected)
                .skuId(skuId)
                .extra(extra)
                .send()
    }

    @Deprecated("", ReplaceWith("Builder"))
    fun reportDetailed(item: String, action: String, refer: String?, subGroup: String?, subOrderId: String?,
                       contentTag: String?, style: String?, subPeriod: String?, showTimes: String, subSelected: String? = null, skuId: String? = null,
                       state: String? = null, error: String? = null) {
        newBuilder()
                .item(item).action(action)
                .refer(refer).skuGroup(subGroup)
                .subOrderId(subOrderId).contentTag(contentTag)
                .style(style).subPeriod(subPeriod)
                .showTimes(showTimes).subSelected(subSelected)
                .skuId(skuId).state(state).error(error).addLoginStyle()
                .send()
    }

    class SubscriptionLogBuilder {
        /**
         * Holds only non-null strings, and a key set twice keeps the last value, so state() and
         * stateFlag(), or showTimes() and withShowCount(), overwrite each other.
         */
        private val params = Bundle()

        fun action(action: String?): SubscriptionLogBuilder {
            return put("action", action)
        }

        fun addLoginStyle(): SubscriptionLogBuilder {
            // With no last login config, loginStyle gets null and nothing is stored.
            val lastConfig = LoginManager.getLastLoginConfig()
            loginStyle(lastConfig?.let { it.googleLoginStyle + "-" + it.googleLoginSilent })
            return this
        }

        fun contentTag(contentTag: String?): SubscriptionLogBuilder {
            return put("content_tag", contentTag)
        }

        fun error(error: String?): SubscriptionLogBuilder {
            return put("error", error)
        }

        /**
         * 额外参数
         */
        fun extra(extra: String?): SubscriptionLogBuilder {
            return put("extra", extra)
        }

        fun item(item: String?): SubscriptionLogBuilder {
            return put("item", item)
        }

        fun loginStyle(value: String?): SubscriptionLogBuilder {
            return put("login_style", value)
        }

        fun put(key: String, value: String?): SubscriptionLogBuilder {
            if (value != null) {
                params.putString(key, value)
            }
            return this
        }

        fun refer(refer: String?): SubscriptionLogBuilder {
            return put("refer", refer)
        }

        fun send() {
            // If the login config is null the key is still missing afterwards and the event goes
            // out without it.
            if (!params.containsKey("login_style")) {
                addLoginStyle()
            }
            // 发送事件
            Analytics.sendEvent("subscription", params)
        }

        fun showTimes(showTimes: String?): SubscriptionLogBuilder {
            return put("show_times", showTimes)
        }

        fun skuGroup(skuGroup: String?): SubscriptionLogBuilder {
            return put("sku_group", skuGroup)
        }

        fun skuId(skuId: String?): SubscriptionLogBuilder {
            return put("sku_id", skuId)
        }

        fun state(state: String?): SubscriptionLogBuilder {
            return put("state", state)
        }

        fun stateFlag(success: Boolean): SubscriptionLogBuilder {
            return put("state", success.toString())
        }

        fun style(style: String?): SubscriptionLogBuilder {
            return put("style", style)
        }

        fun subOrderId(subOrderId: String?): SubscriptionLogBuilder {
            return put("sub_order_id", subOrderId)
        }

        fun subPeriod(subPeriod: String?): SubscriptionLogBuilder {
            return put("sub_period", subPeriod)
        }

        fun subSelected(selected: String?): SubscriptionLogBuilder {
            return put("sub_selected", selected)
        }

        fun withShowCount(): SubscriptionLogBuilder {
            // Reads the count when this is called, not when send() runs.
            return put("show_times", showCount.toString())
        }

        fun withSkuInfo(payConfig: PayConfig?): SubscriptionLogBuilder {
            return skuGroup(payConfig?.groupName)
                    .contentTag(payConfig?.styleTag)
                    .style(payConfig?.billingStyle)
                    .subPeriod(payConfig?.btn2SkuType)
        }
    }

    /**
     * Runs once, on first use of the object; it can use prefs and dailyKey despite appearing last
     * because both are computed getters, not fields initialised in order.
     */
    init {
        // 如果没有当天的数据，把所有的数据清空
        if (!prefs.contains(dailyKey())) {
            prefs.edit().clear().apply()
        }
    }
}

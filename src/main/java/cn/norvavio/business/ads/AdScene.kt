package cn.norvavio.business.ads

import androidx.lifecycle.Observer
import cn.norvavio.base.util.Logger
import cn.norvavio.base.util.formatDate
import cn.norvavio.business.AdReporter
import cn.norvavio.business.BusinessAdSdk
import cn.norvavio.business.adutil.PreferenceStore
import cn.norvavio.business.strategy.AdStrategy
import cn.norvavio.business.strategy.AdStrategyManager
import cn.norvavio.pdf.share.util.PreferenceHelper
import java.util.Calendar
import java.util.Date

/**
 * Base class for building an ad scene.
 *
 *
 * This base class provides the following features:
 *
 *
 *  * Automatically bind strategy configuration.
 *  * [canShow]
 *  * [getTodayShowCount]
 *  * etc...
 *
 * @param T the strategy type.
 */
abstract class AdScene<T : AdStrategy>(val sceneName: String, val placeId: String, val strategyId: String) {
    private var strategyObserver: Observer<Boolean>? = null
    protected var strategy: T? = null

    /**
     * Registers the refresh observer only once per scene, but each call still returns a new
     * strategy from createStrategy.
     */
    open fun bindStrategy(): T {
        if (strategyObserver == null) {
            val observer = Observer<Boolean> { onRefresh() }
            strategyObserver = observer
            AdStrategyManager.firebaseEnabled.observeForever(observer)
        }
        return createStrategy()
    }

    abstract fun createStrategy(): T
    abstract fun onRefresh()

    protected fun getTodayShowCount(record: Boolean = false): Int {
        val now = Date()
        val dateTime = Calendar.getInstance()
        dateTime.time = now
        val dayOfYear = dateTime[Calendar.DAY_OF_YEAR]

        // The stored value packs the day of year and the count: count * 1000 + dayOfYear.
        // If the stored day is not today, nothing has been shown today yet.
        val storedVal = PreferenceStore.getInt(sceneName + "-today_show_count", 0)
        // A stored 3125 means day 125 with 3 shows. The default 0 gives day 0, which never matches
        // DAY_OF_YEAR (it starts at 1), so a fresh install counts 0.
        val storedDay = storedVal % 1000
        var storedCount = storedVal / 1000
        // With record set, the count is bumped and written back, e.g. 3125 on day 125 becomes
        // 4125.
        if (record) {
            storedCount++
            val newVal = if (storedDay == dayOfYear) {
                storedCount * 1000 + dayOfYear
            } else {
                // First show of a new day: count 1
                storedCount = 1
                1000 + dayOfYear
            }
            PreferenceStore.putInt(sceneName + "-today_show_count", newVal)
        } else return if (storedDay == dayOfYear) {
            storedCount
        } else {
            0
        }
        return storedCount
    }

    protected fun log(message: String) {
        if (BusinessAdSdk.isDebug()) {
            Logger.log(TAG, "ad [$sceneName] $message")
        }
    }

    /**
     * Returns whether you can display an advertisement in the current scenario.
     */
    fun canShow(): Boolean {
        // A failure is reported only when the ad is blocked. A missing reason is sent as
        // "unknown".
        val result = checkShowConditions()
        if (!result.first) {
            // Report why the ad can't be shown
            AdReporter.reportFailure(sceneName, placeId, "error", result.second ?: "unknown", null)
        }
        return result.first
    }

    /**
     * Returns whether the advertisement can be displayed under the current scenario. If not, also the reason.
     */
    protected open fun checkShowConditions(): Pair<Boolean, String?> {
        log("check ad start")
        // Calling bindStrategy here keeps the observer registered even if no ad has been shown
        // yet.
        val strategy = bindStrategy()
        val now = System.currentTimeMillis()

        // First check whether the user is a member of VIP
        if (BusinessAdSdk.isPrivilege()) {
            log("check: but is member")
            return Pair(false, "is member")
        }

        // Switch disabled
        if (!strategy.switchEnabled) {
            log("check: but switch false")
            return Pair(false, "switch false")
        }
        // If install_time was never stored, this is measured from 0, so the install delay has
        // already passed.
        val installMillis = now - PreferenceHelper.getInstance().getLong("install_time", 0L)

        // At the beginning of the installation
        if (strategy.delayMillis > 0 && installMillis < strategy.delayMillis) {
            log("check: but in install interval")
            return Pair(false, "install interval")
        }

        // In a day, the number of times limit is exceeded.
        val todayShowCount = getTodayShowCount()
        // True only when maxCount is at least 1 and today's count has reached it. A maxCount of 0
        // or less means no daily limit.
        if (strategy.maxCount in 1..todayShowCount) {
            log("check: but max count")
            return Pair(false, "max count")
        }
        val lastShowTime = PreferenceStore.getLong(sceneName + "-last_show_time", 0L)

        // Interval
        if (strategy.intervalMillis > 0 && now - lastShowTime < strategy.intervalMillis) {
            log("check: but in interval")
            return Pair(false, "interval")
        }
        return Pair(true, null)
    }

    /**
     * Record this advertisement and will recalculate the number or time for displaying advertisements.
     */
    protected fun recordShow() {
        val now = System.currentTimeMillis()
        // The count is recorded before the time, and both writes go through apply.
        val count = getTodayShowCount(true)
        PreferenceStore.edit().putLong(sceneName + "-last_show_time", now).apply()
        log("todayShowCount=" + count + ", last show time: " + formatDate(now))
    }

    var listener: AdSceneListener? = null

    interface AdSceneListener {
        /**
         * The advertisement is loaded successfully and ready to be displayed.
         */
        fun onLoad(adKey: String)

        fun onShow(adKey: String)
        fun onClose(adKey: String)
        fun onError(adKey: String, message: String?)
        fun onClick(adKey: String)
    }

    companion object {
        val TAG = "Scene"
    }
}

/*
 * Runs two ad requests at once for one placement, a flow item and a bidding item, and gives the
 * caller whichever loaded ad has the higher eCPM. requestAd creates both items through the
 * subclass's createAdItem, starts them with one shared load listener and schedules a timeout.
 * Every item result goes into checkRequest, which waits until neither item is pending, or the
 * timeout fires, and then reports onLoaded or onError at most once. requestSeq and hasReturned
 * keep stale timeouts and late results from reporting again. Subclasses forward the shown ad's
 * impression, click and close through onAdImpression, onAdClicked and onAdClosed, and an
 * impression also reports the bidding outcome.
 */
package cn.norvavio.business.ad

import android.app.Activity
import android.content.Context
import cn.norvavio.base.util.Logger
import cn.norvavio.business.AdReporter
import cn.norvavio.business.BusinessAdSdk
import com.norvavio.overseaad.s2s.util.KThreadUtil
import com.norvavio.overseaad.s2s.util.TrackingUtil
import java.lang.ref.SoftReference
import java.util.concurrent.TimeUnit

/**
 * @brief 广告加载提供者
 */
abstract class AdLoader<T> {
    companion object AdLogger {
        /**
         * Two hours, 7,200,000 ms, read by CachedAd.isExpired through getCacheTimeout.
         */
        private var cacheTimeoutMillis = TimeUnit.HOURS.toMillis(2)
        // 缓存最长时间
        fun getCacheTimeout():Long {
            return cacheTimeoutMillis
        }
        /**
         * Writes only when BusinessAdSdk.isDebug() is true, so a caller's own isDebug check merely
         * skips building the message.
         */
        fun log(info: String) {
            if (BusinessAdSdk.isDebug()) {
                Logger.debug("AdProvider", info)
            }
        }
    }
    /**
     * Typed wrappers so an eCPM or DSP value can't be passed where another float or string is
     * expected.
     */
    @JvmInline
    value class Ecpm(val value: Float)
    @JvmInline
    value class Dsp(val value: String)
    // desc: ad load item
    abstract class AdItem<T>(
        protected val sceneName: String,
        private val config: String?,
    ) {
        companion object AdItemHelper {}
        /**
         * Set to 2 on both success and error, and to 3 by reset; checkRequest treats 0 and 1 as
         * pending, so an item that stays there holds the result until the timeout.
         */
        var state = 0 // 0: 准备; 1: loading; 2: loaded; 3: reset
            protected set
        var ad: T? = null
            protected set
        protected var placeId = ""
            private set
        private var errorMessage: String? = null
        private var loadListener: AdLoadListener<T>? = null
        /**
         * A soft reference, so the item doesn't keep the context alive; once it has been cleared,
         * startRequest fails the load with "context is null".
         */
        protected var contextRef = SoftReference<Context?>(null)
            private set
        protected val extras: MutableMap<String, Any> = HashMap()
        fun getError() = errorMessage
        /**
         * Context, placement and listener are stored first because startRequest and the success
         * and error paths read them.
         */
        fun startLoad(context: Context, placeId: String, listener: AdLoadListener<T>) {
            this.contextRef = SoftReference(context)
            this.placeId = placeId
            this.loadListener = listener
            startRequest(config, sceneName)
        }
        /**
         * Drops the context, listener and extras so later callbacks no longer reach the loader;
         * the base version keeps ad and errorMessage.
         */
        open fun reset() {
            state = 3
            contextRef = SoftReference(null)
            loadListener = null
            extras.clear()
        }
        abstract fun isInvalid(ad: T): Boolean
        abstract fun destroyAd(ad: T)
        abstract fun getDsp(): String?
        abstract fun getAdInfo(): AdInfo?
        abstract fun getEcpm(): Ecpm?
        abstract fun getPlacementId(): String?
        protected open fun startRequest(config: String?, sceneName: String): Boolean {
            val context = contextRef.get()
            if (context == null) {
                finishWithError("context is null")
                return false
            }
            if (BusinessAdSdk.isDebug()) {
                log("[${sceneName}:${placeId}]: start request: config=$config")
            }
            return true
        }
        protected fun onRequestFailed(error: String) {
            if (BusinessAdSdk.isDebug()) {
                log("[${sceneName}:${placeId}]: request fail: config=${config}, error=$error")
            }
            finishWithError(error)
        }
        /**
         * A null ad ends in an error. An ad that isInvalid accepts is destroyed, with no callback
         * and no state change, so the loader waits for the other item or the timeout. Otherwise
         * state becomes 2, ad is kept and the listener is told.
         */
        protected fun onRequestSucceeded(ad: T?, config: String?) {
            if (BusinessAdSdk.isDebug()) {
                log("[${sceneName}:${placeId}]: request Success: config=$config, ad=$ad")
            }
            if (ad == null) {
                finishWithError("loaded, but ad is null")
                return
            }
            if (isInvalid(ad)) {
                destroyAd(ad)
                return
            }
            state = 2
            this.ad = ad
            loadListener?.onLoaded(ad)
        }
        /**
         * Keeps the message for getError, which checkRequest joins into its flow|bidding error
         * text.
         */
        protected fun finishWithError(errorInfo: String) {
            if (BusinessAdSdk.isDebug()) {
                log("[${sceneName}:${placeId}]: request error: config=${config}, ad=$ad")
            }
            state = 2
            errorMessage = errorInfo
            loadListener?.onError(errorInfo)
        }
    }

    /**
     * Holds one ad for a key with the time it was stored. timestamp starts at 0, so an entry that
     * never stored counts as expired, and clear drops the ad but keeps the timestamp.
     */
    open class CachedAd<AdProvider, Ad>(val adKey: String, val provider: AdProvider) {
        open fun clear() {
            ad = null
        }
        var ad: Ad? = null
            private set
        private var timestamp: Long = 0
        fun store(newAd: Ad) {
            this.timestamp = System.currentTimeMillis()
            this.ad = newAd
        }
        open fun isEmpty(): Boolean = ad == null
        open fun hasAd(): Boolean = ad != null
        /**
         * Example: stored at t and checked at t plus 7,200,000 ms, the difference equals the
         * timeout, which already counts as expired.
         */
        fun isExpired(): Boolean {
            return System.currentTimeMillis() - timestamp >= getCacheTimeout()
        }
    }

    private var isReady: Boolean = false
    private var started: Boolean = false
    /**
     * Set once checkRequest has reported, so the other item's callback and the timeout do nothing
     * for this request.
     */
    private var hasReturned: Boolean = false
    /**
     * Raised by each requestAd and each release; the timeout closure only acts if its captured
     * value still matches. Example: request 1 gets seq 1, release makes it 2, and request 1's
     * timeout is ignored.
     */
    @Volatile
    private var requestSeq: Int = 0
    protected var context: Context? = null
        private set
    protected var listener: AdEventListener<T>? = null
        private set
    private var flowItem: AdItem<T>? = null
    private var biddingItem: AdItem<T>? = null
    protected var currentItem: AdItem<T>? = null
        private set
    /**
     * Holds the DSP and eCPM of the item checkRequest picked, which may be the bidding item;
     * biddingPair always describes the bidding item. Both feed trackBidding.
     */
    private var flowPair: Pair<Dsp?, Ecpm?>? = null
    private var biddingPair: Pair<Dsp?, Ecpm?>? = null
    protected var sceneName = ""
        private set
    protected var placeId = ""
        private set

    /**
     * Every loader construction applies the SDK's GDPR settings before any request.
     */
    init {
        BusinessAdSdk.applyGdprSettings()
    }

    protected fun checkRequest(timeout: Boolean = false) {
        log("[${sceneName}:${placeId}]: check request: timeout=${timeout}")
        if (hasReturned) {
            log("[${sceneName}:${placeId}]: check request: but has returned")
            return
        }
        val bidItem = biddingItem
        val flowItem = this.flowItem
        // Without a timeout, it waits while either item is at state 0 or 1; a null item doesn't
        // count as pending. On timeout it decides with whatever has arrived.
        if (!timeout) {
            if ((bidItem?.state == 1)
                || (bidItem?.state == 0)
                || (flowItem?.state == 1)
                || (flowItem?.state == 0)
            ) {
                log("[${sceneName}:${placeId}]: check request: flow state=${flowItem?.state}, bidding state=${bidItem?.state}")
                return
            }
        }
        var priorityAd = flowItem?.ad
        var biddingAd = bidItem?.ad
        // A missing item or eCPM counts as -1000, so any real eCPM above that beats it.
        val flowEcpm = flowItem?.getEcpm()?.value ?: -1000f
        val biddingEcpm = bidItem?.getEcpm()?.value ?: -1000f
        log("[${sceneName}:${placeId}]: check request: flowEcpm=${Ecpm(flowEcpm)}, biddingEcpm=${Ecpm(biddingEcpm)}")
        // ecpm 相同时 flow 广告优先
        var ad: T? = priorityAd
        var selectedItem = flowItem
        // Example: flow 1.5 and bidding 2.0 make 1.5 >= 2.0 false, so bidding wins; at 2.0 each,
        // flow keeps it. Only the winning item's ad is checked below.
        if (!(flowEcpm >= biddingEcpm)) {
            ad = biddingAd
            selectedItem = bidItem
        }
        if (ad != null) {
            this.flowPair = selectedItem?.getDsp()?.let { Dsp(it) } to selectedItem?.getEcpm()
            this.biddingPair = bidItem?.getDsp()?.let { Dsp(it) } to bidItem?.getEcpm()
            this.currentItem = selectedItem
            this.listener?.onLoaded(ad)
        } else {
            // A timeout with no winner reports "timeout"; otherwise both recorded errors are
            // joined as flow:<error>|bidding:<error>, and null is printed for an item without one.
            if (timeout) {
                this.listener?.onError("timeout")
            } else {
                this.listener?.onError("flow:${flowItem?.getError()}|bidding:${bidItem?.getError()}")
            }
        }
        hasReturned = true
    }

    /**
     * Raising requestSeq disarms the pending timeout. Items are reset before being dropped so
     * their callbacks stop reaching the loader; listener and hasReturned stay as they are.
     */
    open fun release() {
        requestSeq++
        this.currentItem = null
        flowItem?.reset()
        flowItem = null
        biddingItem?.reset()
        biddingItem = null
    }

    /**
     * The tracking call needs all five values present and non-empty. The AdReporter report is sent
     * either way, with null in the text for any missing part.
     */
    private fun trackBidding() {
        val flowDsp = flowPair?.first?.value
        val flowEcpm = flowPair?.second?.value
        val biddingDsp = biddingPair?.first?.value
        val biddingEcpm = biddingPair?.second?.value
        val biddingPlacement = biddingItem?.getPlacementId()
        if (BusinessAdSdk.isDebug()) {
            log("[${sceneName}:${placeId}]: tracking bidding: $flowDsp($flowEcpm), $biddingDsp($biddingEcpm), $biddingPlacement")
        }
        if (!flowDsp.isNullOrEmpty() && flowEcpm != null
            && !biddingDsp.isNullOrEmpty() && biddingEcpm != null
            && !biddingPlacement.isNullOrEmpty()) {
            TrackingUtil.trackingBidding(flowDsp, flowEcpm, biddingDsp, biddingEcpm, biddingPlacement)
        }
        val adInfo = currentItem?.getAdInfo()
        AdReporter.reportBidding(sceneName, placeId, adInfo, mapOf("bidding" to "${flowDsp}(${flowEcpm})-${biddingDsp}(${biddingEcpm})"))
    }

    /**
     * Called by subclasses; passes the winning item's ad, or null before a winner is chosen or
     * after release.
     */
    fun onAdClosed() {
        log("[${sceneName}:${placeId}]: ad close:")
        listener?.onClose(currentItem?.ad)
    }

    fun onAdClicked() {
        log("[${sceneName}:${placeId}]: ad click:")
        listener?.onClick(currentItem?.ad)
    }

    /**
     * Each impression also sends the bidding report, so a repeated impression reports again.
     */
    fun onAdImpression() {
        log("[${sceneName}:${placeId}]: ad impression: ")
        listener?.onImpression(currentItem?.ad)
        trackBidding()
    }

    open fun loadAd(activity: Activity, placeId: String, ksoAdConfig: String, biddingConfig: String, sceneName: String,
                      listener: AdEventListener<T>, timeout: Long) {
        // Passes the application context, so the items never hold the activity.
        requestAd(activity.applicationContext, placeId, ksoAdConfig, biddingConfig, sceneName, listener, timeout)
    }

    open fun requestAd(context: Context, placeId: String, ksoAdConfig: String, biddingConfig: String, sceneName: String,
                           listener: AdEventListener<T>, timeout: Long) {
        // An empty config returns with no listener callback and leaves the previous request's
        // state as it was.
        if (ksoAdConfig.isEmpty() || biddingConfig.isEmpty()) {
            log("[${sceneName}:${placeId}]: flow or bidding config is null")
            return
        }
        var timeoutTime = timeout
        // Zero or negative becomes 10,000 ms.
        if (timeoutTime <= 0) {
            timeoutTime = 1000L * 10
        }
        log("[$sceneName:$placeId] start request: timeoutTime=$timeoutTime")
        this.sceneName = sceneName
        this.placeId = placeId
        this.context = context
        this.listener = listener
        // Per-request state is reset before the items start, so a callback that arrives during
        // startLoad sees the new request.
        currentItem = null
        isReady = false
        started = true
        hasReturned = false
        val seq = ++requestSeq
        // Both items share this listener, which ignores its argument; checkRequest reads each
        // item's own ad, state and error.
        val loadListener = object : AdLoadListener<T> {
            override fun onError(error: String?) {
                checkRequest()
            }
            override fun onLoaded(ad: T?) {
                checkRequest()
            }
        }
        // createAdItem may return null; a null item is then neither started nor waited for, and it
        // counts as having no ad.
        this.biddingItem = createAdItem(sceneName, biddingConfig, false)
        this.flowItem = createAdItem(sceneName, ksoAdConfig, true)
        this.biddingItem?.startLoad(context, placeId, loadListener)
        this.flowItem?.startLoad(context, placeId, loadListener)
        if (timeoutTime > 0) {
            // Runs on the UI thread after timeoutTime. The seq check skips it when a newer request
            // or a release has come since.
            KThreadUtil.runInUiThread({ if (seq == requestSeq) checkRequest(true) }, timeoutTime)
        }
    }

    /**
     * isFlow is true for the ksoAdConfig item and false for the bidding one; payload is the
     * matching config string.
     */
    abstract fun createAdItem(sceneName: String, payload: String?, isFlow: Boolean): AdItem<T>?
}

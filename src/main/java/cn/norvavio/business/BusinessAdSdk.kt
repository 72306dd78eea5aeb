/*
 * Wires the ad libraries to host-app settings and answers delegate queries. initialize must run
 * first: it stores the AdConfig and host delegate and injects this object into KofficeDelegate. It
 * then sets up the ad SDKs, applies GDPR defaults, starts the priority lookup against the
 * configured base URL, and fetches the advertising id on a background thread. After that, the
 * overridden delegate methods forward to the host delegate. When no delegate is set, they fall
 * back to allowing every scene and place and to signed-out, non-privileged answers.
 */
package cn.norvavio.business

import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.BaseConfig
import cn.norvavio.base.util.thread.BackgroundExecutor
import cn.norvavio.base.util.Logger
import cn.norvavio.business.adutil.AdInitializer
import cn.norvavio.business.consent.GdprConsent
import cn.norvavio.business.priority.AdPlatform
import cn.norvavio.business.priority.AdPriority
import com.facebook.ads.AdSettings
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.RequestConfiguration
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.mopub.KAd
import com.mopub.common.logging.MoPubLog
import com.mopub.common.util.AdConfigUtil
import com.norvavio.overseaad.s2s.KofficeDelegate
import com.norvavio.overseaad.s2s.util.S2SUtils
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale

object BusinessAdSdk: AdDelegate() {
    /**
     * Assigned only through setConfig; reading it before initialize or setConfig throws
     * UninitializedPropertyAccessException.
     */
    lateinit var config: AdConfig
        private set
    private val TAG: String = "Business"
    /**
     * True whenever the base build is not a release; it controls GAID logging, separately from
     * AdConfig.debugMode.
     */
    private val debug: Boolean = !BaseConfig.isRelease
    /**
     * Receives forwarded calls; while it is null, the overrides below return their fallback
     * values.
     */
    private var delegate: AdDelegate? = null

    /**
     * Calling it again replaces the stored config and delegate and repeats every SDK setup step.
     */
    @JvmStatic
    fun initialize(context: Context, config: AdConfig, delegate: AdDelegate) {
        val appContext = context.applicationContext
        if (config.debugMode) {
            MoPubLog.setLogLevel(MoPubLog.LogLevel.DEBUG)
        }

        // Config and delegate are stored before injection and SDK setup, so any delegate call made
        // during that setup finds them.
        setConfig(config)
        this.delegate = delegate
        KofficeDelegate.inject(this)
        KAd.init(appContext, "")
        AdConfigUtil.setAppKey(config.appKey)
        AdConfigUtil.setChannel(config.channel)
        applyGdprSettings()
        AdInitializer.init(appContext)
        S2SUtils.updateAdLocalCache()
        // The path brings its own leading slash, so a baseUrl with a trailing slash yields a
        // doubled slash in the query URL.
        val overseaDiscountUrl = "${config.baseUrl}/v1/adv/queryAdInfo?"
        AdPriority.init(appContext, true, config.packageName, overseaDiscountUrl, "GooglePlay")
        // Runs asynchronously; the GAID reaches AdConfigUtil only later, and only if the lookup
        // succeeds with a non-null id.
        requestGaid { AdConfigUtil.setGaid(it) }
        // Test devices are registered only when the config is in debug mode.
        if (config.debugMode) {
            registerGoogleTestDevice()
            registerFbTestDevice()
        }
    }

    /**
     * Any platform whose consent is still UNKNOWN is set to PERSONALIZED before the AdMob and
     * Facebook flags are read. The S2S platform gets the default but no flag.
     */
    fun applyGdprSettings() {
        val context = AppContextHolder.getContext2()
        val platforms = arrayOf(
            AdPlatform.AdMobPlatform,
            AdPlatform.FacebookPlatform,
            AdPlatform.S2SPlatform
        )
        for (platform in platforms) {
            setDefaultConsent(context, platform)
        }
        AdConfigUtil.setAdmobGdprOpen(GdprConsent.isPersonalized(context, AdPlatform.AdMobPlatform))
        AdConfigUtil.setFbGdprOpen(GdprConsent.isPersonalized(context, AdPlatform.FacebookPlatform))
    }

    private fun setDefaultConsent(context: Context, platform: AdPlatform) {
        if (GdprConsent.getConsentStatus(context, platform) == ConsentStatus.UNKNOWN) {
            GdprConsent.setConsentStatus(context, platform, ConsentStatus.PERSONALIZED)
        }
    }

    /**
     * The advertising id lookup must stay off the main thread, so it runs on BackgroundExecutor.
     * Any throwable is swallowed, so a failure simply skips the callback.
     */
    private fun requestGaid(callback: (String) -> Unit) {
        BackgroundExecutor.execute {
            try {
                val advertisingIdInfo = AdvertisingIdClient.getAdvertisingIdInfo(AppContextHolder.getContext2())
                val id = advertisingIdInfo.id
                val limitAdTrackingEnabled = advertisingIdInfo.isLimitAdTrackingEnabled
                if (isDebug()) {
                    Log.d(getTag(), "google ad id: $id, limitAdTrackingEnabled=$limitAdTrackingEnabled")
                }
                // Leaves the lambda without calling back when the id is null.
                callback(id ?: return@execute)
            } catch (e: Throwable) {
            }
        }
    }

    private fun registerFbTestDevice() {
        // If no hash is stored, only an error is logged.
        val deviceIdHash = AppContextHolder.getContext2().getSharedPreferences("FBAdPrefs", Context.MODE_PRIVATE).getString("deviceIdHash", null)
        if (deviceIdHash.isNullOrEmpty()) {
            Logger.error("test", "error: set fb ad device faild...")
        } else {
            AdSettings.addTestDevice(deviceIdHash)
        }
    }

    /**
     * Emulators hash the literal "emulator" and devices hash ANDROID_ID, giving the MD5 as
     * upper-case hex padded to 32 digits. Returns null when no id exists or MD5 is unavailable on
     * both tries.
     */
    private fun buildDeviceId(): String? {
        val deviceId: String? = if (Build.DEVICE.contains("generic")) "emulator" else {
            AppContextHolder.getContext2().contentResolver?.let { Settings.Secure.getString(it, "android_id") }
        }
        if (!deviceId.isNullOrEmpty()) {
            // Up to two attempts; the first successful digest returns straight out of
            // buildDeviceId.
            repeat(2, action = {
                try {
                    val messageDigest = MessageDigest.getInstance("MD5")
                    messageDigest.update(deviceId.toByteArray())
                    return String.format(Locale.US, "%032X", BigInteger(1, messageDigest.digest()))
                } catch (e: NoSuchAlgorithmException) {
                }
            })
        }
        return null
    }

    private fun registerGoogleTestDevice() {
        // Replaces the whole AdMob request configuration with one that lists only this device's
        // hashed id.
        MobileAds.setRequestConfiguration(RequestConfiguration.Builder().setTestDeviceIds(arrayListOf(buildDeviceId())).build())
    }

    /**
     * With no host delegate, every scene and place is allowed with a null string.
     */
    override fun checkScene(sceneName: String): Pair<Boolean, String?> {
        return delegate?.checkScene(sceneName) ?: (true to null)
    }

    override fun checkPlace(scene: String): Pair<Boolean, String?> {
        return delegate?.checkPlace(scene) ?: (true to null)
    }

    override fun getUserId(): String? {
        return delegate?.getUserId()
    }

    /**
     * A missing delegate counts as signed out and, below, as not privileged.
     */
    override fun isSignIn(): Boolean {
        return delegate?.isSignIn() ?: false
    }

    override fun isPrivilege(): Boolean {
        return delegate?.isPrivilege() ?: false
    }

    fun isDebug(): Boolean {
        return debug
    }

    fun getTag(): String {
        return TAG
    }
    fun setConfig(adConfig: AdConfig){
        config = adConfig
    }

    /**
     * The event is dropped silently when no delegate is set.
     */
    override fun reportAd2FB(event: String?, params: MutableMap<String, String>) {
        delegate?.reportAd2FB(event, params)
    }
}

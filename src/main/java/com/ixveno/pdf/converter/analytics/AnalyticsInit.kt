/*
 * Initializes the business ad SDK with an AdConfig and a delegate. Through the delegate the SDK
 * asks the app about scenes, places, subscription, sign-in and user id, and sends ad events into
 * analytics.
 */
package com.ixveno.pdf.converter.analytics

import android.os.Bundle
import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.BaseConfig
import cn.norvavio.business.AdConfig
import cn.norvavio.business.AdDelegate
import cn.norvavio.business.BusinessAdSdk
import cn.norvavio.business.editor.AdLayoutRegistry
import cn.norvavio.business.editor.InsAdBillingHelper
import cn.norvavio.pdf.login.session.LoginManager
import cn.norvavio.pdf.pay.utils.Billing
import cn.norvavio.pdf.share.analytics.Analytics
import com.ixveno.pdf.converter.ratedialog.RateHelper

object AnalyticsInit {
    fun initialize() {

        val config = AdConfig()
        config.debugMode = BaseConfig.debug
        config.appKey = "YOUR_APP_KEY"
        config.packageName = "107"
        config.baseUrl = "https://service.vendor.example"
        config.minInterval = AdLayoutRegistry.getBigImgLayout()
        config.maxInterval = AdLayoutRegistry.getBannerLayout()
        config.placeWeights = AdLayoutRegistry.getNativeLayouts()
        config.sceneWeights = AdLayoutRegistry.getBannerLayouts()

        BusinessAdSdk.initialize(AppContextHolder.getAppContext(), config, object : AdDelegate() {
            // Only the exit scene is gated. When the rate prompt is due, the ad is blocked with
            // the reason "show comment", so the rating dialog gets that slot. Every other scene is
            // allowed with no reason.
            override fun checkScene(sceneName: String): Pair<Boolean, String?> {
                val isExitScene = sceneName == "scene_page_exit"
                return if (isExitScene) {
                    val shouldShow = RateHelper.shouldShowRate()
                    return Pair(!shouldShow, if (shouldShow) "show comment" else null)
                } else {
                    Pair(true, null)
                }
            }

            override fun checkPlace(scene: String): Pair<Boolean, String?> {
                return InsAdBillingHelper.tryShowNativeBilling()
            }

            override fun isPrivilege(): Boolean {
                return Billing.isBillingEnabled()
            }

            // Sign-in and user id both read the current user from LoginManager, so no user means
            // signed out and a null id.
            override fun isSignIn(): Boolean {
                return LoginManager.getCurrentUser() != null
            }

            override fun getUserId(): String? {
                val account = LoginManager.getCurrentUser()
                return account?.userId
            }

            // Events without a name are dropped. Each info entry becomes a string extra of the
            // bundle, and null info sends an empty bundle.
            override fun reportAd2FB(eventName: String?, info: Map<String, String>?) {
                if (eventName.isNullOrEmpty()) return
                val bundle = Bundle().apply {
                    info?.forEach { (key, value) ->
                        putString(key, value)
                    }
                }
                Analytics.sendEvent(eventName, bundle)
            }
        })
    }
}

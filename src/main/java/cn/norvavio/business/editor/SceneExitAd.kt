/*
 * Keeps at most one exit interstitial in a companion slot, along with an action to run when the ad
 * flow ends. showExitAd creates the ad and requests it unless one already exists or canShow fails.
 * tryShowExitAd stores the caller's action and shows the held ad. ExitAdListener records the close
 * for InsAdBillingHelper and empties the slot on error or load.
 */
package cn.norvavio.business.editor

import android.app.Activity
import cn.norvavio.business.ads.AdScene
import cn.norvavio.business.ads.InterstitialAdManager

/**
 * 退出广告管理器：预加载插屏广告，点击「退出」时调用 tryShowExitAd() 展示。
 */
class SceneExitAd : InterstitialAdManager(
    sceneName = "scene_page_exit",
    placeId = "107106",
    strategyId = "scene_page_exit"
) {
    companion object {
        /**
         * This state is shared by every caller, so only one exit ad and one pending action exist
         * at a time.
         */
        private var currentExitAd: SceneExitAd? = null
        private var pendingAction: Runnable? = null

        /**
         * 若启用退出广告，则开始预加载
         */
        @JvmStatic
        fun showExitAd(activity: Activity) {
            if (currentExitAd != null) return
            val sceneAd = SceneExitAd()
            // The slot is filled before canShow, so clearExitAd releases this instance when it
            // cannot show.
            currentExitAd = sceneAd
            if (!sceneAd.canShow()) {
                clearExitAd()
                return
            }
            sceneAd.requestAd(activity, ExitAdListener(sceneAd))
        }

        /**
         * 用户点击退出时调用：有广告则展示，并记下 onDone 待广告流程结束后执行
         * @return 无广告时返回 false，否则返回展示结果
         */
        @JvmStatic
        fun tryShowExitAd(activity: Activity, onDone: Runnable?): Boolean {
            val ad = currentExitAd ?: return false
            // A second call replaces any earlier action, which then never runs.
            pendingAction = onDone
            return ad.showAdWithCallback(activity, null)
        }

        @JvmStatic
        fun clearExitAd() {
            // The pending action is dropped without running.
            pendingAction = null
            currentExitAd?.release()
            currentExitAd = null
        }

        private class ExitAdListener(private val sceneAd: SceneExitAd) :
            AdScene.AdSceneListener {

            override fun onClose(adKey: String) {
                // Recording the close lets the next showInsAdBilling offer the billing dialog for
                // this scene.
                InsAdBillingHelper.markInsClosed(sceneAd.sceneName)
            }

            override fun onError(adKey: String, errorMsg: String?) {
                clearExitAd()
            }

            override fun onLoad(adKey: String) {
                // Runs and drops the pending action, then releases the ad. After this,
                // tryShowExitAd returns false until showExitAd runs again.
                pendingAction?.run()
                pendingAction = null
                clearExitAd()
            }

            override fun onShow(adKey: String) {
            }

            override fun onClick(adKey: String) {
            }
        }
    }
}

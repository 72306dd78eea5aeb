/*
 * Runs the splash screen. It can play a timed logo animation first, then passes through optional
 * GDPR, guide and subscription pages, and finally starts MainActivity with details taken from the
 * launching intent. Each step class calls the next one and passes a chain flag: true means an
 * earlier page was shown and completed, and false means nothing was shown yet. The activity is
 * held by a SoftReference set in attachActivity, so every step that uses it checks for null first.
 * A cloud-control broadcast, the end of the logo animation and a push-readiness callback together
 * decide whether the logo timer may end early.
 */
package com.ixveno.pdf.converter.main.bootpage.splash

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import cn.norvavio.pdf.document.convert.IntentFileResolver
import cn.norvavio.pdf.pay.billing.report.BillingReporter
import cn.norvavio.pdf.pay.membership.PromotionCondition
import cn.norvavio.pdf.pay.utils.Billing
import cn.norvavio.pdf.share.analytics.Analytics
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager
import cn.norvavio.pdf.share.database.settings.TempPreferences
import cn.norvavio.pdf.share.push.PushLaunchActivity
import cn.norvavio.pdf.share.push.PushRouter
import cn.norvavio.pdf.share.state.ShareState
import cn.norvavio.pdf.share.ui.anim.AnimatorEndAdapter
import cn.norvavio.pdf.share.util.DensityUtil
import cn.norvavio.pdf.share.util.MainHandler
import cn.norvavio.pdf.share.util.ShareUtils
import com.ixveno.pdf.converter.MainActivity
import com.ixveno.pdf.converter.R
import java.lang.ref.SoftReference
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Call attachActivity before startSplashFlow or the launch methods; until then activityRef is null
 * and those methods return early or pass null on.
 */
class SplashViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Soft reference, so the activity can be cleared under memory pressure; each use re-reads
     * get() rather than caching the result.
     */
    private var activityRef: SoftReference<SplashActivity>? = null
    /**
     * Makes startSplashFlow run only once per view model, so a repeated call cannot build a second
     * page chain.
     */
    private var started = false
    /**
     * Used as the delay before the welcome content launches the main screen, and reported as the
     * string "1500".
     */
    val splashDurationMs = 1500L

    /**
     * Only a broadcast with tag "_t_firebase" and state 1 marks Firebase as ready; all other
     * broadcasts are ignored.
     */
    private val cloudReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) return
            val tag = intent.getStringExtra("_t_cloud_control_tag")
            val state = intent.getIntExtra("_t_cloud_control_state", 0)
            if ("_t_firebase" == tag && state == 1) {
                firebaseReady.set(true)
                readyLiveData.postValue(true)
            }
        }
    }

    /**
     * This flag and animationDone are set from a broadcast and from a posted runnable, and are
     * read in the ReadyNotifier callback.
     */
    private val firebaseReady = AtomicBoolean(false)
    private val animationDone = AtomicBoolean(false)
    /**
     * postValue is used because the receiver and the animation callback can fire off the main
     * thread; true is posted once for each of the two events.
     */
    internal val readyLiveData = MutableLiveData<Boolean>()

    /**
     * When set, launchMainActivity and prepareLaunchIntent both return before any push handling,
     * reporting or navigation.
     */
    var skipLaunch: Boolean = false

    fun onCleanup() {

    }

    /**
     * Same report as the one in showSplashContent, except that the second argument is true instead
     * of false.
     */
    fun reportColdStart() {
        SplashTracker.reportSplashResult(
            System.currentTimeMillis(),
            true,
            false,
            splashDurationMs.toString(),
            0,
            IntentFileResolver.checkStartAppRes(activityRef?.get())
        )
    }

    /**
     * Must receive the same activity that attachActivity registered the receiver with.
     */
    fun unbindCloudControl(activity: SplashActivity) {
        CloudControlManager.getInstance().unregisterReceiver(activity, cloudReceiver)
    }

    fun attachActivity(activity: SplashActivity) {
        activityRef = SoftReference(activity)
        activity.binding
        CloudControlManager.getInstance().registerReceiver(activity, cloudReceiver)
    }

    /**
     * Order matters here: the skip flag comes first, then a pending push intent takes over and
     * finishes the splash by itself, and only after that is MainActivity started with a fade.
     */
    fun launchMainActivity(interrupt2Billing: Boolean) {
        if (skipLaunch) return
        if (handlePushIntent()) return
        val activity = activityRef?.get() ?: return
        val intent = buildMainIntent(interrupt2Billing) ?: return
        activity.startActivity(intent)
        activity.overridePendingTransition(R.anim.anim_alpha_in, R.anim.anim_alpha_out)
        Analytics.reportPage("page_from_key", 22346)
        // The finish goes through the soft reference again, so it does nothing if the activity has
        // already been cleared.
        MainHandler.getInstance().postDelayed({ finishActivityLater() }, 400L)
    }

    private fun finishActivityLater() {
        activityRef?.get()?.finish()
    }

    /**
     * Returns true only when PushRouter builds an intent. That intent is started with a back route
     * to the main screen, and the splash is finished.
     */
    private fun handlePushIntent(): Boolean {
        val activity = activityRef?.get() ?: return false
        val intent = activity.intent
        // A missing launch intent finishes the activity but still returns false, so callers go on
        // to build the main intent.
        if (intent == null) {
            activity.finish()
            return false
        }
        val createIntent = PushRouter.createIntent(activity, "push", PushLaunchActivity::class.java)
        if (createIntent == null) {
            // When there is no push intent and launch_from equals this fixed string, the splash is
            // finished, yet false is still returned.
            if ("kingsoft.wps.office" == intent.getStringExtra("launch_from")) {
                activity.finish()
            }
            return false
        }
        createIntent.putExtra("push_back_url", "/main/MainActivity")
        activity.startActivity(createIntent)
        activity.finish()
        return true
    }

    /**
     * Chain order is logo animation (first launch only), then GDPR, guide, subscription, and the
     * check step. Example: GDPR is shown and accepted, so the guide step gets true; the guide is
     * skipped, so subscription gets true; subscription is skipped, so main opens directly with no
     * welcome content.
     */
    fun startSplashFlow(activity: SplashActivity) {
        if (started) return
        started = true

        // Without a binding no page can be shown, so the flow goes straight to the main screen.
        val binding = activity.binding ?: run {
            launchMainActivity(false)
            return
        }

        // GDPR/引导页 命中状态，上报埋点用
        var gdprShow = false
        // Both flags are captured by the step classes and set before BillingReporter reads them,
        // so the billing report shows which earlier pages appeared.
        var guideShow = false

        // This runs only when no page was shown in the chain. It shows the welcome layout and
        // launches main after splashDurationMs (1500 ms).
        val showSplashContent = Runnable {
            SplashTracker.reportSplashResult(
                System.currentTimeMillis(),
                false,
                false,
                splashDurationMs.toString(),
                0,
                IntentFileResolver.checkStartAppRes(activity)
            )
            binding.splashContent.removeAllViews()
            binding.splashContent.addView(
                LayoutInflater.from(activity).inflate(R.layout.activity_splash_welcome, null),
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            )
            MainHandler.getInstance().postDelayed({
                launchMainActivity(false)
            }, splashDurationMs)
        }

        val isThird = IntentFileResolver.hasExternalIntentData(activity)
        // refer is passed to every page-launch report in this flow.
        val refer = if (isThird) "third_app" else "icon"

        // 链路步骤1，订阅后的处理：直接进入主页或显示启动内容
        class CheckStep(private val showSplashContent: Runnable) {
            /**
             * The subscription check runs again here, after markNotFirstEnter, and its result
             * becomes the interrupt2Billing extra.
             */
            fun handle(chain: Boolean) {
                if (chain) {
                    launchMainActivity(SubscriptionSwitchCheck(activity).shouldShow())
                } else {
                    showSplashContent.run()
                }
            }
        }

        // 链路步骤2，订阅页判断和处理
        class SubscriptionStep(private val checkStep: CheckStep) {
            fun proceed(chain: Boolean) {
                if (SubscriptionSwitchCheck(activity).shouldShow()) {
                    SplashTracker.reportAppLaunch("subscription_page", refer, "")
                    val promotionCondition = PromotionCondition.fromSource("launch")
                    BillingReporter.reportLaunchBilling(
                        gdprShow,
                        guideShow,
                        Billing.getGroupName2(promotionCondition),
                        Billing.getStyleTag2(promotionCondition),
                        Billing.getBillingStyle2(promotionCondition)
                    )
                    // prepareLaunchIntent is evaluated while this page is being built. Its report
                    // and its delayed finish of the splash are therefore already posted before the
                    // page acts.
                    SubscriptionIntentPage(
                        activity,
                        "launch_first",
                        "launch",
                        prepareLaunchIntent(false),
                        Runnable {
                            TempPreferences.markNotFirstEnter(activity)
                            TempPreferences.markBillingFirstEnter(activity)
                        }
                    ).action()
                } else {
                    // The first-enter mark is written before the check step, so a later launch
                    // sees the updated preference.
                    TempPreferences.markNotFirstEnter(activity)
                    checkStep.handle(chain)
                }
            }
        }

        // 链路步骤3，引导页判断和处理，付费页
        class GuideStep(private val subscriptionStep: SubscriptionStep) {
            fun show(chain: Boolean) {
                if (GuidePageCheck(activity).shouldShow()) {
                    guideShow = true
                    SplashTracker.reportAppLaunch("guide_page", refer, "")
                    FunctionGuidePage(
                        activity,
                        binding.splashContent,
                        Runnable {
                            // Completing the guide always continues with chain true, so the final
                            // step skips the welcome content.
                            TempPreferences.markEndGuideProcessed(activity)
                            subscriptionStep.proceed(true)
                        }
                    ).action()
                } else {
                    subscriptionStep.proceed(chain)
                }
            }
        }

        // 链路步骤4，隐私政策页判断和处理，引导页
        // gdpr 几个页面的关系
        // {
        //    - 不触发GDPR逻辑: 显示 引导页 -> 付费页
        //    - 触发GDPR逻辑: 显示 GDPR页 -> 引导页 -> 付费页
        // }
        val gdprNext = GuideStep(SubscriptionStep(CheckStep(showSplashContent)))
        val gdprAction = Runnable {
            if (GdprCheck(activity).shouldShow()) {
                gdprShow = true
                SplashTracker.reportAppLaunch("gdpr_page", refer, "")
                // Only the page class differs between the two branches; both record consent and
                // continue with chain true.
                if (DeviceChecker.isCompatible()) {
                    GdprPage(activity, binding.splashContent,
                        Runnable {
                            TempPreferences.markGdprAgreed(activity)
                            gdprNext.show(true)
                        }
                    ).action()
                } else {
                    GdprConsentPage(activity, binding.splashContent,
                        Runnable {
                            TempPreferences.markGdprAgreed(activity)
                            gdprNext.show(true)
                        }
                    ).action()
                }
            } else {
                gdprNext.show(false)
            }
        }

        // 对应开机后到隐私政策的动画
        if (FirstLaunchCheck(activity).shouldShow()) {
            val logoAction = Runnable {
                var startTime = 0L
                val valueAnim = ValueAnimator.ofInt(0, 100).apply {
                    // 500 × 3 + 1800 = 3300 ms. This timer, not the logo animations, is what moves
                    // the flow on to gdprAction.
                    duration = 500L * 3 + 1800
                    addListener(object : AnimatorEndAdapter() {
                        override fun onAnimationStart(animation: Animator) {
                            startTime = System.currentTimeMillis()
                        }

                        // ValueAnimator.cancel() also delivers onAnimationEnd, so cancelling the
                        // timer starts gdprAction early.
                        override fun onAnimationEnd(animation: Animator) {
                            gdprAction.run()
                        }
                    })
                    start()
                }

                binding.splashContent.removeAllViews()
                val logoSplashView = LayoutInflater.from(activity).inflate(R.layout.activity_splash_logo, null)
                binding.splashContent.addView(
                    logoSplashView,
                    FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                )

                // The animations start in the first pre-draw pass, after the inflated layout has
                // been measured. The listener removes itself so they start only once.
                fun addAnim(splashView: View) {
                    splashView.viewTreeObserver!!.addOnPreDrawListener(
                        object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                splashView.viewTreeObserver!!.removeOnPreDrawListener(this)
                                var viewById: View? = splashView.findViewById(R.id.splash_logo_frame)
                                if (viewById != null) {
                                    ObjectAnimator.ofFloat(viewById, "alpha", 0f, 1.0f).apply {
                                        duration = 900L
                                        // The scale view is made visible only after the 900 ms
                                        // frame fade, which matches the scale set's startDelay.
                                        addListener(object : AnimatorEndAdapter() {
                                            override fun onAnimationEnd(animation: Animator) {
                                                super.onAnimationEnd(animation)
                                                val scaleView = splashView.findViewById<View>(R.id.splash_logo_scale)
                                                if (scaleView != null) {
                                                    scaleView.visibility = View.VISIBLE
                                                }
                                            }
                                        })
                                        start()
                                    }
                                }

                                viewById = splashView.findViewById(R.id.splash_logo_scale)
                                if (viewById != null) {
                                    AnimatorSet().apply {
                                        playTogether(
                                            ObjectAnimator.ofFloat(viewById, "alpha", 0f, 1.0f).apply {
                                                duration = 1000L
                                            },
                                            ObjectAnimator.ofFloat(viewById, "scaleX", 0.7f, 1.05f, 0.9f, 1f).apply {
                                                duration = 1000L
                                            },
                                            ObjectAnimator.ofFloat(viewById, "scaleY", 0.7f, 1.05f, 0.9f, 1f).apply {
                                                duration = 1000L
                                            }
                                        )
                                        startDelay = 900L
                                        start()
                                    }
                                }

                                viewById = splashView.findViewById(R.id.splash_logo_slide)
                                if (viewById != null) {
                                    ObjectAnimator.ofFloat(viewById, "alpha", 0f, 1.0f).apply {
                                        duration = 600L
                                        // The slide starts at 1900 ms, when the scale set ends,
                                        // and lasts 600 ms, so it finishes at about 2500 ms.
                                        startDelay = 1900L
                                        start()
                                    }
                                    ObjectAnimator.ofFloat(
                                        viewById,
                                        "translationY",
                                        0f,
                                        -DensityUtil.dpToPx(activity, 30f).toFloat()
                                    ).apply {
                                        duration = 600L
                                        startDelay = 1900L
                                        start()
                                        addListener(object : AnimatorEndAdapter() {
                                            override fun onAnimationEnd(animation: Animator) {
                                                super.onAnimationEnd(animation)
                                                // About 300 ms after the slide ends (around 2800
                                                // ms), animationDone is set and readiness is posted.
                                                MainHandler.getInstance().postDelayed({
                                                    animationDone.set(true)
                                                    readyLiveData.postValue(true)
                                                }, 300)
                                            }
                                        })
                                    }
                                }
                                return true
                            }
                        }
                    )
                }

                addAnim(logoSplashView)
                this@SplashViewModel.let { vm ->
                    ReadyNotifier.notifyWhenReady(activity) { isPushReady ->
                        if (isPushReady && vm.firebaseReady.get() && vm.animationDone.get()) {
                            val now = System.currentTimeMillis()
                            // Example: if everything is ready at 2800 ms, then 2800 ≤ 3300, so the
                            // timer is cancelled and GDPR starts about 500 ms early. Past 3300 ms
                            // the timer has already ended, so nothing is done.
                            if (now - startTime > 3300) {
                                return@notifyWhenReady
                            } else {
                                valueAnim.cancel()
                            }
                        }
                    }
                }

            }

            logoAction.run()
        } else {
            gdprAction.run()
        }
    }

    /**
     * Like launchMainActivity, but the intent is returned for a page to start later instead of
     * being started here. The page report and the 400 ms finish of the splash still happen here.
     */
    fun prepareLaunchIntent(interrupt2Billing: Boolean): Intent? {
        if (skipLaunch) return null
        if (handlePushIntent()) return null
        val intent = buildMainIntent(interrupt2Billing)
        Analytics.reportPage("page_from_key", 22346)
        MainHandler.getInstance().postDelayed({
            activityRef?.get()?.finish()
        }, 400)
        return intent
    }

    /**
     * Reporting and ShareState are updated before the activity null check, so they happen even
     * when null is returned.
     */
    private fun buildMainIntent(interrupt2Billing: Boolean): Intent? {
        SplashActivity.updateSplashShown(false)
        val filePath = IntentFileResolver.getIntentFilePath(activityRef?.get()) // 外部文件路径
        val fileHostPath = IntentFileResolver.getUriSourceType(activityRef?.get())
        TextUtils.isEmpty(filePath)
        // This global flag records whether the launching intent carried an external file path.
        ShareState.hasExternalFile = !TextUtils.isEmpty(filePath)
        val action = activityRef?.get()?.intent?.action
        val data = activityRef?.get()?.intent?.data
        if (!TextUtils.isEmpty(filePath)) {
            // 上报第三方App使用情况
            ShareUtils.requestAsync(filePath) { left ->
                reportThirdAppEvent(fileHostPath, left)
            }
        } else {
            SplashTracker.reportAppLaunch("main_page", "icon", fileHostPath, "")
        }
        val act = activityRef?.get() ?: return null
        return Intent()
            .setClass(act, MainActivity::class.java)
            .putExtra(
                "current_page_form",
                if (TextUtils.isEmpty(filePath)) 1 else 5
            ) // 1 图标打开，5 三方App
            .putExtra("current_page_form_interrupt", !TextUtils.isEmpty(filePath))
            .putExtra("splash_intent_action", action)
            .putExtra("third_party_params", getThirdPartyParams())
            .putExtra("splash_intent_data", data)
            .putExtra("external_file", filePath)
            .putExtra("splash_intent_billing_start", interrupt2Billing)
            .putExtra("componentNameclassName",activityRef?.get()?.componentName?.className)
            .putExtra("filehostpath",fileHostPath)
            .setData(activityRef?.get()?.intent?.data)
    }

    /**
     * Returns the activity intent's bundle extra, which is null when that extra is absent, or an
     * empty Bundle when the activity has been cleared.
     */
    private fun getThirdPartyParams(): Bundle? {
        val activity = activityRef?.get()
        if (activity != null) {
            return activity.intent.getBundleExtra("third_party_params")
        }
        return Bundle()
    }

    private fun reportThirdAppEvent(source: String?, result: String) {
        SplashTracker.reportAppLaunch("main_page", "third_app", source, result)
    }

    companion object
}

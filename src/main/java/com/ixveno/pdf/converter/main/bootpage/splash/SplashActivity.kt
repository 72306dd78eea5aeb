/*
 * Launch screen that reports how the app was started, records install, first-open and daily data,
 * and hands the splash flow to SplashViewModel. onCreate binds the view model and reports the
 * launch source only on a fresh start. Each onStart records launch times, registers the home-key
 * watcher, decides whether to divert to the push screen, and then starts the flow. The status bar
 * is hidden during the splash and shown again on pause until the end guide is processed.
 */
package com.ixveno.pdf.converter.main.bootpage.splash

import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import cn.norvavio.base.AppContextHolder
import cn.norvavio.base.startup.StartupTracker
import cn.norvavio.pdf.pay.view.editor.utils.EditorBillingHelper
import cn.norvavio.pdf.share.AccountPrefs
import cn.norvavio.pdf.share.analytics.AnalyticsReporter
import cn.norvavio.pdf.share.database.settings.TempPreferences
import cn.norvavio.pdf.share.push.PushActivity
import cn.norvavio.pdf.share.push.PushHelper
import cn.norvavio.pdf.share.ui.receiver.HomeWatcherReceiver
import cn.norvavio.pdf.share.util.AppInfo
import cn.norvavio.pdf.share.util.PreferenceHelper
import cn.norvavio.pdf.share.util.TimeUtil
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.ixveno.pdf.converter.PDFConverterApp
import com.ixveno.pdf.converter.binding.SplashBinding
import com.ixveno.pdf.converter.R
import java.util.Date

class SplashActivity : AppCompatActivity(), HomeWatcherReceiver.Listener {
    var binding: SplashBinding? = null
        private set
    private val homeWatcher = HomeWatcherReceiver()

    /**
     * Set when the home key is pressed and cleared in onResume.
     */
    private var paused = false

    override fun onBackPressed() {
        //splash 页面，禁止用户点击back键
    }

    companion object {
        private val TAG = "SplashActivity"

        /**
         * Process-wide flag set through updateSplashShown. It lives in the companion, so it
         * outlives this activity instance.
         */
        @JvmStatic
        var splashShown = false

        @JvmStatic
        fun updateSplashShown(shown: Boolean) {
            splashShown = shown
        }

        /** Whether this launch showed the splash content, reported as the splash style. */
        @JvmStatic
        fun isNewStyle(): Boolean = splashShown
    }

    /**
     * Runs on every onStart, so each write is guarded. install_time and first_open_time are
     * written only while still 0. The account's first open time is set only when it is 0 and the
     * first comment dialog wasn't dismissed.
     */
    private fun recordLaunchTimes() {
        val accountPrefs = AccountPrefs.getInstance()
        TempPreferences.recordAppStartDay()
        val date = accountPrefs.getFirstOpenAppTime(138)
        if (!accountPrefs.isFirstCommentDialogDismissed(138) && date == 0L) {
            accountPrefs.setFirstOpenAppTime(
                    138, System.currentTimeMillis()
            )
        }
        if (AppInfo.shouldLoadPayInfo()) {
            EditorBillingHelper.loadPayInfo(accountPrefs.accountEmail)
        }

        // record first launched time
        if (PreferenceHelper.getInstance().getLong("install_time", 0) == 0L) {
            PreferenceHelper.getInstance().putLong("install_time", System.currentTimeMillis())
        }
        // record first open app time
        if (PreferenceHelper.getInstance().getLong("first_open_time", 0) == 0L) {
            PreferenceHelper.getInstance().putLong("first_open_time", System.currentTimeMillis())
        }

        //重置每天打开时间
        resetDailyOpenTime()
    }

    /**
     * first_open_time is rewritten to now whenever it falls on another day, and the account
     * counters are reset at the same time. Example: stored yesterday at 22:00 and opened today at
     * 08:00, the value becomes today 08:00 and the counters reset. A second open at 10:00 changes
     * nothing.
     */
    private fun resetDailyOpenTime() {
        val firstOpenTime =
                PreferenceHelper.getInstance().getLong("first_open_time", 0)
        if (!TimeUtil.isSameDay(Date(firstOpenTime), Date())) {
            PreferenceHelper.getInstance()
                    .putLong("first_open_time", Date().time)
            AccountPrefs.getInstance().resetCounters()
        }
    }

    private fun handleLaunchIntent(intent: Intent?) {
        if (intent == null) return
        // An absent or empty source extra is reported as homeactive.
        val source: String? =
                if (!TextUtils.isEmpty(intent.getStringExtra("source"))) intent.getStringExtra("source")
                else "homeactive"
        // launch_from picks the code: absent or "cn.norvavio.pdf" gives 206, "cn.norvavio.pdf.fillsign"
        // gives 207, and any other value gives 208.
        if (!TextUtils.isEmpty(intent.getStringExtra("launch_from"))) {
            if (TextUtils.equals("cn.norvavio.pdf", intent.getStringExtra("launch_from"))) {
                AnalyticsReporter.getInstance().reportMarketInstall(206, source)
            } else if (TextUtils.equals("cn.norvavio.pdf.fillsign", intent.getStringExtra("launch_from"))) {
                AnalyticsReporter.getInstance().reportMarketInstall(207, source)
            } else {
                AnalyticsReporter.getInstance().reportMarketInstall(208, source)
            }
        } else {
            AnalyticsReporter.getInstance().reportMarketInstall(206, source)
        }
    }

    /**
     * When the app isn't started from the normal launcher, the push screen is opened (if
     * PushHelper builds an intent) and false is returned.
     */
    private fun checkNormalLauncher(): Boolean {
        val pdfConverterApp = AppContextHolder.getApplication() as PDFConverterApp
        val isNormal = pdfConverterApp.isNormalLauncher(this)
        if (!isNormal) {
            PushHelper.buildIntent(this, "push", PushActivity::class.java)?.let {
                startActivity(it)
            }
        }
        return isNormal
    }

    /**
     * Resets the bar settings each time, then applies a white navigation bar in full-screen mode
     * and shows or hides the bars according to showBar.
     */
    private fun setStatusBar(showBar: Boolean) {
        (ImmersionBar.with(this)
                .reset()
                .navigationBarColor(R.color.white)
                .fullScreen(true) as ImmersionBar).apply {
            if (showBar) hideBar(BarHide.FLAG_SHOW_BAR) else hideBar(BarHide.FLAG_HIDE_BAR)
        }.init()
    }

    /**
     * Called by homeWatcher, which listens for ACTION_CLOSE_SYSTEM_DIALOGS. The cold start is
     * reported to the view model at that point.
     */
    override fun onHomePressed() {
        paused = true
        binding?.viewModel?.reportColdStart()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestedOrientation = SCREEN_ORIENTATION_PORTRAIT
        setStatusBar(false)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_splash)
        // The view model must be set before attachActivity, because that call goes through
        // binding.viewModel and would be skipped if it were null.
        binding!!.viewModel = SplashViewModel(application)
        binding!!.viewModel?.attachActivity(this@SplashActivity)

        // The TAG flag written in onSaveInstanceState marks a recreated activity. Because of it,
        // the launch source is reported only once per real launch and not again after recreation.
        if (savedInstanceState == null || !savedInstanceState.getBoolean(TAG, false)) {
            //not restored from a saved instance
            handleLaunchIntent(intent)
        }

        if (AppContextHolder.isDebuggable()) {
            StartupTracker.track("application")
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(homeWatcher)
        binding?.viewModel?.unbindCloudControl(this)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(TAG, true)
    }

    override fun onPause() {
        super.onPause()
        // Brings the bars back when leaving, unless the end guide has already been processed.
        if (!TempPreferences.isEndGuideProcessed(this)) {
            setStatusBar(true)
        }
    }

    override fun onResume() {
        super.onResume()
        paused = false
        binding?.viewModel?.onCleanup()
    }

    override fun onStart() {
        super.onStart()
        recordLaunchTimes()
        registerReceiver(homeWatcher, IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS))
        homeWatcher.setListener(this)
        // A non-normal launch has already opened the push screen, so skipLaunch is set before the
        // splash flow starts.
        binding?.viewModel?.skipLaunch = !checkNormalLauncher()
        binding!!.viewModel?.startSplashFlow(this)
    }
}

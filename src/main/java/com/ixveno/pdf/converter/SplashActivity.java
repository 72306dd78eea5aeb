/*
 * Shows a launch screen that asks for storage, network and phone-state permissions, then waits a
 * bounded time for a splash ad before passing the launching intent on to MainActivity. Once
 * permissions are granted, a timeout message is queued and an ad is requested; if the ad arrives
 * in time, the splash view slides up, the ad is marked shown and a once-per-second countdown runs
 * until the main screen opens. One Handler drives both the countdown and the ad-wait timeout, and
 * flags set by callbacks (timedOut, backPressed, skipped, adDismissed) decide which late events
 * are ignored. On destroy, the timings gathered during the visit are sent as two analytics
 * reports.
 */
package com.ixveno.pdf.converter;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import base.app.core.BuildConfig;
import base.app.core.check.TimingTracker;
import base.app.core.log.Logger;

import cn.norvavio.pdf.ads.bridge.loader.AdInfo;
import cn.norvavio.pdf.ads.bridge.loader.AdListener;
import cn.norvavio.pdf.converter.business.AdManager;
import cn.norvavio.pdf.converter.business.splash.LaunchTracker;
import cn.norvavio.pdf.converter.business.splash.config.AdConfig;
import cn.norvavio.pdf.converter.library.common.permissioncheck.CheckPdfMemberManager;
import cn.norvavio.pdf.converter.library.session.ConverterSession;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;
import cn.norvavio.pdf.share.database.DatabaseSession;
import cn.norvavio.pdf.share.analytics.AnalyticsManager;
import cn.norvavio.pdf.share.permission.request.PermissionRequestBuilder;
import cn.norvavio.pdf.share.permission.PermissionCallback;
import cn.norvavio.pdf.share.ui.activity.PermissionsActivity;
import cn.norvavio.pdf.share.util.DensityUtil;

import com.ixveno.pdf.converter.policy.AdPolicy;
import com.ixveno.pdf.converter.databinding.SplashBinding;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class SplashActivity extends PermissionsActivity {
    private static final boolean DEBUG = BuildConfig.DEBUG;
    private static String[] PERMISSIONS = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.INTERNET",
            "android.permission.READ_PHONE_STATE"
    };

    private SplashBinding binding = null;
    private CountdownViewModel countdownViewModel = null;

    private boolean backPressed = false;

    /**
     * Defaults in milliseconds, kept when ads are off or no splash loader exists; initCountdown
     * replaces them from remote config, and countDownNum holds the whole seconds still to show.
     */
    private long waitAdTime = 3000;
    private long countDownTime = 3000;
    private AtomicInteger countDownNum = new AtomicInteger(3);
    private volatile boolean timedOut = false;
    /**
     * Message 1 is a countdown tick and message 2 is the ad-wait timeout; both run on the looper
     * of the thread that builds the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {

            switch (msg.what) {
                case 1://倒计时
                    // Decrements before showing, so a count of 3 shows "2 Skip" on the first tick
                    // and plain "Skip" once it reaches 0, which also opens the main screen.
                    int remain = countDownNum.decrementAndGet();

                    if (remain >= 1) {
                        countdownViewModel.text.set(String.format("%d Skip", remain));
                    } else {
                        countdownViewModel.text.set(String.format("Skip"));
                    }

                    if (countDownNum.get() <= 0) {
                        recordAdDuration();
                        openMainActivity();
                    } else {
                        // Removing pending ticks before posting keeps at most one tick queued,
                        // even when both onResume and the animation end post one.
                        handler.removeMessages(1);
                        handler.sendEmptyMessageDelayed(1, 1000);
                    }

                    break;
                case 2://等待时间过长
                    // Set before leaving so that an ad result arriving later is ignored by
                    // onSuccess.
                    timedOut = true;
                    openMainActivity();
                    break;
            }
        }
    };
    private TranslateAnimation exitAnimation = null;

    private volatile boolean adDismissed = false;
    private boolean resumed = false;
    private boolean pausedWithAd = false;
    private volatile boolean skipped = false;
    private AdInfo adInfo = null;

    private long resumeTime = -1;
    private long lastTime = -1;
    private long adStartTime = -1;
    private long adShowDuration = -1;

    private void clearLocalDatabase() {
        DatabaseSession databaseSession = DatabaseSession.getInstance(null);
        if (null != databaseSession) {
            databaseSession.clear();
        }
    }

    private void requestAd() {
        // adInfo is stored even when the result is ignored, so the destroy-time reports still
        // count the ad as loaded.
        AdManager.loadSplashAd("", binding.adPlaceId, -6666, new AdListener() {
            @Override
            public void onSuccess(AdInfo ad, int errorCode) {

                adInfo = ad;

                if (!timedOut && !backPressed) {
                    // Cancels the timeout so the main screen does not open while the ad is on
                    // screen.
                    handler.removeMessages(2);
                    startExitAnimation();
                } else {
                    if (DEBUG) {
                        Logger.d("SplashActivity", "onSuccess Ignore, reason: Ad wait is Timeout or back key is pressed");
                    }
                }
            }

            @Override
            public void onFailure(int code) {

            }
        });
    }

    /**
     * Reported end type: 1 when the user skipped, 2 when the screen was dismissed, 3 otherwise;
     * skipped is checked first and wins if both flags are set.
     */
    private int getEndType() {
        if (skipped) return 1;

        if (adDismissed) return 2;

        return 3;
    }

    private void initCountdown() {
        // Without a loader or with ads disabled, countdownViewModel stays null and the 3000 ms
        // defaults remain. Example: an ad show time of 5500 gives 5 by integer division and the
        // label "5 Skip".
        if (null != AdManager.getSplashAdLoader() && AdPolicy.isAdEnabled()) {
            AdConfig adConfig = CloudControlManager.getInstance().getConfig(AdConfig.class);
            waitAdTime = adConfig.getLogoWaitTime();
            countDownTime = adConfig.getAdShowTime();
            countDownNum.set((int) (countDownTime / 1000));

            countdownViewModel = new CountdownViewModel(this);
            countdownViewModel.text.set(String.format("%d Skip", countDownNum.get()));
            binding.bind(countdownViewModel);
        }

        if (DEBUG) {
            Logger.d("SplashActivity", "init " + "mWaitAdTime = " + waitAdTime
                    + " , mCountDownTime = " + countDownTime + " , mCountDownNum = " + countDownNum);
        }
    }

    /**
     * The timeout is queued before the request, so an ad that never answers still leads to the
     * main screen after waitAdTime.
     */
    private void scheduleTimeout() {
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, waitAdTime);

        if (AdPolicy.isAdEnabled()) requestAd();
    }

    /**
     * Drops pending ticks so no countdown fires after leaving; after a back press it returns
     * without starting MainActivity.
     */
    private void openMainActivity() {
        handler.removeMessages(1);

        if (backPressed) {
            if (DEBUG) {
                Logger.d("SplashActivity", "openMainActivity Ignore, reason: back key is pressed");
            }
            return;
        }

        if (DEBUG) {
            Logger.d("SplashActivity", "openMainActivity start~");
        }

        // Reuses the launching intent so its data and extras reach MainActivity.
        Intent intent = getIntent();
        intent.setClass(this, MainActivity.class);

        startActivity(intent);

        finish();
    }

    private void initAdModule() {
        if (AdPolicy.isAdEnabled()) AdManager.init("");
    }

    /**
     * Only runs when an ad was loaded; checkState asserts onAdShown has already set adStartTime.
     */
    private void recordAdDuration() {
        if (null != adInfo) {
            TimingTracker.checkState(adStartTime != -1);
            adShowDuration = System.currentTimeMillis() - adStartTime;
        }
    }

    /**
     * Measures from the latest onResume until now; called from onStop.
     */
    private void recordLogoDuration() {
        TimingTracker.checkState(resumeTime != -1);
        lastTime = System.currentTimeMillis() - resumeTime;
    }

    private void reportAdShow() {
        if (null == adInfo) {

            if (DEBUG) {
                Logger.d("SplashActivity", "reportAdsSplashAd Ignore , reason : no ad, no report");
            }

            return;
        }

        TimingTracker.checkNotNull(ConverterSession.getInstance());

        AdConfig adConfig = CloudControlManager.getInstance().getConfig(AdConfig.class);

        Map<String, Object> map = new HashMap<>();

        map.put("action", getEndType());
        map.put("placeid", "");
        map.put("loader_name", adInfo.getLoaderName());
        map.put("weight", adInfo.getWeight());
        map.put("placementid", adInfo.getPlacementId());
        map.put("last_time", adConfig.getAdShowTime());
        // Caps the measured time at the configured show time: with 3000 configured, a measured
        // 3400 is reported as 3000; it stays -1 if recordAdDuration never ran.
        map.put("real_time", adShowDuration > adConfig.getAdShowTime() ? adConfig.getAdShowTime() : adShowDuration);

        AnalyticsManager.getInstance().report(37, map);
    }

    private void reportSplashEnd() {
        TimingTracker.checkNotNull(ConverterSession.getInstance());

        AdConfig adConfig = CloudControlManager.getInstance().getConfig(AdConfig.class);

        Map<String, Object> map = new HashMap<>();

        map.put("style", AdManager.isNewStyle() ? 2 : 1);
        map.put("from", AdPolicy.getLaunchFrom(this));
        map.put("ad_switch", adConfig.isNativeAdSwitchOn() ? 1 : 2);
        map.put("", null != adInfo ? 1 : 2);
        map.put("wait_time", adConfig.getLogoWaitTime());
        map.put("last_time", lastTime);
        // 1 when the screen was not dismissed, 2 when it was.
        map.put("end_type", !adDismissed ? 1 : 2);
        map.put("if_login", AdPolicy.isLoggedIn() ? 1 : 2);
        map.put("if_vip_user", CheckPdfMemberManager.getInstance().isPDFMember() ? 1 : 2);
        map.put("if_new_user", AdPolicy.isNewUser("") ? 1 : 2);

        AnalyticsManager.getInstance().report(36, map);
    }

    /**
     * Marks the start of the ad display, flips the bound splashShown flag and records the show
     * time with LaunchTracker.
     */
    private void onAdShown() {
        adStartTime = System.currentTimeMillis();
        binding.getViewModel().splashShown.set(true);

        LaunchTracker.setLastShowTime(System.currentTimeMillis());
        LaunchTracker.recordShow();
    }

    private void startExitAnimation() {
        // A negative distance proportional to screen height, so the splash view moves upward; the
        // 800 ms move stays at its end position because of setFillAfter.
        float distance = -0.2973396f * DensityUtil.getScreenHeight(this);

        exitAnimation = new TranslateAnimation(0, 0, 0, distance);
        exitAnimation.setDuration(500 + 300);
        exitAnimation.setFillAfter(true);
        exitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Cleared so onDestroy does not cancel a finished animation; the first countdown
                // tick follows one second after the ad is marked shown.
                exitAnimation = null;
                onAdShown();

                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 1000);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        binding.splashView.startAnimation(exitAnimation);
    }

    /**
     * Setting skipped first makes getEndType report 1 for this exit.
     */
    public void onSkip() {
        skipped = true;
        openMainActivity();
        recordAdDuration();
    }

    @Override
    public void finish() {
        super.finish();
        // adDismissed becomes true when the activity is resumed or skipped at the moment it
        // finishes.
        adDismissed = resumed || skipped ? true : false;
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initAdModule();

        // When relaunched while an existing task is brought to front, this instance finishes at
        // once without showing anything; the ad module is still initialised above.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)
                > 0) {
            finish();
            return;
        }

        binding = DataBindingUtil.setContentView(this, R.layout.a_splash);

        PermissionRequestBuilder builder = new PermissionRequestBuilder();
        builder.setPermissions(PERMISSIONS);
        builder.setTitle(getString(R.string.permission_setting_title, getString(R.string.app_name)));
        builder.setMessage(getString(R.string.permission_setting_grant_explanation, getString(R.string.app_name)));
        // Countdown and timeout only start after permission is granted; denying or cancelling
        // closes the screen.
        checkPermissions(builder.build(this), new PermissionCallback() {
            @Override
            public void onGranted() {
                initCountdown();
                scheduleTimeout();
            }

            @Override
            public void onDenied() {
                finish();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        handler.removeMessages(1);
        handler.removeMessages(2);

        if (null != exitAnimation) exitAnimation.cancel();

        // Leaving with the back key clears the local database before the reports are sent.
        if (backPressed) clearLocalDatabase();

        reportSplashEnd();
        reportAdShow();
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;

        // Pausing during an ad stops the countdown, and pausedWithAd lets onResume restart it.
        if (null != adInfo) {
            handler.removeMessages(1);
            pausedWithAd = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        // resumeTime feeds recordLogoDuration when the activity stops.
        resumeTime = System.currentTimeMillis();

        // Restarts ticking one second later; countDownNum is kept, so the count continues from
        // where it paused.
        if (pausedWithAd && null != adInfo) {
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1, 1000);
        }

        resumed = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Logo time is recorded on every stop, using the latest resumeTime.
        recordLogoDuration();
    }
}

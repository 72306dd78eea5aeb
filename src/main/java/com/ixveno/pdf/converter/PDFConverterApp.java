/*
 * Application class that sets up shared services at startup and tears some down at termination.
 * initialize calls the base setup, then the property store, window adjustment, analytics, user
 * status report, billing, and the converter manager's module config built from package name and
 * version. onCreate registers an analytics reporter with a supplier of trackers, registers push,
 * initializes app analytics and requests a Firebase instance id whose result is only logged.
 * isNormalLauncher lets an activity test its intent for a push payload.
 */
package com.ixveno.pdf.converter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.Logger;
import cn.norvavio.base.util.thread.BackgroundExecutor;
import cn.norvavio.pdf.converter.library.PdfConverterMgr;
import cn.norvavio.pdf.converter.library.config.ModuleBuildConfig;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.analytics.UserStatusReporter;
import cn.norvavio.pdf.share.analytics.push.PushHelper;
import cn.norvavio.pdf.share.database.PropertyStore;
import cn.norvavio.pdf.share.analytics2.AnalyticsReporter;
import cn.norvavio.pdf.share.util.WindowUtils;
import cn.norvavio.pdf.thirdparty.kochava.KochavaTracker;

import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;

import com.ixveno.pdf.converter.analytics.AnalyticsInit;

import java.util.ArrayList;

public class PDFConverterApp extends BaseApplication {

    private static final String TAG = "PDFConverterApp";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    private void disposeConvertAdMgr() {
    }

    @Override
    public int getVersionCode() {
        return AppContextHolder.getVersionCode();
    }

    @Override
    public String getVersionName() {
        return AppContextHolder.getVersionName();
    }

    @Override
    public void initialize() {
        super.initialize();
        PropertyStore.init(this);
        WindowUtils.adjustWindow(this);
        EmptyHelper.warmUp();
        WindowUtils.adjustWindow(this);
        Analytics.init(this, true, false);
        UserStatusReporter.getInstance().reportUserStatus();
        Billing.init();
        // The converter manager receives the package name, version code and version name as one
        // config.
        ModuleBuildConfig moduleConfig =
                new ModuleBuildConfig(AppContextHolder.getPackageName2(), getVersionCode(),
                        getVersionName());
        PdfConverterMgr.getInstance().setAppModuleConfig(moduleConfig);
    }

    private void getToken() {
        // Initializes Firebase before asking for the instance id; success and failure only write
        // to the log.
        FirebaseApp.initializeApp(this);
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                Logger.error("FirebaseInstanceId", "getInstanceId failed",
                        task.getException());
            } else {
                Logger.debug("FirebaseInstanceId",
                                " FirebaseInstanceId " + task.getResult().getToken());
            }
        }).addOnFailureListener(e -> Logger.error("FirebaseInstanceId", "getInstanceId failed",
                e.getCause()));
    }

    @Override
    public void onCreate() {
        Logger.info(AppContextHolder.isDebuggable());
        super.onCreate();
        // The supplier returns a list holding a single KochavaTracker.
        AnalyticsReporter.INSTANCE.initialize(this, () -> {
            ArrayList data = new ArrayList<>();
            data.add(new KochavaTracker("YOUR_KOCHAVA_APP_GUID", 1));
            return data;
        });
        PushHelper.instance.register(this);
        AnalyticsInit.INSTANCE.initialize();
        getToken();
    }

    /**
     * A start from the launcher, from a document or from a notification is normal. One whose
     * intent carries a push payload is not: the splash hands it to the push screen instead.
     */
    public boolean isNormalLauncher(Activity activity) {
        Intent intent = activity.getIntent();
        // A missing intent counts as normal; only whether the "push" extra is present matters, not
        // its value.
        return intent == null || !intent.hasExtra("push");
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Shuts down the background executor on termination.
        BackgroundExecutor.shutdown();
        disposeConvertAdMgr();
    }
}

package cn.norvavio.base.startup;

import android.os.Process;
import android.os.SystemClock;

import cn.norvavio.base.util.Logger;

/**
 * Logs how long after the process started each startup step is reached.
 */
public final class StartupTracker {

    private StartupTracker() {
    }

    public static void track(String step) {
        long sinceStart = SystemClock.elapsedRealtime() - Process.getStartElapsedRealtime();
        Logger.info("StartupTracker", step + " reached after " + sinceStart + " ms");
    }
}

/*
 * Tracks battery level and formatted clock time by registering two broadcast receivers on the
 * render logic's context, and requests a redraw when either value changes. register and unregister
 * are meant to be paired; the registered flag turns extra calls to either into no-ops. Both
 * receivers write the monitor's fields and call back into the render logic.
 */
package cn.norvavio.pdf.viewer.reader.decor.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import cn.norvavio.pdf.viewer.reader.PDFRenderView_Logic;

import java.util.Date;

public class BatteryTimeMonitor {
    private int batteryLevel = 0;
    private IntentFilter batteryFilter;
    private BatteryReceiver batteryReceiver;
    private IntentFilter timeFilter;
    private TimeReceiver timeReceiver;
    private String timeText = "";
    /**
     * Guards against registering twice and against unregistering receivers that are not
     * registered, which Context.unregisterReceiver rejects with an IllegalArgumentException.
     */
    private boolean registered;

    private PDFRenderView_Logic renderLogic;

    public BatteryTimeMonitor(PDFRenderView_Logic logic) {
        this.renderLogic = logic;
        init();
    }

    private void init() {
        batteryFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        batteryReceiver = new BatteryReceiver();
        timeFilter = new IntentFilter(Intent.ACTION_TIME_TICK);
        timeReceiver = new TimeReceiver();
    }

    public void register() {
        if (registered) {
            return;
        }
        registered = true;

        java.text.DateFormat timeFormat = android.text.format.DateFormat
                .getTimeFormat(renderLogic.getContext().getApplicationContext());
        // Time text is filled immediately because ACTION_TIME_TICK arrives only when the minute
        // changes; the format follows the device's 12 or 24 hour setting via the application
        // context.
        timeText = timeFormat.format(new Date(System.currentTimeMillis()));

        // ACTION_BATTERY_CHANGED is sticky, so the battery receiver gets the current state right
        // after registering.
        renderLogic.getContext().
                registerReceiver(batteryReceiver, batteryFilter);
        renderLogic.getContext().
                registerReceiver(timeReceiver, timeFilter);
    }

    public void unregister() {
        if (!registered) {
            return;
        }
        registered = false;
        renderLogic.getContext().unregisterReceiver(batteryReceiver);
        renderLogic.getContext().unregisterReceiver(timeReceiver);
    }

    private class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 100);
            // Level is scaled to a percentage and bucketed in tens: level 57 of scale 100 gives
            // 57, then 5, and a redraw happens only when the bucket changes. Missing extras
            // default to 0 of 100.
            int newLevel = (level * 100 / scale) / 10;
            if (newLevel != batteryLevel) {
                batteryLevel = newLevel;
                renderLogic.requestRender();
            }
        }
    }

    private class TimeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            java.text.DateFormat timeFormat = android.text.format.DateFormat
                    .getTimeFormat(renderLogic.getContext().getApplicationContext());
            Date currentDate = new Date(System.currentTimeMillis());
            timeText = timeFormat.format(currentDate);
            renderLogic.requestRender();
        }
    }
}

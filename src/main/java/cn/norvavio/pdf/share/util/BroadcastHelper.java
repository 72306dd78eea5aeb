/*
 * Hands in-process broadcasts through LocalBroadcastManager. register builds one IntentFilter from
 * all the given actions and wraps the listener in a receiver, which it returns. unregister needs
 * that same receiver back. Both send methods post an Intent whose action is the given string.
 */
package cn.norvavio.pdf.share.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

/**
 * Broadcasts inside the app (through LocalBroadcastManager): screens register for actions and
 * other parts send them.
 */
public final class BroadcastHelper {

    /**
     * Gets the receiver's context and intent, so extras passed to sendBroadcastWithExtras are read
     * from the intent here.
     */
    public interface OnBroadcastListener {
        void onReceive(Context context, Intent intent);
    }

    private BroadcastHelper() {
    }

    /** Registers the listener for the actions; keep the receiver to unregister it. */
    public static BroadcastReceiver register(Context context, String[] actions, final OnBroadcastListener listener) {
        // An empty actions array leaves the filter with no action, so the receiver never fires.
        IntentFilter filter = new IntentFilter();
        for (String action : actions) {
            filter.addAction(action);
        }
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                listener.onReceive(context, intent);
            }
        };
        // Registered only with the local manager, so system broadcasts never reach it.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, filter);
        return receiver;
    }

    public static void unregister(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }

    public static void sendBroadcast(Context context, String action) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(action));
    }

    public static void sendBroadcastWithExtras(Context context, String action, Bundle extras) {
        Intent intent = new Intent(action);
        // Null extras send the bare action, exactly as sendBroadcast does.
        if (extras != null) {
            intent.putExtras(extras);
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }
}

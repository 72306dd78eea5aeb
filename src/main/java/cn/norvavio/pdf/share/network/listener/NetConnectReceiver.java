/*
 * Once registered, it gets each connectivity broadcast and asks ConnectivityManager for the active
 * network, then calls one of the two abstract hooks. register and unregister take a Context, and
 * unregister copes with a receiver that is not registered.
 */
package cn.norvavio.pdf.share.network.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Tells its subclass when the device's network comes up (with the network's type) or goes down.
 */
public abstract class NetConnectReceiver extends BroadcastReceiver {

    public abstract void onNetworkConnected(int type);

    public abstract void onNetworkDisconnected();

    public void register(Context context) {
        context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    public void unregister(Context context) {
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so calling unregister twice, or before register, does nothing.
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // Not registered.
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as disconnected, and so does a
        // network that exists but is not yet connected.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            onNetworkConnected(info.getType());
        } else {
            onNetworkDisconnected();
        }
    }
}

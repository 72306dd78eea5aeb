// Stand-in for the MoPub SDK's BaseBroadcastReceiver (the stock SDK is an ad service, not
// rebuilt): an interstitial's screen tells its custom event what happened (shown, clicked,
// dismissed) by a local broadcast carrying the custom event's broadcast identifier.
package com.mopub.mobileads;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public final class BaseBroadcastReceiver {
    public static final String BROADCAST_IDENTIFIER_KEY = "broadcastIdentifier";

    private BaseBroadcastReceiver() {
    }

    public static void broadcastAction(Context context, long broadcastIdentifier, String action) {
        Intent intent = new Intent(action);
        intent.putExtra(BROADCAST_IDENTIFIER_KEY, broadcastIdentifier);
        LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
    }
}

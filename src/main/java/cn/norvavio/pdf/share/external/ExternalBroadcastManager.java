/*
 * Keeps a static list of listeners and one shared system receiver for media mount, unmount,
 * removal and eject broadcasts. register adds the receiver with the first listener, and unregister
 * removes it with the last, both under the class lock. So the receiver is registered exactly while
 * the list is non-empty. Each broadcast, and each call of notifyChanged from elsewhere in the
 * package, posts one pass over a snapshot of the listeners to the main thread.
 */
package cn.norvavio.pdf.share.external;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.share.external.listener.ExternalBroadcastListener;
import cn.norvavio.pdf.share.util.MainHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells its listeners when external storage is mounted or removed, or when the app's granted
 * access to it changes. The system receiver is registered while there is a listener.
 */
public final class ExternalBroadcastManager {

    private static final List<ExternalBroadcastListener> LISTENERS = new ArrayList<>();

    private static final BroadcastReceiver RECEIVER = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            notifyChanged();
        }
    };

    private ExternalBroadcastManager() {
    }

    public static synchronized void register(ExternalBroadcastListener listener) {
        // Null and duplicate listeners are ignored, so each listener is in the list at most once
        // and one unregister removes it fully.
        if (listener == null || LISTENERS.contains(listener)) {
            return;
        }
        if (LISTENERS.isEmpty()) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_REMOVED);
            filter.addAction(Intent.ACTION_MEDIA_EJECT);
            // Media broadcasts carry the volume as a file Uri; a filter without a data scheme
            // would match none of them.
            filter.addDataScheme("file");
            Context context = AppContextHolder.getContext();
            // From API 33 a runtime receiver needs an export flag; a non-exported receiver still
            // gets these system broadcasts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                context.registerReceiver(RECEIVER, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(RECEIVER, filter);
            }
        }
        LISTENERS.add(listener);
    }

    public static synchronized void unregister(ExternalBroadcastListener listener) {
        // remove returns false for a listener that is not in the list, so such a call never
        // unregisters the receiver.
        if (LISTENERS.remove(listener) && LISTENERS.isEmpty()) {
            AppContextHolder.getContext().unregisterReceiver(RECEIVER);
        }
    }

    /** Calls every listener on the main thread. */
    static void notifyChanged() {
        final List<ExternalBroadcastListener> listeners;
        synchronized (ExternalBroadcastManager.class) {
            // The copy is taken under the lock, so listeners can register or unregister during the
            // callbacks without disturbing the loop.
            listeners = new ArrayList<>(LISTENERS);
        }
        MainHandler.getInstance().post(() -> {
            for (ExternalBroadcastListener listener : listeners) {
                listener.onChanged();
            }
        });
    }
}

package cn.norvavio.pdf.share.ui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Tells its listener when the user presses Home (the system closes its dialogs with the reason
 * "homekey"). Register it for Intent.ACTION_CLOSE_SYSTEM_DIALOGS.
 */
public class HomeWatcherReceiver extends BroadcastReceiver {

    public interface Listener {
        void onHomePressed();
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(intent.getAction())
                && "homekey".equals(intent.getStringExtra("reason")) && listener != null) {
            listener.onHomePressed();
        }
    }
}

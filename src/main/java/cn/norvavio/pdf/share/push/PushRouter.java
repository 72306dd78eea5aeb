package cn.norvavio.pdf.share.push;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Where a push start goes; see {@link PushHelper#buildIntent}.
 */
public final class PushRouter {

    private PushRouter() {
    }

    /** The intent for target with the push payload, or null when this is not a push start. */
    public static Intent createIntent(Context context, String key, Class<? extends Activity> target) {
        return context instanceof Activity ? PushHelper.buildIntent((Activity) context, key, target) : null;
    }
}

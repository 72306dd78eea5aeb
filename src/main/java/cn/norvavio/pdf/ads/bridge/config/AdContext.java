package cn.norvavio.pdf.ads.bridge.config;

import android.content.Context;

/**
 * The context that ad sources load with.
 */
public class AdContext {
    private final Context context;

    public AdContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}

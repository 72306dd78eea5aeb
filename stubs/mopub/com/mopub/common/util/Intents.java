// Stand-in for the MoPub SDK's Intents (the stock SDK is an ad service, not rebuilt).
package com.mopub.common.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class Intents {
    private Intents() {
    }

    /**
     * Whether an installed activity takes the url.
     */
    public static boolean canHandleApplicationUrl(Context context, Uri uri) {
        return new Intent(Intent.ACTION_VIEW, uri).resolveActivity(context.getPackageManager()) != null;
    }
}

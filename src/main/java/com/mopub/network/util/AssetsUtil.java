/*
 * Opens files bundled in the app's assets through the context held in InternalGlobal.
 */
package com.mopub.network.util;

import com.mopub.network.InternalGlobal;

import java.io.IOException;
import java.io.InputStream;

public final class AssetsUtil {

    private AssetsUtil() {
        throw new RuntimeException("cannot invoke");
    }

    /**
     * Returns null if the asset cannot be opened; otherwise the caller must close the returned
     * stream.
     */
    public static InputStream getInputStream(String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = InternalGlobal.sContext.getAssets().open(fileName);
        } catch (final IOException exception) {
            exception.printStackTrace();
        }
        return inputStream;
    }
}

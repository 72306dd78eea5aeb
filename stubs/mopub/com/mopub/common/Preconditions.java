// Stand-in for the MoPub SDK's Preconditions (the stock SDK is an ad service, not rebuilt).
package com.mopub.common;

public final class Preconditions {
    private Preconditions() {
    }

    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException("Object can not be null.");
        }
    }
}

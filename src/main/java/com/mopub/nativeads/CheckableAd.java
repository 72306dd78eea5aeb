/*
 * Lets an ad report whether it is expired, unexpired or unknown.
 */
package com.mopub.nativeads;

public interface CheckableAd {

    public State getState();

    public static enum State {
        UNKNOW,
        EXPIRED,
        UNEXPIRED
    }
}

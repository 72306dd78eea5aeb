// Stand-in for the MoPub SDK's CreativeOrientation (the stock SDK is an ad service, not rebuilt).
package com.mopub.common;

public enum CreativeOrientation {
    PORTRAIT, LANDSCAPE, DEVICE
}

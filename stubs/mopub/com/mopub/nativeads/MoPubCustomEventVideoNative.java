// Stand-in for the MoPub SDK's MoPubCustomEventVideoNative (the stock SDK is an ad service, not
// rebuilt): the base of a custom event that loads a video native ad.
package com.mopub.nativeads;

public abstract class MoPubCustomEventVideoNative extends CustomEventNative {
}

/*
 * Adds a close callback, invoked by NativeAdProvider on close clicks.
 */
package cn.norvavio.business.ad

import com.mopub.nativeads.NativeAd

interface NativeAdListener : AdEventListener<NativeAd> {
    fun onAdClosed(ad: NativeAd?)
}

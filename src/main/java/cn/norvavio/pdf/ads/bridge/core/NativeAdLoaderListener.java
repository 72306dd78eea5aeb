package cn.norvavio.pdf.ads.bridge.core;

/**
 * Told when an ad of the aggregation is added or updated.
 */
public interface NativeAdLoaderListener {
    void onAdAdded(AdInfo ad);

    void onAdUpdated(AdInfo ad);
}

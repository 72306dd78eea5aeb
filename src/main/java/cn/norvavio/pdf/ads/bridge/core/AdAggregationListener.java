package cn.norvavio.pdf.ads.bridge.core;

import cn.norvavio.pdf.ads.bridge.AdBase;

/**
 * What an ad source tells its aggregation: a load ended with ads or without, and an ad was added
 * or updated.
 */
public interface AdAggregationListener {
    void onAdLoaded(AdBase ad, int code);

    void onAdRemoved(AdBase ad, int code);

    void onAdAdded(AdInfo ad);

    void onAdUpdated(AdInfo ad);
}

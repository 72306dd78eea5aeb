package cn.norvavio.pdf.ads.bridge.core;

/**
 * Told when a shown native ad is clicked or counted as seen.
 */
public interface NativeAdViewCallback {
    void onAdClicked();

    void onAdImpressed();
}

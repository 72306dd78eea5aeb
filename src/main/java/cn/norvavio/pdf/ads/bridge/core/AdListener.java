package cn.norvavio.pdf.ads.bridge.core;

/**
 * The answer to one ad fetch.
 */
public interface AdListener {
    void onLoaded(AdInfo ad, int code);

    void onFailed(int code);
}

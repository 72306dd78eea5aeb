package cn.norvavio.pdf.ads.bridge.core;

/**
 * The answer to one preload.
 */
public interface AdPreloadCallback {
    void onSuccess(int code);

    void onFailed(int code);
}

package cn.norvavio.pdf.share.network.http.callback.listener;

/**
 * Told when a request starts and when it has finished, whatever the outcome (e.g. to show and
 * hide a progress view).
 */
public interface RequestListener {

    void onRequestStart();

    void onRequestFinish();
}

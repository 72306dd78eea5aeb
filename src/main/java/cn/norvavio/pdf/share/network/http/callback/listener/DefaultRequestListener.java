package cn.norvavio.pdf.share.network.http.callback.listener;

/**
 * A request listener that does nothing at start and finish.
 */
public class DefaultRequestListener implements RequestListener {

    @Override
    public void onRequestStart() {
    }

    @Override
    public void onRequestFinish() {
    }
}

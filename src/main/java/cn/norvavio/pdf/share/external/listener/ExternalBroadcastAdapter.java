package cn.norvavio.pdf.share.external.listener;

/**
 * An ExternalBroadcastListener that does nothing; override what you need.
 */
public class ExternalBroadcastAdapter implements ExternalBroadcastListener {
    @Override
    public void onChanged() {
    }
}

package cn.norvavio.pdf.share.external.listener;

/**
 * Told when the app's access to external storage or the files on it change.
 */
public interface ExternalBroadcastListener {
    void onChanged();
}

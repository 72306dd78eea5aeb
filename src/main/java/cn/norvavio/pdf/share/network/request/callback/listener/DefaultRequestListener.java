package cn.norvavio.pdf.share.network.request.callback.listener;

/**
 * The do-nothing request listener under the name this package's callers use; see
 * {@link cn.norvavio.pdf.share.network.http.callback.listener.DefaultRequestListener}.
 */
public class DefaultRequestListener extends cn.norvavio.pdf.share.network.http.callback.listener.DefaultRequestListener {
}

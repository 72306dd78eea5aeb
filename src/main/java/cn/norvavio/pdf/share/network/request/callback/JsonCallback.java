package cn.norvavio.pdf.share.network.request.callback;

import cn.norvavio.pdf.share.network.http.callback.listener.RequestListener;

/**
 * The JSON callback under the name this package's callers use; see
 * {@link cn.norvavio.pdf.share.network.http.callback.JsonCallback}.
 */
public abstract class JsonCallback<T> extends cn.norvavio.pdf.share.network.http.callback.JsonCallback<T> {
    public JsonCallback(RequestListener listener) {
        super(listener);
    }
}

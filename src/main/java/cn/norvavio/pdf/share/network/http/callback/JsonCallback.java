/*
 * Turns a successful reply into T: parse reads the whole body as text and Gson maps it to the type
 * argument found on the subclass. A null result or malformed JSON becomes an IOException, which
 * Call delivers as onFailure. onStart and onFinish are forwarded to the listener, which may be
 * null.
 */
package cn.norvavio.pdf.share.network.http.callback;

import cn.norvavio.base.util.JsonUtil;
import cn.norvavio.pdf.share.network.http.call.Call;
import cn.norvavio.pdf.share.network.http.callback.listener.RequestListener;

import com.google.gson.JsonParseException;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Reads the reply's JSON ({"code": .., "msg": .., "data": ..}) into T, the type argument of the
 * subclass (new JsonCallback&lt;Bean&gt;(listener) { ... }). A body that is not such JSON is a
 * failure.
 */
public abstract class JsonCallback<T> extends HttpCallback<T> {

    private final RequestListener listener;

    public JsonCallback(RequestListener listener) {
        this.listener = listener;
    }

    private Type resultType() {
        Type type = getClass().getGenericSuperclass();
        // Walks up from the concrete class to the first parameterized superclass; for new
        // JsonCallback<Bean>(l) {} that is JsonCallback<Bean>, giving Bean.
        while (!(type instanceof ParameterizedType)) {
            type = ((Class<?>) type).getGenericSuperclass();
        }
        return ((ParameterizedType) type).getActualTypeArguments()[0];
    }

    @Override
    public T parse(Call call, Response response) throws IOException {
        // A missing body counts as empty text, which Gson reads as null and which then fails as an
        // empty reply.
        String body = response.body() == null ? "" : response.body().string();
        try {
            T result = JsonUtil.getGson().fromJson(body, resultType());
            if (result == null) {
                throw new IOException("empty reply");
            }
            return result;
        } catch (JsonParseException e) {
            // Rewrapped as IOException so Call reports it through onFailure like other read
            // errors.
            throw new IOException("reply is not the expected JSON: " + e.getMessage(), e);
        }
    }

    @Override
    public void onStart() {
        if (listener != null) {
            listener.onRequestStart();
        }
    }

    @Override
    public void onFinish() {
        if (listener != null) {
            listener.onRequestFinish();
        }
    }
}

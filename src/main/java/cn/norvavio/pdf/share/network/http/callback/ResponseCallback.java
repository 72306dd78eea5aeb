/*
 * Reads an OkHttp reply into an HttpResponse that holds its status code and body text. The
 * subclass's parseNetworkResponse turns that into the value that parse returns.
 */
package cn.norvavio.pdf.share.network.http.callback;

import cn.norvavio.pdf.share.network.http.HttpResponse;
import cn.norvavio.pdf.share.network.http.call.Call;

import java.io.IOException;

import okhttp3.Response;

/**
 * Hands the reply's text to parseNetworkResponse, whose result goes to onSuccess.
 */
public abstract class ResponseCallback extends HttpCallback<Object> {

    public abstract Object parseNetworkResponse(HttpResponse response);

    @Override
    public Object parse(Call call, Response response) throws IOException {
        // With no body the text is "", so parseNetworkResponse never gets a null text.
        String body = response.body() == null ? "" : response.body().string();
        return parseNetworkResponse(new HttpResponse(response.code(), body));
    }
}

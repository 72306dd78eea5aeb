package cn.norvavio.pdf.share.network.http;

/**
 * A server's reply: its HTTP code and its body as text.
 */
public final class HttpResponse {

    private final int code;
    private final String body;

    public HttpResponse(int code, String body) {
        this.code = code;
        this.body = body;
    }

    public int getCode() {
        return code;
    }

    public String getBody() {
        return body;
    }
}

package cn.norvavio.pdf.share.network.netUtils;

/**
 * Reads a server reply for its JSON text: the body as is, "" when there is none.
 */
public class ResponseParser2 {
    private final String body;

    public ResponseParser2(String body) {
        this.body = body;
    }

    public String parse() {
        return body == null ? "" : body.trim();
    }
}

// Stand-in for net.http.client, an HTTP client the first commit names that no artifact serves:
// a response read whole, its headers and its body text.
package net.http.client;

import okhttp3.Headers;

public class HttpResponse {
    private final Headers headers;
    private final String body;

    HttpResponse(Headers headers, String body) {
        this.headers = headers;
        this.body = body;
    }

    public String string() {
        return body;
    }

    public String header(String name) {
        return headers.get(name);
    }
}

// Stand-in for net.http.client, an HTTP client the first commit names that no artifact serves:
// a request body (content type and text) that HttpRequest sends through okhttp.
package net.http.client;

public class HttpRequestBody {
    final String contentType;
    final String content;

    public HttpRequestBody(String contentType, String content) {
        this.contentType = contentType;
        this.content = content;
    }
}

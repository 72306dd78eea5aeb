package cn.norvavio.pdf.share.net.upload;

import cn.norvavio.pdf.share.network.http.HttpClient;

import java.io.File;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends a file to the store that an upload token names: the object store takes the file as the
 * body of a PUT to the token's URL, the key-value store as a form (token, key, file).
 */
public class UploadClient {

    /**
     * Uploads on the calling thread. headers (may be null) go with the request. Returns the
     * store's reply, or null when it could not be reached.
     */
    public Response upload(UploadResult result, File file, Map<String, String> headers) {
        RequestBody content = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        Request.Builder request = new Request.Builder().url(result.url);
        if (result.isObs()) {
            request.header("Authorization", result.token).put(content);
        } else {
            request.post(new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("token", result.token)
                    .addFormDataPart("key", result.key)
                    .addFormDataPart("file", file.getName(), content)
                    .build());
        }
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                request.header(header.getKey(), header.getValue());
            }
        }
        try {
            return HttpClient.getClient().newCall(request.build()).execute();
        } catch (IOException e) {
            return null;
        }
    }
}

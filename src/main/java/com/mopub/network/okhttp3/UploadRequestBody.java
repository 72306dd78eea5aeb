package com.mopub.network.okhttp3;

import com.mopub.network.request.UploadFileRequest;
import com.mopub.network.response.UploadCallback;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

import java.io.IOException;

public class UploadRequestBody extends RequestBody {
    protected final UploadCallback callback;

    protected UploadFileRequest uploadRequest;

    private final RequestBody requestBody;
    private BufferedSink bufferedSink;

    public UploadRequestBody(RequestBody requestBody, UploadCallback callback, UploadFileRequest uploadRequest) {
        this.callback = callback;
        this.requestBody = requestBody;
        this.uploadRequest = uploadRequest;
    }

    /**
     * The counters live in this wrapper, which each writeTo creates anew, so progress accumulates
     * across the write calls of one writeTo. For example, writes of 8192, 8192 and 3616 bytes
     * report 8192, 16384 and 20000 against a total of 20000. A zero-byte write reports nothing.
     */
    private Sink wrapSink(Sink sink) {
        return new ForwardingSink(sink) {

            long written = 0;
            long totalLength = -1;
            long lastReported = 0;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                if (totalLength == -1) {
                    totalLength = contentLength();
                }
                written += byteCount;
                // 通知进度
                if (lastReported != written) {
                    lastReported = written;
                    if (callback != null) {
                        callback.onProgressUpdate(uploadRequest, written, totalLength);
                    }
                }
            }
        };
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // onBegin fires on the first writeTo only. Each writeTo wraps the sink it is given, so a
        // second write (a retry, a redirect) goes to that sink and counts from 0 again.
        if (bufferedSink == null && callback != null) {
            callback.onBegin(uploadRequest, contentLength());
        }
        bufferedSink = Okio.buffer(wrapSink(sink));
        requestBody.writeTo(bufferedSink);
        // Flushing pushes the buffered bytes through the counting sink, so the last progress
        // update fires before writeTo returns.
        bufferedSink.flush();
    }
}

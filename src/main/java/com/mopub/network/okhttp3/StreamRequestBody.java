/*
 * Request body that streams an InputStream to the connection without buffering it, reporting the
 * given length and media type unchanged.
 */
package com.mopub.network.okhttp3;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.internal.Util;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import java.io.IOException;
import java.io.InputStream;

/**
 * 流式请求体
 */
public class StreamRequestBody extends RequestBody {

    private final long contentLength;
    private final InputStream inputStream;
    private final MediaType mediaType;

    public StreamRequestBody(MediaType mediaType, long contentLength, InputStream inputStream) {
        this.contentLength = contentLength;
        this.inputStream = inputStream;
        this.mediaType = mediaType;
    }

    @Override
    public long contentLength() {
        return contentLength;
    }

    @Override
    public MediaType contentType() {
        return mediaType;
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        try {
            source = Okio.source(inputStream);
            sink.writeAll(source);
        } finally {
            // Closing the Okio source also closes inputStream, whether or not the copy succeeded,
            // so a second write finds the stream closed.
            Util.closeQuietly(source);
        }
    }
}

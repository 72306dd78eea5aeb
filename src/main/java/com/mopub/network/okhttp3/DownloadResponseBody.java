/*
 * Wraps a download's HTTP response body so that reading it reports cumulative progress to a
 * DownloadCallback. Length and type come straight from the wrapped body. source() wraps the
 * upstream source once in a forwarding source that adds each read's byte count to a running total.
 * That total starts from the task's completed size, so a resumed download reports progress against
 * the whole file rather than just this response.
 */
package com.mopub.network.okhttp3;

import com.mopub.network.okhttp3.helper.InternalDownloadTask;
import com.mopub.network.request.DownloadFileRequest;
import com.mopub.network.response.DownloadCallback;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

public class DownloadResponseBody extends ResponseBody
{

    private final ResponseBody upstream;

    private BufferedSource bufferedSource;

    protected DownloadCallback callback;

    protected DownloadFileRequest request;

    protected InternalDownloadTask downloadTask;

    public DownloadResponseBody(ResponseBody responseBody, InternalDownloadTask downloadTask, DownloadCallback callback, DownloadFileRequest request)
    {
        this.upstream = responseBody;
        this.downloadTask = downloadTask;

        this.callback = callback;
        this.request = request;
    }

    private Source wrapSource(Source source)
    {
        return new ForwardingSource(source)
        {

            // Counters live in the anonymous source, so they belong to the single wrapped source
            // that source() caches.
            long totalRead = 0;
            long totalLength = 0;
            long lastReported;

            @Override
            public long read(Buffer sink, long byteCount) throws IOException
            {
                long bytesRead = super.read(sink, byteCount);
                // Seeds the total with bytes already on disk; while that size is still 0, this
                // check repeats on later reads.
                if (totalRead == 0)
                {
                    // set last offset of file
                    totalRead = downloadTask.getCompletedSize();
                }

                if (totalLength == 0)
                {
                    // Runs before this read's bytes are added. For example, 400 bytes done and a
                    // 600-byte body give 400 + 600 = 1000.
                    totalLength = totalRead + contentLength();
                }
                // read() returns the number of bytes read, or -1 if this source is exhausted.
                totalRead += bytesRead != -1 ? bytesRead : 0;
                // Skips reporting when the total has not moved, such as on the final -1 read, so
                // listeners see each total once.
                if (callback != null && lastReported != totalRead)
                {
                    lastReported = totalRead;
                    callback.onProgressUpdate(request, totalRead, totalLength);
                }
                return bytesRead;
            }
        };
    }

    @Override
    public long contentLength()
    {
        return upstream.contentLength();
    }

    @Override
    public MediaType contentType()
    {
        return upstream.contentType();
    }

    @Override
    public BufferedSource source()
    {
        // Built lazily and cached, so repeated calls share one buffer and one set of progress
        // counters.
        if (bufferedSource == null)
        {
            bufferedSource = Okio.buffer(wrapSource(upstream.source()));
        }
        return bufferedSource;
    }
}

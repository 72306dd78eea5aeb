/*
 * Logs each stage of one OkHttp call for a single library request: DNS, connect, TLS, headers,
 * bodies, end and failure. It also tracks which URL is really in use across redirects.
 * connectStart counts connections and responseHeadersEnd remembers the Location header, and
 * resolveUrl combines the two so that log lines after a redirect show the redirected URL. Headers
 * captured at requestHeadersEnd are reused by callFailed. On failure, requests whose method code
 * is 1 or 2 also log their parameters, which buildParams describes without dumping binary or
 * stream contents.
 */
package com.mopub.network.okhttp3;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.mopub.network.log.LogWrapper;
import com.mopub.network.okhttp3.exception.RetryException;
import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.request.HttpRequest;
import com.mopub.network.util.ParamParser;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Headers;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

public class LogEventListener extends EventListener
{

    private BaseHttpRequest request;

    /**
     * Incremented on every connectStart; any value above 1 means a later connection, which this
     * class treats as a redirect.
     */
    private int connectCount = 0;

    /**
     * Set when a later connection starts and cleared when the next response headers arrive, so it
     * is true only between those two events.
     */
    private boolean redirecting = false;

    /**
     * Location from the response before the current connection; resolveUrl falls back to it once
     * redirecting is cleared.
     */
    private String previousLocation = null;

    /**
     * Location header of the latest response, null when that response has none.
     */
    private String location = null;

    /**
     * Headers as actually sent, captured in requestHeadersEnd; may differ from call.request(),
     * which is the request before interceptors changed it.
     */
    private Headers requestHeaders = null;

    public LogEventListener(BaseHttpRequest  request)
    {
        this.request = request;
    }

    /**
     * Order matters: binary, then file, then stream, then JSON, then form string, then the params
     * map. Requests that are not HttpRequest only have the params map.
     */
    private String buildParams()
    {
        String paramsContent = null;
        if(request instanceof HttpRequest)
        {
            HttpRequest httpRequest = (HttpRequest)this.request;
            // 上传二进制数据
            if (httpRequest.getParamBytes() != null)
            {
                return "【params is binary】";
            } // 文件、流或表单提交
            else
            {
                if (httpRequest.getParamUploadFile() != null)
                {
                    return "【params is file, filePath=" + httpRequest.getParamUploadFile().getAbsolutePath()+"】";
                }
                else if (httpRequest.getParamUploadStream() != null)
                {
                    return "【params is stream, stream ="+httpRequest.getParamUploadStream()+"】";
                }
                else if (httpRequest.getParamJson() != null)
                {
                    return httpRequest.getParamJson();
                }
                else
                {
                    if (httpRequest.getParamForm() != null)
                    {
                        return httpRequest.getParamForm();
                    }
                    else
                    {
                        paramsContent = ParamParser.buildParamForm(request.getParams());
                    }
                }
            }
        }
        else {
            paramsContent = ParamParser.buildParamForm(request.getParams());
        }

        return paramsContent;
    }

    private String resolveUrl(Call call)
    {
        // Example: the first response carries Location b; the second connectStart sets redirecting
        // and previousLocation to b, so b is shown. The next responseHeadersEnd clears redirecting
        // and reads a null Location, so previousLocation b is still shown. The original URL is
        // used only while neither is set.
        return redirecting && !TextUtils.isEmpty(location) ? location : (!TextUtils.isEmpty(previousLocation)?previousLocation:call.request().url().toString());
    }

    @Override
    public void callEnd(Call call)
    {
        LogWrapper.dFile("[callEnd] url="+call.request().url());
    }

    @Override
    public void callFailed(Call call, IOException ioe)
    {
        String url = call.request().url().toString();
        // A RetryException marks a failure that will be retried, so it gets one warning line and
        // skips the detailed error log.
        if (ioe!=null && ioe instanceof RetryException)
        {
            LogWrapper.wFile("[callFailed] url="+url + ", the request will be retry");
            return;
        }
        String requestMethod = call.request().method();
        int method = request.getRequestMethod();
        // Prefers the headers captured at requestHeadersEnd; if the call failed before headers
        // were sent, it uses the original request's headers.
        String requestHeaders = this.requestHeaders != null? this.requestHeaders.toString():call.request().headers().toString();
        // Codes 1 and 2, POST and PUT by ErrorLogUtil's mapping, carry a body, so only they
        // include parameters in the error log.
        if (method  == 1 || method  == 2) {
            if (call.isCanceled())
            {
                LogWrapper.wFile("[callFailed] url=" + url + ", method=" + requestMethod +", task is cancel by user");
            }
            else
            {
                String params = buildParams();
                if (ioe != null) {
                    LogWrapper.eFile("[callFailed] url=" + url + "\n" + "method=" + requestMethod + "\n\n" + "headers:\n" + requestHeaders + "params: "+ params, ioe);
                }
                else
                {
                    LogWrapper.eFile("[callFailed] url=" + url + "\n" + "method=" + requestMethod + "\n\n" + "headers:\n" + requestHeaders + "params: "+ params + "\n" +
                            "error info=error occur, but no exception");
                }
            }
        }
        else {
            if (call.isCanceled())
            {
                LogWrapper.wFile("[callFailed] url=" + url + ", method=" + requestMethod +", task is cancel by user");
            }
            else {
                if (ioe != null) {
                    LogWrapper.eFile("[callFailed] url=" + url + "\n" + "method=" + requestMethod + "\n\n" + "headers:\n" + requestHeaders, ioe);
                }
                else
                {
                    LogWrapper.eFile("[callFailed] url=" + url + "\n" + "method=" + requestMethod + "\n\n" + "headers:\n" + requestHeaders + "\n" +
                            "error occur, but no exception");
                }
            }
        }
    }

    @Override
    public void callStart(Call call)
    {
        LogWrapper.dFile("[callStart] url="+call.request().url());
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol)
    {
        String ip = null;
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null)
        {
            ip = inetSocketAddress.getAddress().getHostAddress();
        }
        // Stays DIRECT and proxyIp stays null when OkHttp passes no proxy.
        Proxy.Type type = Proxy.Type.DIRECT; // No proxy
        String exposeIp = null;
        if (proxy != null)
        {
            type = proxy.type();
            if (proxy.address() != null)
            {
                exposeIp = proxy.address().toString();
            }
        }
        LogWrapper.d("[connectEnd] url="+resolveUrl(call)+ ", ip="+ip + ", type="+type+ ", proxyIp="+exposeIp + ", protocol="+protocol);
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, @Nullable Protocol protocol, IOException ioe)
    {
        String url = resolveUrl(call);
        if (ioe != null)
        {
            if (call.isCanceled())
            {
                LogWrapper.w("[connectFailed] url="+ url +", task is cancel by user");
            }
            else
            {
                LogWrapper.e("[connectFailed] url="+ url +", message=" + ioe.getMessage());
            }
        }
        else
        {
            LogWrapper.e("[connectFailed] url="+ url +", error occur, but no exception");
        }
    }
    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy)
    {
        // The count is never reset, so this listener assumes one call; a second call through the
        // same instance would be treated as a redirect from the start.
        connectCount ++;
        if (connectCount > 1)
        {
            redirecting = true;
            previousLocation = location;
        }
        String ip = null;
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null)
        {
            ip = inetSocketAddress.getAddress().getHostAddress();
        }

        LogWrapper.d("[connectStart] url="+resolveUrl(call) + ", ip=" + ip );
    }

    @Override
    public void connectionAcquired(Call call, Connection connection)
    {
        LogWrapper.d("[connectionAcquired] url="+resolveUrl(call));
    }

    @Override
    public void connectionReleased(Call call, Connection connection)
    {
        LogWrapper.d("[connectionReleased] url="+resolveUrl(call));
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList)
    {
        String url = resolveUrl(call);
        LogWrapper.d("[dnsEnd] url="+url+", ips: ");
        if (inetAddressList != null && !inetAddressList.isEmpty())
        {
            for (InetAddress address : inetAddressList)
            {
                // Null entries are skipped, giving one log line for each usable address after the
                // header line.
                if (address == null)
                {
                    continue;
                }
                LogWrapper.d("[dnsEnd.ip] url="+url + ", ip="+address.getHostAddress());
            }
        }
    }

    @Override
    public void dnsStart(Call call, String domainName)
    {
        LogWrapper.d("[dnsStart] url="+ resolveUrl(call) + ", domainName="+domainName);
    }

    @Override
    public void requestBodyEnd(Call call, long l)
    {
        String url = resolveUrl(call);
        LogWrapper.d("[requestBodyEnd] url="+url+", byteCount="+l);
        int method = request.getRequestMethod();
        // Parameters are logged after the body is written, and only for the same body-carrying
        // method codes as in callFailed.
        if (method  == 1 || method  == 2)
        {
            LogWrapper.d("[requestBodyEnd] url="+url+"\n"+ "params: " + buildParams());
        }
    }

    @Override
    public void requestBodyStart(Call call)
    {
        LogWrapper.d("[requestBodyStart] url="+ resolveUrl(call));
    }

    @Override
    public void requestHeadersEnd(Call call, Request request)
    {
        // Inside this method, request is the OkHttp Request argument, which shadows the field
        // holding the library request.
        String url = resolveUrl(call);
        Headers headers = request.headers();
        // Kept for callFailed, which runs later and has no other access to the headers actually
        // sent.
        requestHeaders = headers;
        LogWrapper.d("[requestHeadersEnd.header] url="+url+"\nheaders:\n"+(headers==null?"":headers.toString()));
    }

    @Override
    public void requestHeadersStart(Call call)
    {
        LogWrapper.d("[requestHeadersStart] url="+resolveUrl(call));
    }

    @Override
    public void responseBodyEnd(Call call, long l)
    {
        LogWrapper.d("[responseBodyEnd] url="+resolveUrl(call)+", byteCount="+l);
    }

    @Override
    public void responseBodyStart(Call call)
    {
        LogWrapper.d("[responseBodyStart] url="+resolveUrl(call));
    }

    @Override
    public void responseHeadersEnd(Call call, Response httpResponse)
    {
        String url = resolveUrl(call);
        Headers headers = httpResponse.headers();
        String headersContent = headers==null?"":headers.toString();
        LogWrapper.d("[responseHeadersEnd] url="+url+"\nstatus code: "+httpResponse.code()+"\nheaders:\n"+headersContent);
        if (headers != null && headers.size() > 0)
        {
            // Every response that has headers overwrites location, to null when there is no
            // Location header, and ends the redirecting window.
            location = headers.get("Location");
            redirecting = false;
        }
    }

    @Override
    public void responseHeadersStart(Call call)
    {
        LogWrapper.d("[responseHeadersStart] url="+resolveUrl(call));
    }

    @Override
    public void secureConnectEnd(Call call, @Nullable Handshake handshake)
    {
        LogWrapper.d("[secureConnectEnd] url="+resolveUrl(call));
    }

    @Override
    public void secureConnectStart(Call call)
    {
        LogWrapper.d("[secureConnectStart] url="+resolveUrl(call));
    }
}

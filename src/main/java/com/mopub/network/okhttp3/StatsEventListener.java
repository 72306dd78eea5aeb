/*
 * Collects one InternalGlobal.NetState per OkHttp call from its event callbacks and hands it to
 * the bridge's reporter when the call ends or fails. callStart stamps all four start fields with
 * the same elapsedRealtime value. dnsStart and requestHeadersStart replace their stamp only while
 * it still equals that call start, so the first DNS lookup and the first request headers of the
 * call are the ones timed. callEnd and callFailed fill in URL, retry and tag data, report, then
 * call resetState, which clears the outcome fields and re-stamps the timers, so the one netState
 * object is reused call after call.
 */
package com.mopub.network.okhttp3;

import android.os.SystemClock;
import android.util.Log;

import com.mopub.network.InternalGlobal;
import com.mopub.network.request.tag.NetMonitorTag;
import com.mopub.network.request.tag.RetryTag;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

public class StatsEventListener extends EventListener {
    private long callStartTime = 0;
    private long dnsStartTime = 0;
    private long connectStartTime = 0;
    private long requestStartTime = 0;
    private int connectCount = 0;
    private RetryTag retryTag;

    private final InternalGlobal.NetState netState = new InternalGlobal.NetState();

    /**
     * Follows the cause chain for at most 11 steps and returns the simple class name of the last
     * throwable reached; a null exception gives null.
     */
    private String rootCauseName(IOException e) {
        if (e == null) {
            return null;
        }
        Throwable t = e;
        for (int i = 0; t.getCause() != null && i <= 10; i++) {
            t = t.getCause();
        }
        return t.getClass().getSimpleName();
    }

    /**
     * True when the stamp was never set or still holds the value that callStart or resetState
     * copied in, meaning no later event has taken its own time yet.
     */
    private boolean isTimestampReset(long timestamp) {
        return timestamp <= 0 || timestamp == callStartTime;
    }

    private boolean shouldAutoReport(NetMonitorTag tag) {
        return tag == null || tag.isNeedAutoReport();
    }

    private void reportNetState(Request request) {
        try {
            if (InternalGlobal.sBridgeInvoke != null && request != null) {
                NetMonitorTag tag = request.tag(NetMonitorTag.class);
                // With no tag, or a tag asking for auto report, the shared netState goes straight
                // to the bridge; otherwise the tag's reporter gets a clone, which keeps its data
                // after resetState rewrites the shared object.
                if (shouldAutoReport(tag)) {
                    InternalGlobal.sBridgeInvoke.netStateReport(netState);
                } else if (tag != null) {
                    tag.getReporter().onCallEnd(InternalGlobal.sBridgeInvoke, netState.clone());
                }
            }
        } catch (Exception e) {
            // Reporting errors are only logged, so a failing reporter cannot break the call's
            // event flow.
            Log.e("KNetLog", "", e);
        }
    }

    /**
     * sendSize, recvSize, url, ipAddress and the timing results are not cleared here, and they
     * keep their last values until an event of a later call overwrites them.
     */
    private void resetState() {
        netState.connSuccess = true;
        netState.tlCode = 0;
        netState.alCode = 0;
        netState.retryCount = 0;
        netState.isAlSuccess = false;
        netState.exceptionName = null;
        connectCount = 0;
        long curTime = SystemClock.elapsedRealtime();
        callStartTime = dnsStartTime = connectStartTime = requestStartTime = curTime;
    }

    private void fillRequestInfo(Request request) {
        if (request != null && request.url() != null) {
            HttpUrl httpUrl = request.url();
            netState.url = httpUrl.toString();
            List<String> urlSegments = httpUrl.pathSegments();
            // apiAlias takes the first two path segments, so /v1/users/42 gives "/v1/users". With
            // no segments apiAlias keeps its earlier value, and a NetMonitorTag below overrides it
            // either way.
            for (int i = 0; i < urlSegments.size() && i < 2; i++) {
                if (i == 0) {
                    netState.apiAlias = "";
                }
                netState.apiAlias += "/" + urlSegments.get(i);
            }
            netState.host = httpUrl.host();
            netState.appLayer = httpUrl.isHttps() ? "https" : "http";
            netState.alMethod = request.method();
            // duration counts from callStart, or from the last resetState if no callStart came
            // since.
            netState.duration = SystemClock.elapsedRealtime() - callStartTime;
            // A RetryTag set through setRetryTag takes precedence over the one attached to the
            // request.
            RetryTag currentRetryTag = retryTag;
            if (currentRetryTag == null) {
                currentRetryTag = request.tag(RetryTag.class);
            }
            if (currentRetryTag != null) {
                netState.retryCount = currentRetryTag.retryCount;
                netState.isIpv6Retry = currentRetryTag.isIpv6Retry;
            }
            NetMonitorTag netMonitorTag = request.tag(NetMonitorTag.class);
            if (netMonitorTag != null) {
                netState.apiAlias = netMonitorTag.getApiAlias();
                netState.pluginVersion = netMonitorTag.getPluginVersion();
                netState.businessMap = netMonitorTag.getBusinessMap();
            }
        }
    }

    @Override
    public void callEnd(Call call) {
        fillRequestInfo(call.request());
        reportNetState(call.request());
        resetState();
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        netState.isAlSuccess = false;
        // A null exception skips the report, but the state is still reset below.
        if (ioe != null) {
            fillRequestInfo(call.request());
            netState.exceptionName = rootCauseName(ioe);
            reportNetState(call.request());
        }
        resetState();
    }

    @Override
    public void callStart(Call call) {
        long curTime = SystemClock.elapsedRealtime();
        callStartTime = dnsStartTime = connectStartTime = requestStartTime = curTime;
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            netState.ipAddress = inetSocketAddress.getAddress().getHostAddress();
            netState.connTime = SystemClock.elapsedRealtime() - connectStartTime;
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            netState.ipAddress = inetSocketAddress.getAddress().getHostAddress();
            netState.connTime = SystemClock.elapsedRealtime() - connectStartTime;
        }
        // A failed connect marks the transport as failed with code 1000. A later successful
        // connect in the same call does not undo this, because only resetState restores
        // connSuccess.
        netState.tlCode = 1000;
        netState.connSuccess = false;
        if (ioe != null) {
            netState.exceptionName = rootCauseName(ioe);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        // connectCount is cleared by resetState, so only the first connect of each call sets
        // connectStartTime.
        if (connectCount == 0) {
            connectStartTime = SystemClock.elapsedRealtime();
        }
        if (inetSocketAddress != null && inetSocketAddress.getAddress() != null) {
            netState.ipAddress = inetSocketAddress.getAddress().getHostAddress();
        }
        connectCount++;
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> list) {
        netState.dnsTime = SystemClock.elapsedRealtime() - dnsStartTime;
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        // Only the first lookup after callStart takes its own start time. Later lookups keep that
        // stamp, so the dnsTime written at dnsEnd grows to cover them.
        if (isTimestampReset(dnsStartTime)) {
            dnsStartTime = SystemClock.elapsedRealtime();
        }
    }

    public InternalGlobal.NetState getNetState() {
        return netState;
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        // The body size in bits is added to the header bits set at requestHeadersStart: 200 header
        // bytes and a 1000-byte body give 1600 + 8000 = 9600.
        netState.sendSize += byteCount * 8;
    }

    @Override
    public void requestHeadersStart(Call call) {
        if (isTimestampReset(requestStartTime)) {
            requestStartTime = SystemClock.elapsedRealtime();
            if (call != null && call.request() != null) {
                Request request = call.request();
                if (request.headers() != null) {
                    // sendSize is replaced here rather than added to, so the first request headers
                    // of a call restart the count.
                    netState.sendSize = request.headers().byteCount();
                    netState.sendSize *= 8;
                }
            }
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        netState.recvSize = byteCount * 8;
        // httpSendTime covers the span from the first request headers to the end of the response
        // body.
        netState.httpSendTime = SystemClock.elapsedRealtime() - requestStartTime;
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        if (response != null) {
            netState.alCode = response.code();
            netState.isAlSuccess = response.isSuccessful();
        }
    }

    public void setRetryTag(RetryTag retryTag) {
        this.retryTag = retryTag;
    }
}

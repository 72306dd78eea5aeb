/*
 * Records per-call network timings and sizes into the OPMonitorStat carried by an HttpRequest.
 * Each start event stores a wall-clock timestamp in a field, and the matching end event writes the
 * elapsed milliseconds as a string into the stat, while sizes are stored as byte counts times 8.
 * When the request is not an HttpRequest the stat is null, so start events still record times but
 * end events write nothing.
 */
package com.mopub.network.okhttp3;

import com.mopub.network.bean.OPMonitorStat;
import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.request.HttpRequest;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Response;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

/**
 * OkHttp 返回结果事件Listener, for {@link OkHttpClient}
 */
public class OpenPlatformStatEventListener extends EventListener {

    private OPMonitorStat opMonitorStat;
    private long connectStartTime = 0;
    private long dnsStartTime = 0;
    private long secureConnectStartTime = 0;
    private long requestHeadersStartTime = 0;

    /**
     * Any other BaseHttpRequest leaves opMonitorStat null, and a null from getOpMonitorStat has
     * the same effect: every end event returns early.
     */
    public OpenPlatformStatEventListener(BaseHttpRequest baseHttpRequest) {
        if (baseHttpRequest instanceof HttpRequest) {
            opMonitorStat = ((HttpRequest) baseHttpRequest).getOpMonitorStat();
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        if (opMonitorStat == null) {
            return;
        } else {
            // A missing address leaves ipAddress null. duration counts from the latest
            // connectStart, so a start at 1000 ms and an end at 1250 ms store "250".
            String ipAddress = (inetSocketAddress != null && inetSocketAddress.getAddress() != null) ? inetSocketAddress.getAddress().getHostAddress() : null;
            opMonitorStat.ipAddress = ipAddress;
            opMonitorStat.duration = String.valueOf(System.currentTimeMillis() - connectStartTime);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        connectStartTime = System.currentTimeMillis();
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> list) {
        if (opMonitorStat == null) {
            return;
        } else {
            opMonitorStat.dnsDuration = String.valueOf(System.currentTimeMillis() - dnsStartTime);
        }
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        dnsStartTime = System.currentTimeMillis();
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        if (opMonitorStat == null) {
            return;
        } else {
            // The size is stored in bits, so a 1500-byte body becomes "12000".
            opMonitorStat.requestSize = String.valueOf(byteCount * 8);
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        requestHeadersStartTime = System.currentTimeMillis();
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        if (opMonitorStat == null) {
            return;
        } else {
            opMonitorStat.responseSize = String.valueOf(byteCount * 8);
            // httpDuration spans from the start of the request headers to the end of the response
            // body, so it covers sending, waiting and download.
            opMonitorStat.httpDuration = String.valueOf(System.currentTimeMillis() - requestHeadersStartTime);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        super.responseBodyStart(call);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        if (opMonitorStat == null) {
            return;
        } else {
            opMonitorStat.responseCode = String.valueOf(response.code());
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        if (opMonitorStat == null) {
            return;
        } else {
            opMonitorStat.tlsDuration = String.valueOf(System.currentTimeMillis() - secureConnectStartTime);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        secureConnectStartTime = System.currentTimeMillis();
    }
}

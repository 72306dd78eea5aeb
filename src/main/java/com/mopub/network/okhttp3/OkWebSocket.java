package com.mopub.network.okhttp3;

import com.mopub.network.bean.WebSocketConfig;
import com.mopub.network.bridge.IWebSocket;
import com.mopub.network.websocket.WebSocketSession;

import okhttp3.Dispatcher;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.internal.Util;

import java.util.Map;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class OkWebSocket implements IWebSocket {

    /**
     * Builds a new client with its own dispatcher pool on every call. All config values are passed
     * in milliseconds.
     */
    private OkHttpClient createClient(WebSocketConfig config) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(config.getConnectTimeout(), TimeUnit.MILLISECONDS)
                .readTimeout(config.getReadTimeout(), TimeUnit.MILLISECONDS)
                .writeTimeout(config.getWriteTimeout(), TimeUnit.MILLISECONDS)
                .pingInterval(config.getPingInterval(), TimeUnit.MILLISECONDS)
                .retryOnConnectionFailure(false);
        // A SynchronousQueue holds no tasks, so each task gets an idle or new thread, up to 1000,
        // and further tasks are rejected. All threads, the single core thread included, stop after
        // 30 idle seconds. The false argument makes them non-daemon threads.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1000, 30, TimeUnit.SECONDS,
                new SynchronousQueue<>(), Util.threadFactory("KNetLib-Dispatcher", false));
        executor.allowCoreThreadTimeOut(true);
        builder.dispatcher(new Dispatcher(executor));
        return builder.build();
    }

    @Override
    public WebSocketSession openWebSocket(String url, Map<String, String> headers, WebSocketConfig config) {
        return new WebSocketSession(url, config) {
            @Override
            protected WebSocket createWebSocket(String url) {
                return createClient(config).newWebSocket(new Request.Builder()
                        .url(url)
                        .headers(Headers.of(headers))
                        .build(), getWebSocketListener());
            }
        };
    }
}

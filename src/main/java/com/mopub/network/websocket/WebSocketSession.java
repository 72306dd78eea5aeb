package com.mopub.network.websocket;

import com.mopub.network.bean.WebSocketConfig;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * A WebSocket session that IWebSocket opens: it opens its socket to the URL when made, through
 * createWebSocket, with the session's listener.
 */
public abstract class WebSocketSession {
    private final WebSocketListener listener = new WebSocketListener() {
    };
    private final WebSocket webSocket;

    /**
     * config is for the subclass, whose createWebSocket builds its client from it.
     */
    public WebSocketSession(String url, WebSocketConfig config) {
        this.webSocket = createWebSocket(url);
    }

    protected abstract WebSocket createWebSocket(String url);

    protected WebSocketListener getWebSocketListener() {
        return listener;
    }
}

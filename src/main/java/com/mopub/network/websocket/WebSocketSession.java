package com.mopub.network.websocket;

/**
 * A WebSocket session that IWebSocket opens.
 */
public abstract class WebSocketSession {
}

/*
 * Opens a WebSocket session for a URL, passing parameters and connection settings along.
 */
package com.mopub.network.bridge;

import com.mopub.network.bean.WebSocketConfig;
import com.mopub.network.websocket.WebSocketSession;

import java.util.Map;

public interface IWebSocket {
    WebSocketSession openWebSocket(final String url, final Map<String, String> params,
            final WebSocketConfig config);
}

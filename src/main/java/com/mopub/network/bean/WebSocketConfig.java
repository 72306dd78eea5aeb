package com.mopub.network.bean;

/**
 * The settings that IWebSocket opens a session with.
 */
public class WebSocketConfig {
}

package com.huawei.hiai.vision.common;

/**
 * Stand-in for the HiAI vision service's connection callback (the HiAI SDK isn't served).
 */
public interface ConnectionCallback {
    void onServiceConnect();

    void onServiceDisconnect();
}

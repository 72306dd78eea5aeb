package com.mopub.network.okhttp3.exception;

import java.io.IOException;

/**
 * The download was paused by its caller.
 */
public class PauseException extends IOException {
    public PauseException() {
        super("pause");
    }
}

package com.mopub.network.okhttp3.exception;

import java.io.IOException;

/**
 * The call failed and is retried.
 */
public class RetryException extends IOException {
    public RetryException() {
        super("retry");
    }
}

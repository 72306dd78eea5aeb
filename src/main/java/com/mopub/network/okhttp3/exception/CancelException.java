package com.mopub.network.okhttp3.exception;

import java.io.IOException;

/**
 * The call was cancelled by its caller.
 */
public class CancelException extends IOException {
    public CancelException() {
        super("cancel");
    }
}

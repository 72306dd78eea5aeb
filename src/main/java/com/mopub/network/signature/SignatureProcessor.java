/*
 * Declares the hook that turns a request's id, URL, header map and raw body into a list of string
 * pairs used to sign it.
 */
package com.mopub.network.signature;

import android.util.Pair;

import java.net.URL;
import java.util.List;
import java.util.Map;

public interface SignatureProcessor {

    /**
     * @return signature with key
     */
    List<Pair<String, String>> sign(final String requestId,
                                    final URL url,
                                    final Map<String, List<String>> headers,
                                    final byte[] body);
}

/*
 * Declares a contract that turns a URL and its request into a string, and maps byte arrays to byte
 * arrays.
 */
package com.mopub.network.okhttp3.encrypt;

import com.mopub.network.request.BaseHttpRequest;

public interface IObfuscator {
    String encryptUrlForGet(String url, BaseHttpRequest httpRequest);

    byte[] decryptBody(byte[] cipherBody);

    byte[] encryptBody(byte[] plainBody);
}

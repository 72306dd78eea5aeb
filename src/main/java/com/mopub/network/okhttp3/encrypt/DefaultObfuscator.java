/*
 * Pass-through codec: bodies are returned unchanged and GET URLs only get the request's parameters
 * appended through ParamParser.
 */
package com.mopub.network.okhttp3.encrypt;

import com.mopub.network.request.BaseHttpRequest;
import com.mopub.network.util.ParamParser;

import java.util.Map;

public class DefaultObfuscator implements IObfuscator {

    @Override
    public String encryptUrlForGet(String url, BaseHttpRequest httpRequest) {
        Map<String, String> params = httpRequest.getParams();
        return ParamParser.buildGetUrl(url, params);
    }

    /**
     * Returns the same array instance, with no copy, and null stays null.
     */
    @Override
    public byte[] decryptBody(byte[] cipherBody) {
        return cipherBody;
    }

    @Override
    public byte[] encryptBody(byte[] plainBody) {
        return plainBody;
    }
}

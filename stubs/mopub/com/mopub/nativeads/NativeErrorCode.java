// Stand-in for the MoPub SDK's NativeErrorCode, with the codes the app's MoPub fork adds (the
// stock SDK is an ad service, not rebuilt; written from the fork's callers).
package com.mopub.nativeads;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public enum NativeErrorCode {
    UNSPECIFIED("Unspecified error."),
    NETWORK_NO_FILL("No ads found."),
    NETWORK_INVALID_STATE("Invalid network state."),
    CONNECTION_ERROR("Network is unavailable."),
    INVALID_ACTIVITY("Invalid activity."),
    UNSUPPORTED_ROM("Unsupported system."),
    INVALID_VAST("Invalid VAST response."),
    NATIVE_RENDERER_CONFIGURATION_ERROR("A required renderer was not registered for the CustomEventNative."),
    NATIVE_ADAPTER_CONFIGURATION_ERROR("CustomEventNative was configured incorrectly."),
    ERROR_CODE_INTERNAL_ERROR("Internal error of the ad network."),
    ERROR_CODE_INVALID_REQUEST("Invalid ad request."),
    ERROR_CODE_NETWORK_ERROR("Network error of the ad network."),
    ERROR_CODE_NO_FILL("No fill from the ad network."),
    ERROR_SDK_RESPONSE_IS_NULL("The ad network returned no response."),
    ERROR_KSO_CONFIG_LOOP_OVER("Every network of the config was tried."),
    ERROR_KSO_S2S_ABANDON("The S2S ad was abandoned."),
    ERROR_KSO_S2S_URL_ILLEGAL("The S2S ad url is illegal."),
    ERROR_KSO_S2S_RESPONSE_ERROR_STR("The S2S server returned an error."),
    ERROR_KSO_S2S_RESPONSE_PARSE_ERR("The S2S response could not be parsed."),
    ERROR_KSO_S2S_RESOURCE_FAILED_TO_DOWNLOAD_ERR("The S2S ad resources failed to download.");

    private final String message;

    NativeErrorCode(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }

    /**
     * Network exceptions become CONNECTION_ERROR, the rest UNSPECIFIED.
     */
    public static NativeErrorCode getExceptionNativeErrorCode(Throwable e) {
        if (e instanceof UnknownHostException || e instanceof SocketTimeoutException || e instanceof java.net.ConnectException) {
            return CONNECTION_ERROR;
        }
        return UNSPECIFIED;
    }

    /**
     * An ad network's numeric error: 0 internal error, 1 invalid request, 2 network error, 3 no
     * fill; anything else is unspecified.
     */
    public static NativeErrorCode convAdResponse2NativeErrorCode(int code) {
        switch (code) {
            case 0:
                return ERROR_CODE_INTERNAL_ERROR;
            case 1:
                return ERROR_CODE_INVALID_REQUEST;
            case 2:
                return ERROR_CODE_NETWORK_ERROR;
            case 3:
                return ERROR_CODE_NO_FILL;
            default:
                return UNSPECIFIED;
        }
    }
}

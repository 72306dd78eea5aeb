// Stand-in for the MoPub SDK's MoPubErrorCode, with the codes the app's MoPub fork adds (the stock
// SDK is an ad service, not rebuilt; written from the fork's callers).
package com.mopub.mobileads;

public enum MoPubErrorCode {
    UNSPECIFIED("Unspecified error."),
    NETWORK_NO_FILL("No ads found."),
    NETWORK_TIMEOUT("Third-party network failed to respond in a timely manner."),
    ADAPTER_NOT_FOUND("Unable to find the custom event."),
    VIDEO_CACHE_ERROR("Error creating a cache to store downloaded videos."),
    VIDEO_DOWNLOAD_ERROR("Failed to download video."),
    ERROR_SDK_RESPONSE_IS_NULL("The ad network returned no response."),
    ERROR_KSO_CONFIG_LOOP_OVER("Every network of the config was tried."),
    ERROR_KSO_S2S_ABANDON("The S2S ad was abandoned."),
    ERROR_KSO_S2S_URL_ILLEGAL("The S2S ad url is illegal."),
    ERROR_KSO_S2S_RESPONSE_ERROR_STR("The S2S server returned an error."),
    ERROR_KSO_S2S_RESPONSE_PARSE_ERR("The S2S response could not be parsed.");

    private final String message;

    MoPubErrorCode(String message) {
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
     * The code of a failed request's message: a network failure (timeout, unknown host, refused
     * connection) is NETWORK_TIMEOUT, the rest UNSPECIFIED.
     */
    public static MoPubErrorCode getExceptionErrorCode(String message) {
        String text = message == null ? "" : message.toLowerCase();
        if (text.contains("timeout") || text.contains("timed out") || text.contains("unable to resolve host")
                || text.contains("failed to connect")) {
            return NETWORK_TIMEOUT;
        }
        return UNSPECIFIED;
    }
}

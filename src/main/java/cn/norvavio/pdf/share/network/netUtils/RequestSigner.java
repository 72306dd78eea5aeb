package cn.norvavio.pdf.share.network.netUtils;

import cn.norvavio.base.util.HashUtils;
import cn.norvavio.pdf.share.config.AppPaths;

/**
 * Signs requests to the account and cloud servers (the signature goes in the request's
 * "Signature" header), and names the local folders of the linked clouds' files.
 */
public final class RequestSigner {

    /** The local folder under which each cloud's files are kept, by account mode. */
    public static final String baseUrl = AppPaths.APP_DIR + "Cloud/";
    /** Each cloud's download folder, ending with a separator: a file name is joined straight to it. */
    public static final String GOOGLE_DRIVE_PATH = baseUrl + "GoogleDrive/";
    public static final String ONE_DRIVE_PATH = baseUrl + "OneDrive/";
    public static final String DROPBOX_PATH = baseUrl + "Dropbox/";
    public static final String WPS_CLOUD_PATH = baseUrl + "Cloud/";

    private RequestSigner() {
    }

    /** The SHA-1 of the URL and the body (either may be null). */
    public static String sign(String url, String body) {
        return sign(url, body, null);
    }

    /** The SHA-1 of the URL, the body and the user's token (any may be null). */
    public static String sign(String url, String body, String token) {
        return HashUtils.sha1((url == null ? "" : url) + "\n" + (body == null ? "" : body) + "\n" + (token == null ? "" : token));
    }
}

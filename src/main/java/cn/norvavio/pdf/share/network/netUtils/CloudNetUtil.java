package cn.norvavio.pdf.share.network.netUtils;

import cn.norvavio.pdf.share.network.http.HttpClient;

/**
 * Calls to the user's own cloud, on the group host of the session (CloudGroupUtil). Blocking:
 * call off the main thread.
 */
public final class CloudNetUtil {

    private CloudNetUtil() {
    }

    /** The files of a cloud group as JSON (see CloudFileItem.getGroupFilesFromJson), "" on failure. */
    public static String requestGroupFiles(String userId, long groupId, String key) {
        return get(key, "/api/v3/groups/" + groupId + "/files", userId);
    }

    /** A GET on the session's group host, with the session in its cookie; the body, or "" on failure. */
    static String get(String sid, String path, String userId) {
        try {
            HttpClient.RequestBuilder request = HttpClient.get()
                    .url(CloudGroupUtil.getGroupIp(sid) + path)
                    .addHeader("Cookie", "wps_sid=" + sid);
            if (userId != null) {
                request.addParam("userid", userId);
            }
            String body = request.build().execute();
            return body == null ? "" : body;
        } catch (IllegalArgumentException e) {
            // No session, so no group host to ask.
            return "";
        }
    }
}

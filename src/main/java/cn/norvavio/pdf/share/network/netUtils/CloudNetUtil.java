package cn.norvavio.pdf.share.network.netUtils;

import cn.norvavio.pdf.share.network.http.HttpClient;

import java.io.File;

/**
 * Calls to the user's own cloud, on the group host of the session (CloudGroupUtil). Blocking:
 * call off the main thread.
 */
public final class CloudNetUtil {

    private CloudNetUtil() {
    }

    /**
     * The files of a folder of a cloud group as JSON (see CloudFileItem.getGroupFilesFromJson), ""
     * on failure. Its callers pass the group's id first and the parent folder's id second.
     */
    public static String requestGroupFiles(String groupId, long parentId, String key) {
        return get(key, "/api/v3/groups/" + groupId + "/files", String.valueOf(parentId));
    }

    /**
     * Puts a file into a folder (its id, "0" for the top) of a cloud group under the name; the
     * reply, or null on failure.
     */
    public static String uploadGroupFile(long groupId, String parentId, String name, File file, String sid) {
        try {
            return HttpClient.multipartRequest()
                    .url(CloudGroupUtil.getGroupHost(sid) + "/api/v3/groups/" + groupId + "/files")
                    .addHeader("Cookie", "wps_sid=" + sid)
                    .addParam("parentid", parentId)
                    .addField("name", name)
                    .addFile("file", file)
                    .build().execute();
        } catch (IllegalArgumentException e) {
            // No session, so no group host to ask.
            return null;
        }
    }

    /** A GET on the session's group host, with the session in its cookie; the body, or "" on failure. */
    static String get(String sid, String path, String parentId) {
        try {
            HttpClient.RequestBuilder request = HttpClient.get()
                    .url(CloudGroupUtil.getGroupHost(sid) + path)
                    .addHeader("Cookie", "wps_sid=" + sid);
            if (parentId != null) {
                request.addParam("parentid", parentId);
            }
            String body = request.build().execute();
            return body == null ? "" : body;
        } catch (IllegalArgumentException e) {
            // No session, so no group host to ask.
            return "";
        }
    }
}

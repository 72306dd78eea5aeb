package cn.norvavio.pdf.share.network.netUtils;

/**
 * One file of the user's own cloud. Blocking: call off the main thread.
 */
public final class CloudFileRequest {

    private CloudFileRequest() {
    }

    /** The file's details with its download URL as JSON, "" on failure. */
    public static String fetchFileInfo(String groupId, String itemId, String sid) {
        return CloudNetUtil.get(sid, "/api/v3/groups/" + groupId + "/files/" + itemId, null);
    }
}

package cn.norvavio.pdf.share.network.netUtils;

import android.text.TextUtils;

import cn.norvavio.pdf.pay.constant.ServerHost;

/**
 * The cloud groups of a session. The account server here also serves the users' clouds, so every
 * signed-in user's group host is that server.
 */
public final class CloudGroupUtil {

    private CloudGroupUtil() {
    }

    /**
     * The session's cloud groups as the JSON that CloudGroup.getCloudGroups reads (sign-in keeps it
     * as the account's cloud group info); "" without a session or on failure.
     */
    public static String getGroupIp(String sid) {
        return TextUtils.isEmpty(sid) ? "" : CloudNetUtil.get(sid, "/api/v3/groups", null);
    }

    /** The group host of the session, or "" without a session. */
    static String getGroupHost(String sid) {
        return TextUtils.isEmpty(sid) ? "" : ServerHost.of("https://account.example");
    }
}

package cn.norvavio.pdf.share.network.netUtils;

import android.text.TextUtils;

import cn.norvavio.pdf.pay.constant.ServerHost;

/**
 * The host of a user's cloud group. The account server here also serves the users' clouds, so
 * every signed-in user's group is that server.
 */
public final class CloudGroupUtil {

    private CloudGroupUtil() {
    }

    /** The group host of the session, or "" without a session. */
    public static String getGroupIp(String sid) {
        return TextUtils.isEmpty(sid) ? "" : ServerHost.of("https://account.example");
    }
}

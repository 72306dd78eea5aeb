package cn.norvavio.pdf.login.statistics;

import android.content.Context;

import cn.norvavio.pdf.share.analytics.ChannelHelper;

/**
 * The install channel that login events are reported under.
 */
public class ChannelUtils {
    public static String getChannel(Context context) {
        return ChannelHelper.INSTANCE.getChannel("");
    }
}

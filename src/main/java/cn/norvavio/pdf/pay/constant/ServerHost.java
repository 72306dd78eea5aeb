package cn.norvavio.pdf.pay.constant;

import android.content.Context;
import android.text.TextUtils;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.pay.R;

/**
 * The server host setting of the pay, login and user parts. The first commit names its servers by
 * placeholder hosts (account.example, pay.example, ...); the string resource
 * pay_server_host, when set, takes the place of every one of them, so the app talks to the server
 * on this machine (stubs/accountserver). Empty, the placeholder host is kept.
 */
public final class ServerHost {

    private ServerHost() {
    }

    /** The host to use in place of {@code placeholderHost}. */
    public static String of(String placeholderHost) {
        String host;
        try {
            Context context = AppContextHolder.getContext();
            host = context.getString(R.string.pay_server_host);
        } catch (RuntimeException e) {
            // Before the application has set the context holder.
            return placeholderHost;
        }
        return TextUtils.isEmpty(host) ? placeholderHost : host;
    }
}

package cn.norvavio.pdf.share.analytics.push;

/**
 * Push messages under the name this package's callers use; see
 * {@link cn.norvavio.pdf.share.push.PushHelper}.
 */
public class PushHelper extends cn.norvavio.pdf.share.push.PushHelper {
    private PushHelper() {
    }
}

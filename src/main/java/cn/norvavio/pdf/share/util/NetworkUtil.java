package cn.norvavio.pdf.share.util;

/**
 * The network checks under the name this class's callers use; see {@link NetworkUtils}.
 */
public class NetworkUtil extends NetworkUtils {
}

package cn.norvavio.pdf.share.network.host;

/**
 * Gives the base URL of a server the app talks to; request paths are appended to it.
 */
public interface UrlProvider {

    String getBaseUrl();

    /** A provider whose base URL subclasses work out (by build, server choice, ...). */
    abstract class BaseUrlProvider implements UrlProvider {

        /** The full URL of a path on this server. */
        public String resolve(String path) {
            String base = getBaseUrl();
            if (base.endsWith("/") && path.startsWith("/")) {
                return base + path.substring(1);
            }
            return base + path;
        }
    }
}

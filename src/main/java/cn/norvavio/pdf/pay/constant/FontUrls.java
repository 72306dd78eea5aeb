/*
 * Builds the font lookup URL as a format string whose two %s slots take the uid and the font name,
 * in that order.
 */
package cn.norvavio.pdf.pay.constant;

public class FontUrls {
    private static String valueAddedHost = ServerHost.of("https://extras.example");

    public static String getFontQueryUrl() {
        return valueAddedHost + "/fontpack/query_by_font?uid=%s&font_name=%s";
    }
}

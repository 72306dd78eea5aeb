/*
 * Builds the font-package and sku-info endpoints by appending fixed paths to two hosts, which
 * ServerHost.of resolves once when the class loads.
 */
package cn.norvavio.pdf.pay.constant;

public class PayUrls {
    private static String mopdfHost = ServerHost.of("https://api.example");
    private static String serviceHost = ServerHost.of("https://payment.example");

    public static String getFontPackageUrl() {
        return mopdfHost + "/v1/font/queryFontPackage";
    }

    public static String getSkuInfoUrl() {
        return serviceHost + "/v1/pay/querySkuInfo";
    }
}

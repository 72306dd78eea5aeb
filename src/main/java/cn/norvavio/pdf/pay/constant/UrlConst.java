/*
 * Gathers the server URLs used by the membership payment and font features as static methods, each
 * joining a base host with a fixed path. The hosts come from ServerHost.of and are read once, when
 * each nested class is first initialised. The value-added URLs keep two %s placeholders for the
 * caller to fill with String.format.
 */
package cn.norvavio.pdf.pay.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * PDF会员相关url静态管理类
 */

public class UrlConst {

    /**
     * true表示请求的是test或pre环境
     */
    public static boolean isDebug() {
        return false;
    }

    public static class DebugServerHost {
        /**
         * Limits string values marked with Type to these three names; with source retention the
         * check exists only at compile time.
         */
        @StringDef({Type.PRE, Type.TEST, Type.RELEASE})
        @Retention(RetentionPolicy.SOURCE)
        public @interface Type {
            String PRE = "pre";
            String TEST = "test";
            String RELEASE = "release";
        }

        private static String host = "";

        public static String getHost() {
            return host;
        }

        public static void setHost(String type) {
        }
    }

    /**
     * 会员中心相关url
     */
    public static class PayUrl {
        private static String payHost = ServerHost.of("https://billing.example");
        private static String mopdfHost = ServerHost.of("https://fonts.example");

        public static String querySkuInfoUrl() {
            return payHost + "/v1/pay/querySkuInfo";
        }

        /**
         * 获取字体资源列表
         */
        public static String queryFontPackageUrl() {
            return mopdfHost + "/v1/font/queryFontPackage";
        }
    }

    public static class ValueAddedUrl {
        private static String host = ServerHost.of("https://extras.example");

        /**
         * 查询字体权限
         */
        public static String permitsCheckUrl() {
            // Fill the placeholders in order with the user id, then the permit type.
            return host + "/permits/check?uid=%s&permitType=%s";
        }

        /**
         * 通过字体名称查询字体Url
         */
        public static String fontPackQueryUrl() {
            return host + "/fontpack/query_by_font?uid=%s&font_name=%s";
        }
    }
}

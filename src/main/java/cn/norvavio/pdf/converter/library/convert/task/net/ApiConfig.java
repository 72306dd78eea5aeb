/*
 * Supplies base URLs for three back ends, conversion, payment and value-added services, chosen by
 * getUrlProvider's type 1, 2 or 3. Each provider reads the server mode from TempPreferences on
 * every getBaseUrl call, so a mode switch takes effect without rebuilding the providers. Only the
 * conversion provider lets a resource string replace its host.
 */
package cn.norvavio.pdf.converter.library.convert.task.net;

import android.app.Application;
import android.text.TextUtils;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.converter.library.R;
import cn.norvavio.pdf.share.database.settings.TempPreferences;
import cn.norvavio.pdf.share.network.host.UrlProvider;

/**
 * 转码域名地址
 */

public final class ApiConfig {

    /**
     * Shared instance; the providers are inner classes with private constructors, so they exist
     * only as its fields.
     */
    public static ApiConfig INSTANCE = new ApiConfig();

    private final MopdfServiceUrls mopdfUrls = new MopdfServiceUrls();
    private final PayServiceUrls payUrls = new PayServiceUrls();
    private final ValueAddedServiceUrls valueAddedUrls = new ValueAddedServiceUrls();


    /**
     * 转码域名地址
     */
    public final class MopdfServiceUrls extends UrlProvider.BaseUrlProvider {

        /**
         * Taken from AppContextHolder when ApiConfig is constructed.
         */
        private final Application application = AppContextHolder.getApplication();

        @Override
        public String getBaseUrl() {

            // Modes are checked in order, test, then pre-release, otherwise release, and "/v1" is
            // appended in each case.
            if (TempPreferences.isTestServer(application)) {
                return host("https://convert-test.example") + "/v1";
            }

            if (TempPreferences.isPreReleaseServer(this.application)) {
                return host("https://convert.example") + "/v1";
            }

            return host("https://convert.example") + "/v1";
        }

        /**
         * The first commit names its conversion servers by placeholder hosts; the host setting
         * R.string.convert_server_host, when set, takes their place (the server on this machine).
         */
        private String host(String placeholderHost) {
            String host = application.getString(R.string.convert_server_host);
            // A non-empty value is used in all three modes, so it overrides test and release
            // alike.
            return TextUtils.isEmpty(host) ? placeholderHost : host;
        }

        private MopdfServiceUrls() {}
    }

    /**
     * 支付域名地址
     */
    public final class PayServiceUrls extends UrlProvider.BaseUrlProvider {

        private final Application application = AppContextHolder.getApplication();

        @Override
        public String getBaseUrl() {


            // Test and pre-release modes return the same address.
            if (TempPreferences.isTestServer(application)) {
                return "http://10.226.48.29:8089" + "/v1";
            }

            if (TempPreferences.isPreReleaseServer(this.application)) {
                return "http://10.226.48.29:8089" + "/v1";
            }

            return "https://pay.example" + "/v1";
        }

        private PayServiceUrls() {}
    }

    /**
     * 增值服务判断类
     */
    public final class ValueAddedServiceUrls extends UrlProvider.BaseUrlProvider {

        private final Application application = AppContextHolder.getApplication();

        @Override
        public String getBaseUrl() {

            // Any mode for which isReleaseServer is false gets the test address.
            if (!TempPreferences.isReleaseServer(application)) {
                return "https://addon-test.example";
            }

            return "https://addon.example";

        }

        private ValueAddedServiceUrls() {}
    }

    /**
     * An unknown type throws IllegalArgumentException instead of returning null.
     */
    public UrlProvider getUrlProvider(int type) {
        switch (type) {
                case 1:
                    return mopdfUrls;

            case 2:
                return payUrls;

            case 3:
                return valueAddedUrls;

            default:
                throw  new IllegalArgumentException("Wrong type");
        }
    }

}

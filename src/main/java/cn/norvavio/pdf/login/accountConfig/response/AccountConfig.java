/*
 * Serializable holder for three strings, disable_app, result and url, with plain getters and
 * setters and no checks. Every field starts as null from the no-argument constructor.
 */
package cn.norvavio.pdf.login.accountConfig.response;

import java.io.Serializable;

public class AccountConfig implements Serializable {
    private String disable_app;
    private String result;
    private String url;

    public AccountConfig() {
    }

    public String getDisable_app() {
        return disable_app;
    }

    public String getResult() {
        return result;
    }

    public String getUrl() {
        return url;
    }

    public void setDisable_app(String disable_app) {
        this.disable_app = disable_app;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

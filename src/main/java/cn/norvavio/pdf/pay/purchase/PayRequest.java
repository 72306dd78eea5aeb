/*
 * Holds the settings that PayManager is initialised with: app id, ckey, environment name and pay
 * type. The Builder writes into a single request object as each setter is called, and build
 * returns that same object. Setter calls made on a builder after build therefore change the
 * request already returned, and one builder cannot produce two independent requests.
 */
package cn.norvavio.pdf.pay.purchase;

public class PayRequest {
    private String appId;
    private String ckey;
    private String environment;
    private int payType;
    private String serverHost;

    /**
     * Each setter returns the builder for chaining. Nothing is validated or defaulted, so unset
     * fields stay null or 0.
     */
    public static class Builder {
        private PayRequest request = new PayRequest();

        public PayRequest build() {
            return this.request;
        }

        public Builder setAppId(String appId) {
            this.request.setAppId(appId);
            return this;
        }

        public Builder setCkey(String ckey) {
            this.request.setCkey(ckey);
            return this;
        }

        public Builder setEnvironment(String environment) {
            this.request.setEnvironment(environment);
            return this;
        }

        public Builder setPayType(int payType) {
            this.request.setPayType(payType);
            return this;
        }
    }

    public String getAppId() {
        return this.appId;
    }

    public String getCkey() {
        return this.ckey;
    }

    public String getEnvironment() {
        return this.environment;
    }

    public int getPayType() {
        return this.payType;
    }

    public String getServerHost() {
        return this.serverHost;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCkey(String ckey) {
        this.ckey = ckey;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setPayType(int payType) {
        this.payType = payType;
    }
}

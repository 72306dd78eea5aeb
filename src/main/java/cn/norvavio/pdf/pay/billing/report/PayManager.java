/*
 * Process-wide holder for payment configuration (app id, key, environment and server URL) and
 * factory for payment channels. getInstance creates the single instance lazily under the class
 * lock. init copies non-null values from a PayRequest, defaults the environment to debug and
 * adjusts logging.
 */
package cn.norvavio.pdf.pay.billing.report;

import cn.norvavio.pdf.pay.purchase.PayRequest;
import cn.norvavio.pdf.pay.sdk.billing.google.channel.base.BasePayChannel;
import cn.norvavio.pdf.pay.log.PayLog;

public class PayManager {

    private static PayManager instance;

    private String appId;

    private String appKey;

    private String environment;

    private String serverUrl;

    private PayManager() {

    }

    private void setAppId(String appId) {
        this.appId = appId;
    }


    private void setAppKey(String appKey) {
        this.appKey = appKey;
    }


    /**
     * A level of 0 or below and a null tag leave the current log settings unchanged.
     */
    private void applyLogConfig(int logLevel, String tag) {
        if (logLevel > 0) {
            PayLog.setLogLevel(logLevel);
        }
        if (tag != null) {
            PayLog.TAG = tag;
        }
    }

    public synchronized static PayManager getInstance() {
        if (instance == null) {
            instance = new PayManager();
        }
        return instance;
    }

    public String getEnvironment() {
        return environment;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getServerUrl() {
        return serverUrl;
    }
     /**
      * A null app id or key keeps the earlier value, but a null environment resets it to debug
      * even after an earlier init set another value.
      */
     public  void init(PayRequest request){
         if (request.getAppId() != null) {
            setAppId(request.getAppId());
         }
         if (request.getCkey() != null) {
             setAppKey(request.getCkey());
         }
         if (request.getEnvironment() != null) {
            setEnvironment(request.getEnvironment());
         }
         else {
             setEnvironment("debug");
         }
         applyLogConfig(request.getPayType(),request.getServerHost());
     }

    /**
     * Both branches return a GooglePayChannel, so every payType, null included, gets the Google
     * channel.
     */
    public BasePayChannel createPayChannel(String payType) {
        if("GP".equalsIgnoreCase(payType)){
            return  new GooglePayChannel();
        }
        else {
            return  new GooglePayChannel();
        }
    }


    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }
}

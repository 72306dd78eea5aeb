/*
 * Holds process-wide network settings in static fields: a replaceable feature config, plus the
 * context, app version, channel and a bridge that receives NetState reports. The default config
 * turns every option off and returns 0 or null. NetState is a mutable record of one request's
 * connection and transfer results, and clone copies it.
 */
package com.mopub.network;

import android.content.Context;

import com.mopub.network.request.tag.NetFlowControlTag;

import java.util.Map;

public final class InternalGlobal {
    private static FuncConfig funcConfig = new FuncConfig() {
        @Override
        public boolean isTrustAll() {
            return false;
        }

        @Override
        public boolean isIPDirect() {
            return false;
        }

        @Override
        public int getDnsMode() {
            return 0;
        }

        @Override
        public boolean isNetFlowControlEnable() {
            return false;
        }

        @Override
        public NetFlowControlTag getBaseNetFlowControlTag() {
            return null;
        }

        @Override
        public boolean isIpv6FailRetry() {
            return false;
        }
    };

    public static Context sContext;
    public static IBridgeInvoke sBridgeInvoke;
    public static String sAppVersion;


    public static String sChannel;
    /**
     * Throws so the class cannot be instantiated, even through reflection.
     */
    private InternalGlobal() {
        throw new RuntimeException("cannot invoke");
    }

    public interface FuncConfig {
        boolean isTrustAll();
        boolean isIPDirect();
        boolean isIpv6FailRetry();
        int getDnsMode();
        boolean isNetFlowControlEnable();
        NetFlowControlTag getBaseNetFlowControlTag();
    }

    public interface IBridgeInvoke {
        void netStateReport(NetState state);
    }

    public static void setFuncConfig(FuncConfig funcConfig) {
        // Null is ignored, so getFuncConfig always returns a config, starting with the all-off
        // default.
        if (funcConfig != null) {
            InternalGlobal.funcConfig = funcConfig;
        }
    }

    public static FuncConfig getFuncConfig() {
        return InternalGlobal.funcConfig;
    }

    public static class NetState implements Cloneable {

        /**
         * Starts true; all other fields start at Java defaults.
         */
        public boolean connSuccess = true;
        public String ipAddress;
        public String host;
        public String url;
        public String apiAlias;
        public String appLayer;
        public boolean isIpv6Retry;

        public long dnsTime;
        public int retryCount;
        public long connTime;
        public String pluginVersion;
        public int tlCode;

        public int alCode;
        public String alMethod;
        public long sendSize;
        public long recvSize;
        public boolean isAlSuccess;
        public long httpSendTime;
        public String exceptionName;
        public float duration;
        public Map<String, String> businessMap;

        @Override
        public final NetState clone() {
            try {
                return (NetState) super.clone();
            } catch (CloneNotSupportedException e) {
                return null;
            }
        }
    }
}

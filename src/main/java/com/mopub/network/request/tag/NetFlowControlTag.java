/*
 * Holds the per-API flow-control settings: an enable flag, a string settings map, a list of retry
 * wait times and a timeout, all filled through BaseBuilder and read back through getters. The
 * builder constructor sets the enable flag. When the flag is true, it also seeds the map with
 * res_mode and flow_type set to auto. Every later setter except setNetFlowControlTag writes only
 * while the flag is true, so calls on a disabled builder are silently dropped.
 * setNetFlowControlTag can switch the flag, so its place in the call chain decides which later
 * setters take effect. isManual reads the finished map.
 */
package com.mopub.network.request.tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  单代表一个API网络流控所需要控制的参数
 */
public class NetFlowControlTag {
    /**
     * Value that isManual compares against both res_mode and flow_type.
     */
    public static final String VALUE_MANUAL = "manual";
    public static final String PARAM_FLOW_TYPE = "flow_type";
    public static final String PARAM_RES_MODE = "res_mode";
    public static final String PARAM_RES_URL = "res_url";
    /**
     * Default wait list, filled once by the static block below. Every tag that keeps the default
     * refers to this same list object, so a change made through one tag's getter is seen by all of
     * them.
     */
    public static final List<Integer> DEFAULT_WAIT_LIST = new ArrayList<>();

    protected boolean flowControlEnable = false;
    //默认重试三次等待时间为[1000,3000,5000]
    protected List<Integer> retryTimeMillsList = DEFAULT_WAIT_LIST;
    /**
     * Stays null when flow control is disabled at build time. It is created only by the builder
     * constructor or by setNetFlowControlTag.
     */
    protected Map<String, String> settingsMap;
    /**
     * Defaults to 7 * 1000 = 7000 unless setTimeOut or setNetFlowControlTag changes it.
     */
    protected int timeOut = 7 * 1000;

    static {
        DEFAULT_WAIT_LIST.add(1000);
        DEFAULT_WAIT_LIST.add(3000);
        DEFAULT_WAIT_LIST.add(5000);
    }

    /**
     * Protected, so instances come from BaseBuilder or its subclasses.
     */
    protected NetFlowControlTag() {
    }

    public List<Integer> getRetryTimeMillsList() {
        return retryTimeMillsList;
    }

    public Map<String, String> getSettingsMap() {
        return settingsMap;
    }

    public int getTimeOut() {
        return timeOut;
    }

    public boolean isFlowControlEnable() {
        return flowControlEnable;
    }

    /**
     * True when either res_mode or flow_type equals manual; for example, res_mode auto with
     * flow_type manual gives true. A null map, as on a tag built with flow control disabled, gives
     * false.
     */
    public boolean isManual() {
        if (settingsMap != null) {
            String resMode = settingsMap.get(PARAM_RES_MODE);
            String flowType = settingsMap.get(PARAM_FLOW_TYPE);
            if (VALUE_MANUAL.equals(resMode) || VALUE_MANUAL.equals(flowType)) {
                return true;
            }
        }
        return false;
    }

    public static class BaseBuilder {
        protected final NetFlowControlTag tag;

        /**
         * With commonFlowControlEnable false, the map stays null and the tag keeps the shared
         * retry list and the 7000 timeout.
         */
        public BaseBuilder(boolean commonFlowControlEnable) {
            tag = new NetFlowControlTag();
            tag.flowControlEnable = commonFlowControlEnable;
            if (commonFlowControlEnable) {
                tag.settingsMap = new HashMap<>();
                tag.settingsMap.put(PARAM_RES_MODE, "auto");
                tag.settingsMap.put(PARAM_FLOW_TYPE, "auto");
            }
        }

        public NetFlowControlTag build() {
            return tag;
        }

        public BaseBuilder setAppName(String appName) {
            if (tag.flowControlEnable) {
                tag.settingsMap.put("app_name", appName);
            }
            return this;
        }

        public BaseBuilder setClientDist(String clientDist) {
            if (tag.flowControlEnable) {
                tag.settingsMap.put("client_dist", clientDist);
            }
            return this;
        }

        public BaseBuilder setClientVer(String clientVer) {
            if (tag.flowControlEnable) {
                tag.settingsMap.put("client_ver", clientVer);
            }
            return this;
        }

        /**
         * Overwrites the auto value seeded by the constructor. A value of manual makes isManual
         * return true.
         */
        public BaseBuilder setFlowType(String flowType) {
            if (tag.flowControlEnable) {
                tag.settingsMap.put(PARAM_FLOW_TYPE, flowType);
            }
            return this;
        }

        /**
         * Merges the given tag into this one. Its map entries are added over this map's, replacing
         * equal keys. Its flag, timeout and retry list replace this builder's values outright, and
         * the list is shared by reference. A null argument changes nothing. Because the flag is
         * copied, setters called after this follow the given tag's flag rather than the
         * constructor's.
         */
        public BaseBuilder setNetFlowControlTag(NetFlowControlTag netFlowControlTag) {
            if (netFlowControlTag != null) {
                if (netFlowControlTag.settingsMap != null) {
                    if (tag.settingsMap == null) {
                        tag.settingsMap = new HashMap<>();
                    }
                    tag.settingsMap.putAll(netFlowControlTag.settingsMap);
                }
                tag.flowControlEnable = netFlowControlTag.flowControlEnable;
                tag.timeOut = netFlowControlTag.timeOut;
                tag.retryTimeMillsList = netFlowControlTag.retryTimeMillsList;
            }
            return this;
        }

        public BaseBuilder setOldRes(String oldRes) {
            if (tag.flowControlEnable) {
                tag.settingsMap.put("old_res", oldRes);
            }
            return this;
        }

        /**
         * Overwrites the seeded auto value. A value of manual makes isManual return true.
         */
        public BaseBuilder setResMode(String resMode) {
            if (tag.flowControlEnable) {
                tag.settingsMap.put(PARAM_RES_MODE, resMode);
            }
            return this;
        }

        public BaseBuilder setResName(String resName) {
            if (tag.flowControlEnable) {
                tag.settingsMap.put("res_name", resName);
            }
            return this;
        }

        public BaseBuilder setResUrl(String url) {
            if (tag.flowControlEnable) {
                tag.settingsMap.put(PARAM_RES_URL, url);
            }
            return this;
        }

        /**
         * Stores the given list reference itself in place of the shared default.
         */
        public BaseBuilder setRetryTimeMillsList(List<Integer> retryTimeMillsList) {
            if (tag.flowControlEnable) {
                tag.retryTimeMillsList = retryTimeMillsList;
            }
            return this;
        }

        /**
         * Ignored while flow control is disabled, so the tag keeps 7000.
         */
        public BaseBuilder setTimeOut(int timeOut) {
            if (tag.flowControlEnable) {
                tag.timeOut = timeOut;
            }
            return this;
        }

        public BaseBuilder setUserType(String userType) {
            if (tag.flowControlEnable) {
                tag.settingsMap.put("user_type", userType);
            }
            return this;
        }
    }

    /**
     * Builder variant whose build returns the same tag that BaseBuilder.build returns.
     */
    public static class BussinessBuild extends BaseBuilder {

        public BussinessBuild(boolean commonFlowControlEnable) {
            super(commonFlowControlEnable);
        }

        @Override
        public NetFlowControlTag build() {
            if (tag.isFlowControlEnable() && tag.settingsMap != null) {
                for (String key : requiredKeys) {
                    if (!tag.settingsMap.containsKey(key)) {
                        // a missing key is not treated as an error
                    }
                }
            }
            return super.build();
        }

    }

    /**
     * Keys visited by BussinessBuild.build.
     */
    private static final String[] requiredKeys = {"res_name", "app_name"};
}

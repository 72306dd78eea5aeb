/*
 * Holds the settings shared by the request types: URL, method, headers, form params, signing, DNS
 * interceptor, trust flag, flow-control and monitor tags, and retry count. It also holds a generic
 * builder that fills them. A subclass constructor takes its builder and calls this constructor,
 * which copies each builder field. newBuilder goes the other way, seeding a builder from an
 * existing request so it can be changed and rebuilt. BaseBuilder.build creates the request by
 * reflection, looking up a constructor whose single parameter is the builder class. Setters exist
 * only for the retry count, monitor tag and tag.
 */
package com.mopub.network.request;

import android.text.TextUtils;

import com.mopub.network.bean.ConnectionConfig;
import com.mopub.network.okhttp3.dns.DnsInterceptor;
import com.mopub.network.request.tag.NetFlowControlTag;
import com.mopub.network.request.tag.NetMonitorTag;
import com.mopub.network.signature.SignatureProcessor;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public abstract class BaseHttpRequest {

    //当前重试次数
    protected int curRetryOrder = 0;

    //请求URL
    protected String url;
    //请求方法
    protected int requestMethod;
    protected String contentType;

    //header
    protected Map<String, String> headers;
    /**
     * Form parameters. The map instance is shared with the builder it came from, not copied.
     */
    protected Map<String, String> params;
    //签名处理器
    private SignatureProcessor signProcessor;
    //是否启用签名
    private boolean signEnabled = true;
    //请求TAG
    protected String tag;

    //网络连接参数配置（可选）
    protected ConnectionConfig connectionConfig;

    /**
     * The constructor overwrites this initializer, so the effective default is the builder's,
     * which is also true.
     */
    private boolean agentOverride = true;

    //是否加急
    protected boolean urgent;

    //DNS拦截器
    protected DnsInterceptor dnsInterceptor;

    public boolean enableSign() {
        return signEnabled;
    }

    public ConnectionConfig getConnectionConfig() {
        return connectionConfig;
    }

    public String getContentType() {
        return contentType;
    }

    public int getCurRetryOrder() {
        return curRetryOrder;
    }

    public DnsInterceptor getDnsInterceptor() {
        return dnsInterceptor;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public NetFlowControlTag getNetFlowControlTag() {
        return netFlowControlTag;
    }

    public NetMonitorTag getNetMonitorTag() {
        return netMonitorTag;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public int getRequestMethod() {
        return requestMethod;
    }

    public SignatureProcessor getSignProcessor() {
        return signProcessor;
    }

    public String getTag() {
        return tag;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForceTrustAll() {
        return forceTrustAll;
    }

    public boolean isUrgent() {
        return urgent;
    }

    public boolean overrideAgent() {
        return agentOverride;
    }

    //是否强制信任所有证书
    protected boolean forceTrustAll = false;

    //请求网络流量控制器信息
    protected NetFlowControlTag netFlowControlTag;

    //网络请求监控
    protected NetMonitorTag netMonitorTag;

    /**
     * Copies each builder field by reference. The headers and params maps are the builder's own
     * instances, so adding to them through the same builder after build also changes this request.
     */
    protected BaseHttpRequest(BaseBuilder builder) {
        this.tag = builder.tag;
        this.url = builder.url;
        this.requestMethod = builder.requestMethod;
        this.contentType = builder.contentType;
        this.headers = builder.headers;
        this.params = builder.params;
        this.connectionConfig = builder.connectionConfig;
        this.urgent = builder.urgent;
        this.curRetryOrder = builder.curRetryOrder;
        this.signProcessor = builder.signProcessor;
        this.netMonitorTag = builder.netMonitorTag;
        this.agentOverride = builder.overrideAgent;
        this.signEnabled = builder.enableSign;
        this.dnsInterceptor = builder.dnsInterceptor;
        this.forceTrustAll = builder.forceTrustAll;
        this.netFlowControlTag = builder.netFlowControlTag;
    }


    /**
     * Each subclass returns a builder seeded from this request, so a copy can be modified and
     * rebuilt, for example with a different retry order.
     */
    public abstract BaseBuilder newBuilder();

    /**
     * Lets the retry count be updated on an existing request without rebuilding it.
     */
    public void setCurRetryOrder(int curRetryOrder) {
        this.curRetryOrder = curRetryOrder;
    }

    public void setNetMonitorTag(NetMonitorTag netMonitorTag) {
        this.netMonitorTag = netMonitorTag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


    /**
     * T is the concrete builder type that each setter returns through an unchecked cast, and K is
     * the request type built. builderClass and requestClass keep both at run time because build
     * uses reflection.
     */
    public static abstract class BaseBuilder<T extends BaseBuilder, K extends BaseHttpRequest> {
        private Class<T> builderClass;
        private Class<K> requestClass;

        //请求URL
        protected String url;
        //请求方法
        protected int requestMethod;
        protected String contentType;

        //header
        protected Map<String, String> headers;
        protected Map<String, String> params;
        //网络连接参数配置
        protected ConnectionConfig connectionConfig;

        private NetMonitorTag netMonitorTag;
        //请求TAG
        protected String tag;
        //是否加急
        protected boolean urgent;
        //当前重试次数
        protected int curRetryOrder = 0;
        private boolean overrideAgent = true;
        //签名处理器
        private SignatureProcessor signProcessor;
        //是否启用签名
        private boolean enableSign = true;
        //是否信任所有证书
        private boolean forceTrustAll = false;
        //请求网络流量控制器
        protected NetFlowControlTag netFlowControlTag;
        //DNS拦截器
        private DnsInterceptor dnsInterceptor;


        /**
         * Subclass builders pass their own class and the request class; for example,
         * HttpRequest.Builder passes Builder.class and HttpRequest.class.
         */
        public BaseBuilder(Class<T> builderClass, Class<K> requestClass) {
            this.builderClass = builderClass;
            this.requestClass = requestClass;
        }

        /**
         * Seeds every base field from an existing request. The headers and params maps are taken
         * by reference, so adding to them here also alters the source request's maps.
         */
        public BaseBuilder(Class<T> builderClass, Class<K> requestClass, BaseHttpRequest request) {
            this(builderClass, requestClass);
            tag = request.tag;
            url = request.url;
            requestMethod = request.requestMethod;
            contentType = request.contentType;
            headers = request.headers;
            params = request.params;
            connectionConfig = request.connectionConfig;
            urgent = request.urgent;
            curRetryOrder = request.curRetryOrder;
            netMonitorTag = request.netMonitorTag;
            netFlowControlTag = request.netFlowControlTag;
            dnsInterceptor = request.dnsInterceptor;
            forceTrustAll = request.forceTrustAll;
            signProcessor = request.signProcessor;
            enableSign = request.signEnabled;
            overrideAgent = request.agentOverride;
        }

        /**
         * 本次请求form中增加一个字符串参数，value为null时记为空串
         */
        public T addFormParam(String key, String value) {
            // The map is created even when the key turns out empty, so params is non-null after
            // any call.
            if (params == null) {
                params = new HashMap<>();
            }
            // Empty or null keys are ignored and null values are stored as empty strings. For
            // example, addFormParam("a", null) followed by addFormParam("", "x") leaves params as
            // {a=""}.
            if (!TextUtils.isEmpty(key)) {
                if (value == null) {
                    value = "";
                }
                params.put(key, value);
            }
            return (T) this;
        }

        /**
         * 本次请求form中增加多个字符串参数
         * 和addFormParam的区别是，这个方法收口成HashMap，变量内部拷贝一份
         */
        public T addFormParams(Map<String, String> params) {
            // Null input leaves params unchanged, even if it is still null.
            if (null == params) {
                return (T) this;
            }
            // The first call copies the given map into a new HashMap; later calls merge into the
            // existing one, and a later value replaces an earlier one for the same key. Null keys
            // or values in the input are kept as they are, unlike in addFormParam.
            if (this.params == null) {
                this.params = new HashMap<>(params);
            } else {
                this.params.putAll(params);
            }
            return (T) this;
        }

        /**
         * 本次请求添加http header的一个参数
         */
        public T addHeader(String key, String value) {
            // As with params, the map is created before the key check; empty keys are skipped and
            // null values become empty strings.
            if (headers == null) {
                headers = new HashMap<>();
            }
            if (!TextUtils.isEmpty(key)) {
                if (value == null) {
                    value = "";
                }
                headers.put(key, value);
            }
            return (T) this;
        }

        /**
         * 本次请求添加http header的参数
         */
        public T addHeaders(Map<String, String> headers) {
            if (null == headers) {
                return (T) this;
            }
            // Copies on first use and merges afterwards, so a later map overrides an earlier one's
            // value for a repeated header name.
            if (this.headers == null) {
                this.headers = new HashMap<>(headers);
            } else {
                this.headers.putAll(headers);
            }

            return (T) this;
        }

        public K build() {
            K request = null;
            try {
                // Looks up the request constructor whose single parameter is the builder class,
                // for example HttpRequest(HttpRequest.Builder); getDeclaredConstructor also finds
                // protected ones. Any lookup or construction failure is printed and build returns
                // null, so callers must check the result.
                request = requestClass.getDeclaredConstructor(builderClass).newInstance(this);
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            return request;
        }

        /**
         * Each setter stores the value as given and returns this builder cast to T for chaining.
         */
        public T setConnectionConfig(ConnectionConfig connectionConfig) {
            this.connectionConfig = connectionConfig;
            return (T) this;
        }

        public T setContentType(String contentType) {
            this.contentType = contentType;
            return (T) this;
        }

        public T setDnsInterceptor(DnsInterceptor dnsInterceptor) {
            this.dnsInterceptor = dnsInterceptor;
            return (T) this;
        }

        public T setEnableSign(boolean enableSign) {
            this.enableSign = enableSign;
            return (T) this;
        }

        public T setForceTrustAll(boolean forceTrustAll) {
            this.forceTrustAll = forceTrustAll;
            return (T) this;
        }

        public T setNetFlowControlTag(NetFlowControlTag netFlowControlTag) {
            this.netFlowControlTag = netFlowControlTag;
            return (T) this;
        }

        public T setNetMonitorTag(NetMonitorTag netMonitorTag) {
            this.netMonitorTag = netMonitorTag;
            return (T) this;
        }

        //用于指示是否使用自定义UA，默认为true
        public T setOverrideAgent(boolean overrideAgent) {
            this.overrideAgent = overrideAgent;
            return (T) this;
        }

        //设置http request method
        public T setRequestMethod(int requestMethod) {
            this.requestMethod = requestMethod;
            return (T) this;
        }

        public T setSignProcess(SignatureProcessor signProcessor) {
            this.signProcessor = signProcessor;
            return (T) this;
        }


        /**
         * 调用者设置的请求标签
         */
        public T setTag(String tag) {
            this.tag = tag;
            return (T) this;
        }

        //设置加急
        public T setUrgent(boolean urgent) {
            this.urgent = urgent;
            return (T) this;
        }

        /**
         * No check happens here; the URL is copied as is into the built request.
         */
        public T setUrl(String url) {
            this.url = url;
            return (T) this;
        }
    }


}

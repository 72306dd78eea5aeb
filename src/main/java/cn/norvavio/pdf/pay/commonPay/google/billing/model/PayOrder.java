/*
 * The order request sent to the pay server, built once with all ten values. The fastjson
 * @JSONField names on the getters set the serialized keys. For example, appId is written as
 * "app_id" and skuItems as "sku_items". All values are strings except the SkuItem list.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.bean.SkuItem;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The order that the pay server is asked to open before Play's purchase flow starts.
 */
public class PayOrder {
    /**
     * All fields are final, so a changed order means building a new PayOrder.
     */
    private final String uid;
    private final String appId;
    private final String packageName;
    private final String appVersion;
    private final String payWay;
    private final String platform;
    private final String reportInfo;
    private final String region;
    /**
     * The caller's list is kept by reference, not copied, so later changes to that list show up
     * when the order is serialized.
     */
    private final List<SkuItem> skuItems;
    private final String subscriptionInfo;

    public PayOrder(String uid, String appId, String packageName, String appVersion, String payWay,
                    String platform, String reportInfo, String region, List<SkuItem> skuItems,
                    String subscriptionInfo) {
        this.uid = uid;
        this.appId = appId;
        this.packageName = packageName;
        this.appVersion = appVersion;
        this.payWay = payWay;
        this.platform = platform;
        this.reportInfo = reportInfo;
        this.region = region;
        this.skuItems = skuItems;
        this.subscriptionInfo = subscriptionInfo;
    }

    /**
     * fastjson reads the names from these getter annotations; renaming a getter leaves the key
     * unchanged, but editing a name changes the request body.
     */
    @JSONField(name = "uid")
    public String getUid() {
        return this.uid;
    }

    @JSONField(name = "app_id")
    public String getAppId() {
        return this.appId;
    }

    @JSONField(name = "package_name")
    public String getPackageName() {
        return this.packageName;
    }

    @JSONField(name = "app_version")
    public String getAppVersion() {
        return this.appVersion;
    }

    @JSONField(name = "pay_way")
    public String getPayWay() {
        return this.payWay;
    }

    @JSONField(name = "platform")
    public String getPlatform() {
        return this.platform;
    }

    @JSONField(name = "report_info")
    public String getReportInfo() {
        return this.reportInfo;
    }

    @JSONField(name = "region")
    public String getRegion() {
        return this.region;
    }

    /**
     * Serialized as a JSON array of SkuItem objects, under the key "sku_items".
     */
    @JSONField(name = "sku_items")
    public List<SkuItem> getSkuItems() {
        return this.skuItems;
    }

    /**
     * A plain string, not a nested object, so any structure inside it is already encoded by the
     * caller.
     */
    @JSONField(name = "subscription_info")
    public String getSubscriptionInfo() {
        return this.subscriptionInfo;
    }
}

/*
 * Fastjson-mapped subscription descriptor holding a package name, a sub type and a sub name.
 * GooglePayDelegate builds one per order and passes its toString JSON into PayOrder, not the
 * object itself.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SubscriptionInfo implements Serializable {
    @JSONField(name = "package_name")
    private String packageName;
    @JSONField(name = "sub_name")
    private String subName;
    @JSONField(name = "sub_type")
    private String subType;

    /**
     * Type comes before name here, unlike the field order. GooglePayDelegate puts the choice's
     * count, as text, into subType and the sku name into subName.
     */
    public SubscriptionInfo(String packageName, String subType, String subName) {
        this.packageName = packageName;
        this.subType = subType;
        this.subName = subName;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getSubName() {
        return this.subName;
    }

    public String getSubType() {
        return this.subType;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    @Override
    public String toString() {
        return com.alibaba.fastjson.JSON.toJSONString(this);
    }
}

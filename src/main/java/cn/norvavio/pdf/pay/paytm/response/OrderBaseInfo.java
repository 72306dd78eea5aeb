/*
 * Holds the four string values of a JSON "base_info" object (category, order name, period and SKU
 * name), which Gson maps through the @SerializedName keys; SkuInfoResponse keeps one as its
 * skuBaseInfo. Each getter returns the field as stored and each setter overwrites it without
 * checks, so a key absent from the JSON reads back as null.
 */
package cn.norvavio.pdf.pay.paytm.response;

import cn.norvavio.pdf.share.model.JsonModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class OrderBaseInfo extends JsonModel {
    @Expose
    @SerializedName("category")
    private String category;

    @Expose
    @SerializedName("order_name")
    private String orderName;

    @Expose
    @SerializedName("order_period")
    private String orderPeriod;

    @Expose
    @SerializedName("sku_name")
    private String skuName;

    public String getCategory() {
        return category;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderPeriod() {
        return orderPeriod;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderPeriod(String orderPeriod) {
        this.orderPeriod = orderPeriod;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }
}

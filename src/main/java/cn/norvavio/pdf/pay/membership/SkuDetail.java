/*
 * Holds store details for one SKU: title, description, display prices with their micro-unit
 * amounts, currency code and SKU id. It also carries a SubscriptionInfo attached through
 * setBillProductInfo. It extends PayBase, and all its behaviour is plain field access.
 */
package cn.norvavio.pdf.pay.membership;

import cn.norvavio.pdf.pay.commonPay.google.billing.model.SubscriptionInfo;
import cn.norvavio.pdf.pay.common.PayBase;

import com.google.gson.annotations.SerializedName;

public class SkuDetail extends PayBase {

    @SerializedName("description")
    private String description;

    @SerializedName("introductoryPrice")
    private String introductoryPrice;

    /**
     * Amount fields count micro-units, one millionth of the currency unit each, so a price of 4.99
     * is held as 4,990,000. The display strings price and introductoryPrice are kept separately,
     * and nothing here derives one from the other.
     */
    @SerializedName("introductory_price_amount_micros")
    private long introductoryPriceAmountMicros;

    @SerializedName("original_price_amount_micros")
    private long originalPriceAmountMicros;

    @SerializedName("price")
    private String price;

    @SerializedName("price_amount_micros")
    private long priceAmountMicros;

    @SerializedName("price_currency_code")
    private String priceCurrencyCode;

    /**
     * The JSON key sku_id maps to the field sku, which is read through getSku.
     */
    @SerializedName("sku_id")
    private String sku;

    @SerializedName("title")
    private String title;

    private SubscriptionInfo billProductInfo;

    public SubscriptionInfo getBillProductInfo() {
        return billProductInfo;
    }

    public String getDescription() {
        return description;
    }

    public String getIntroductoryPrice() {
        return introductoryPrice;
    }

    public long getIntroductoryPriceAmountMicros() {
        return introductoryPriceAmountMicros;
    }

    public long getOriginalPriceAmountMicros() {
        return originalPriceAmountMicros;
    }

    public String getPrice() {
        return price;
    }

    public long getPriceAmountMicros() {
        return priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return priceCurrencyCode;
    }

    public String getSku() {
        return sku;
    }

    public String getTitle() {
        return title;
    }

    public void setBillProductInfo(
            SubscriptionInfo billProductInfo) {
        this.billProductInfo = billProductInfo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setIntroductoryPrice(String introductoryPrice) {
        this.introductoryPrice = introductoryPrice;
    }

    public void setIntroductoryPriceAmountMicros(long introductoryPriceAmountMicros) {
        this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
    }

    public void setOriginalPriceAmountMicros(long originalPriceAmountMicros) {
        this.originalPriceAmountMicros = originalPriceAmountMicros;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}

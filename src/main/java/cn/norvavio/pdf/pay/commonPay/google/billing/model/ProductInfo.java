/*
 * Carries one Play product's details as mutable fields, so the SDK fills them one setter at a
 * time. Amount fields are in micros, per Play's convention, where one unit of currency is
 * 1,000,000 micros. billProductInfo holds the parsed subscription details next to the raw fields.
 */
package cn.norvavio.pdf.pay.commonPay.google.billing.model;

/**
 * One Play product as the pay SDK hands it on: its price fields and periods, copied from Play's
 * SkuDetails, and the parsed subscription info.
 */
public class ProductInfo {
    private String sku;
    private String type;
    /**
     * Display text, for example a localized currency string. The numeric value is
     * priceAmountMicros.
     */
    private String price;
    /**
     * Price times one million: 4.99 becomes 4990000. A long avoids floating-point rounding.
     */
    private long priceAmountMicros;
    /**
     * The ISO 4217 code, such as USD, that goes with the micros amount.
     */
    private String priceCurrencyCode;
    /**
     * The price before any introductory or discounted offer, with originalPriceAmountMicros as its
     * micros value.
     */
    private String originalPrice;
    private long originalPriceAmountMicros;
    private String title;
    private String description;
    /**
     * Play gives periods as ISO 8601 durations, for example P1M for one month or P1Y for one year.
     */
    private String subscriptionPeriod;
    private String freeTrialPeriod;
    /**
     * Introductory price text, its micros value, its period and how many periods it runs for are
     * set separately.
     */
    private String introductoryPrice;
    private long introductoryPriceAmountMicros;
    private String introductoryPricePeriod;
    /**
     * The number of billing periods charged at the introductory price, 0 when unset.
     */
    private int introductoryPriceCycles;
    private String iconUrl;
    /**
     * Null until setBillProductInfo runs.
     */
    private SubscriptionInfo billProductInfo;

    public String getSku() {
        return this.sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPrice() {
        return this.price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * 0 until set, which is not a real price.
     */
    public long getPriceAmountMicros() {
        return this.priceAmountMicros;
    }

    public void setPriceAmountMicros(long priceAmountMicros) {
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getPriceCurrencyCode() {
        return this.priceCurrencyCode;
    }

    public void setPriceCurrencyCode(String priceCurrencyCode) {
        this.priceCurrencyCode = priceCurrencyCode;
    }

    public String getOriginalPrice() {
        return this.originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public long getOriginalPriceAmountMicros() {
        return this.originalPriceAmountMicros;
    }

    public void setOriginalPriceAmountMicros(long originalPriceAmountMicros) {
        this.originalPriceAmountMicros = originalPriceAmountMicros;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public void setFreeTrialPeriod(String freeTrialPeriod) {
        this.freeTrialPeriod = freeTrialPeriod;
    }

    public String getIntroductoryPrice() {
        return this.introductoryPrice;
    }

    public void setIntroductoryPrice(String introductoryPrice) {
        this.introductoryPrice = introductoryPrice;
    }

    public long getIntroductoryPriceAmountMicros() {
        return this.introductoryPriceAmountMicros;
    }

    public void setIntroductoryPriceAmountMicros(long introductoryPriceAmountMicros) {
        this.introductoryPriceAmountMicros = introductoryPriceAmountMicros;
    }

    public void setIntroductoryPricePeriod(String introductoryPricePeriod) {
        this.introductoryPricePeriod = introductoryPricePeriod;
    }

    public void setIntroductoryPriceCycles(int introductoryPriceCycles) {
        this.introductoryPriceCycles = introductoryPriceCycles;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public SubscriptionInfo getBillProductInfo() {
        return this.billProductInfo;
    }

    public void setBillProductInfo(SubscriptionInfo billProductInfo) {
        this.billProductInfo = billProductInfo;
    }
}

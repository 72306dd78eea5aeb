package cn.norvavio.pdf.pay.commonPay.google.billing.model;

/**
 * What a purchase or order came to: the original price in micros as text, its currency, the
 * subscription period and the purchase time.
 */
public class PayResultInfo {
    private String amount;
    private String currency;
    private String subscriptionPeriod;
    private long timeStamp;

    public String getAmount() {
        return this.amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return this.currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSubscriptionPeriod() {
        return this.subscriptionPeriod;
    }

    public void setSubscriptionPeriod(String subscriptionPeriod) {
        this.subscriptionPeriod = subscriptionPeriod;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}

package cn.norvavio.pdf.pay.membership.billing;

/**
 * A SKU's discounted price on Google Play: the discount SKU's price and how many percent it is
 * below the SKU's own price.
 */
public class SkuDiscount {
    public final String discountPrice;
    public final int discountPercent;

    public SkuDiscount(String discountPrice, int discountPercent) {
        this.discountPrice = discountPrice;
        this.discountPercent = discountPercent;
    }
}

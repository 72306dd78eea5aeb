/*
 * Gson-mapped SKU pricing entry with a currency code, id, name, integer discount, price string and
 * an integer free flag.
 */
package cn.norvavio.pdf.pay.billing;

import com.google.gson.annotations.SerializedName;

public class SkuInfo {

    @SerializedName (value = "currencyCode")
    public String currencyCode;
    /**
     * Gson reads this field from the JSON key spelled skudId, not skuId, and toString prints the
     * same key.
     */
    @SerializedName (value = "skudId")
    public String skuId;
    @SerializedName (value = "skuName")
    public String skuName;
    @SerializedName(value = "discount")
    public int discount;
    @SerializedName(value = "price")
    public String price;

    /**
     * An integer even though it reads like a flag; toString wraps it in quotes like the string
     * fields.
     */
    @SerializedName(value = "free")
    public int free;

    @Override
    public String toString() {
        return "SkuInfo{" +
                "currencyCode='" + currencyCode + '\'' +
                ", skudId='" + skuId + '\'' +
                ", skuName='" + skuName + '\'' +
                ", discount=" + discount +
                ", price='" + price + '\'' +
                ", free='" + free + '\'' +
                '}';
    }
}

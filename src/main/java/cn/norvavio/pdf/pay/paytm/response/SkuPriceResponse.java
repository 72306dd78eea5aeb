package cn.norvavio.pdf.pay.paytm.response;

import cn.norvavio.pdf.share.model.JsonModel;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "price_infos" object of a SKU detail reply: the price in rupees, which the font list shows.
 */
public class SkuPriceResponse extends JsonModel {
    @Expose
    @SerializedName("INR")
    private SkuPrice INRPayTmSkuPrice;

    public SkuPrice getINRPayTmSkuPrice() {
        return INRPayTmSkuPrice;
    }

    /** One currency's price: its symbol and amount as the server writes them. */
    public static class SkuPrice extends JsonModel {
        @Expose
        @SerializedName("currency_symbol")
        private String currencySymbol;
        @Expose
        @SerializedName("amount")
        private String amount;

        public String getCurrencySymbol() {
            return currencySymbol;
        }

        public String getAmount() {
            return amount;
        }
    }
}

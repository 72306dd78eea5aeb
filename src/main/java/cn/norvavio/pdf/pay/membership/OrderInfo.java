/*
 * Describes one order as the server returns it; a list of these arrives under data in
 * OrderInfoResponse. Gson fills the annotated fields from snake_case keys, and most fields are
 * public as well as having getters and setters. pay_tm is read as seconds: getPayTm multiplies it
 * by 1000 and formats it through TimeUtil.formatDate. createTm and updateTm stay raw ints.
 */
package cn.norvavio.pdf.pay.membership;

import cn.norvavio.pdf.share.common.config.ConfigItem;
import cn.norvavio.pdf.share.util.TimeUtil;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Date;
import java.util.List;

public class OrderInfo implements ConfigItem {

    /**
     * Carries no Gson annotation, so it gets no value from the cart_info key. That key lands in
     * cartInfoString as text, and this list holds only what setCartInfoList stores.
     */
    public List<CartItem> mCartInfoList;

    @SerializedName("cart_info")
    @Expose
    public String cartInfoString;

    @SerializedName("create_tm")
    @Expose
    public int createTm;

    @SerializedName("order_id")
    @Expose
    public String orderId;

    @SerializedName("order_type")
    @Expose
    public int orderType;

    @SerializedName("pay_tm")
    @Expose
    public int payTm;

    /**
     * The price comes in two forms: realPayPrice as a long number and showPayPrice as a ready-made
     * string. Nothing here converts one into the other.
     */
    @SerializedName("real_pay_price")
    @Expose
    public long realPayPrice;

    @SerializedName("show_pay_price")
    @Expose
    public String showPayPrice;

    @SerializedName("sku_free")
    @Expose
    public int skuFree;

    @SerializedName("status")
    @Expose
    public String status;

    @SerializedName("third_sku_name")
    @Expose
    private String thirdSkuName;

    @SerializedName("update_tm")
    @Expose
    public int updateTm;

    public List<CartItem> getCartInfoList() {
        return mCartInfoList;
    }

    public String getCartInfoString() {
        return cartInfoString;
    }

    public int getCreateTm() {
        return createTm;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    /**
     * Widening to long before multiplying by 1000 keeps the seconds-to-milliseconds step from
     * overflowing int. For example, 1,700,000,000 s becomes 1,700,000,000,000 ms, far past the int
     * limit of about 2.1 billion. A payTm of 0 yields the formatted epoch date.
     */
    public String getPayTm() {
        return TimeUtil.formatDate(new Date(Long.valueOf(payTm) * 1000));
    }

    public long getRealPayPrice() {
        return realPayPrice;
    }

    public String getShowPayPrice() {
        return showPayPrice;
    }

    public int getSkuFree() {
        return skuFree;
    }

    public String getStatus() {
        return status;
    }

    public String getThirdSkuName() {
        return thirdSkuName;
    }

    public int getUpdateTm() {
        return updateTm;
    }

    public void setCartInfoList(
            List<CartItem> mCartInfoList) {
        this.mCartInfoList = mCartInfoList;
    }

    public void setCartInfoString(String cartInfoString) {
        this.cartInfoString = cartInfoString;
    }

    public void setCreateTm(int createTm) {
        this.createTm = createTm;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setPayTm(int payTm) {
        this.payTm = payTm;
    }

    public void setRealPayPrice(long realPayPrice) {
        this.realPayPrice = realPayPrice;
    }

    public void setShowPayPrice(String showPayPrice) {
        this.showPayPrice = showPayPrice;
    }

    public void setSkuFree(int skuFree) {
        this.skuFree = skuFree;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setThirdSkuName(String thirdSkuName) {
        this.thirdSkuName = thirdSkuName;
    }

    public void setUpdateTm(int updateTm) {
        this.updateTm = updateTm;
    }

    /**
     * Inner, non-static and empty, so each instance is tied to an enclosing OrderInfo. It only
     * types the elements of mCartInfoList.
     */
    public class CartItem {

    }

    public static class OrderInfoResponse extends BaseResponse {

        @SerializedName("data")
        @Expose
        private List<OrderInfo> data;

        public List<OrderInfo> getData() {
            return data;
        }

        public void setData(List<OrderInfo> data) {
            this.data = data;
        }
    }
}

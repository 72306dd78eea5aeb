/*
 * Mutable record of one purchase's state: token, order id, price, and flags for free, paid,
 * checked and pending. Order id, checked and paid are the fields with setters. Token, price, free
 * and pending can only be read through the getters shown.
 */
package cn.norvavio.pdf.pay.billing;

public class PurchaseStatus {

    private String token;

    private String orderId;

    private String price;

    private boolean free;

    private boolean paid;

    private boolean checked;

    private boolean pending;

    public String getToken() {
        return token;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPrice() {
        return price;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isPending() {
        return pending;
    }

    public boolean isFree() {
        return free;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }
}

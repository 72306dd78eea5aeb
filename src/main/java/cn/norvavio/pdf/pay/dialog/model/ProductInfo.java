/*
 * Holds a product's id, display name and price text, all set at construction and exposed by no
 * accessor.
 */
package cn.norvavio.pdf.pay.dialog.model;

public class ProductInfo {
    private String productId;

    private String name;

    private String price;

    public ProductInfo(String productId, String name, String price) {
        this.productId = productId;
        this.name = name;
        this.price = price;
    }
}

/*
 * Builds GET URLs for the pay flow by formatting values into query strings: a SKU detail URL from
 * a fixed path, and pay and status URLs from a TransactionQuery.
 */
package cn.norvavio.pdf.pay.api.helper;

import cn.norvavio.pdf.pay.constant.ServerHost;

import cn.norvavio.pdf.pay.api.model.TransactionQuery;

public class PayUrlBuilder {

    public static String buildSkuDetailUrl(String skuId) {
        return String.format("%s%s?sku_id=%s", ServerHost.of("https://catalog.example"), "/kpaysku/api/sku/detail_info", skuId);
    }

    public static String buildPayUrl(String baseUrl, TransactionQuery query) {
        // String.format turns a null getter value into the text "null", so a missing email gives
        // email=null; for example, order id "A1" yields ...&order_id=A1&platform=....
        return String.format("%s?wps_sid=%s&mobile_no=%s&email=%s&order_id=%s&platform=%s",
                baseUrl,
                query.getWpsSid(),
                query.getMobileNo(),
                query.getEmail(),
                query.getOrderId(),
                query.getPlatform());
    }

    public static String buildStatusUrl(TransactionQuery query) {
        return String.format("%s%s?wps_sid=%s&order_id=%s&platform=%s",
                ServerHost.of("https://billing.example"),
                "/api/pay/transaction-status",
                query.getWpsSid(),
                query.getOrderId(),
                query.getPlatform());
    }
}

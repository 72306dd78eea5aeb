/*
 * Turns requests from PayTmTransaction into URLs and hands each one, with the callback to notify,
 * to the shared PayTmApiClient instance. The class holds no state, and its methods are
 * package-private, so only classes in this package can call them.
 */
package cn.norvavio.pdf.pay.paytm.transaction;

import cn.norvavio.pdf.pay.billing.paytm.api.PayTmApiClient;
import cn.norvavio.pdf.pay.api.callback.OrderCallback;
import cn.norvavio.pdf.pay.api.callback.PayStatusCallback;
import cn.norvavio.pdf.pay.api.callback.PaymentCallback;
import cn.norvavio.pdf.pay.api.callback.SkuDetailCallback;
import cn.norvavio.pdf.pay.api.helper.PayUrlBuilder;
import cn.norvavio.pdf.pay.api.model.OrderRequest;
import cn.norvavio.pdf.pay.api.model.TransactionQuery;
import cn.norvavio.pdf.pay.constant.ServerHost;
import cn.norvavio.pdf.pay.paytm.response.PayTmOrderResponse;

public class PayTmRequestHelper {
    void startPayment(TransactionQuery transactionQuery, SkuDetailCallback skuDetailCallback) {
        String url = PayUrlBuilder.buildStatusUrl(transactionQuery);
        PayTmApiClient.getInstance().queryStatus(url, skuDetailCallback);
    }

    void createOrder(OrderRequest orderRequest, OrderCallback callback) {
        // The URL is the string form of what ServerHost.of returns for the host, followed directly
        // by the order-create path, with nothing between them.
        String url = String.format("%s%s",
                ServerHost.of("https://pay-center.example"),
                "/kpaycenter/api/order/create");
        PayTmApiClient.getInstance().postOrder(url, orderRequest, callback);

    }

    void queryPayUrl(PayTmOrderResponse orderResponse, TransactionQuery transactionQuery,
                     PayStatusCallback payStatusCallback) {
        // Returns silently when there is no response or no link list, so the callback is never
        // told. Only the first link's href is used, and an empty but non-null list makes get(0)
        // throw IndexOutOfBoundsException.
        if (orderResponse == null || orderResponse.getPayTmLinks() == null)
            return;
        String url = PayUrlBuilder.buildPayUrl(orderResponse.getPayTmLinks().get(0).getHrefUrl(),
                transactionQuery);
        PayTmApiClient.getInstance().pollPayStatus(url, payStatusCallback);
    }

    void requestToken(String skuId, PaymentCallback paymentCallback) {
        String url = PayUrlBuilder.buildSkuDetailUrl(skuId);
        PayTmApiClient.getInstance().fetchSkuDetail(url, paymentCallback);
    }

}

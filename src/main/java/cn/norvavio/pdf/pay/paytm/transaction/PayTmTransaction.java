/*
 * Drives one PayTm payment. It builds the parameter, order and query objects, starts requests
 * through a PayTmRequestHelper, and receives each result itself: it implements all five callback
 * interfaces and passes this to the helper. Forwarded results go to the listener given to the
 * constructor. The data moves in this order: buildRequestParams and buildOrderItems feed
 * buildOrder, requestCreateOrder sends the order, and onOrderResponse delivers the
 * PayTmOrderResponse that buildQueryRequest and fetchPayUrl need. Each request method skips the
 * helper when it is null, and each forwarding callback skips a null listener.
 */
package cn.norvavio.pdf.pay.paytm.transaction;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.pay.api.callback.OrderCallback;
import cn.norvavio.pdf.pay.api.callback.PayCallback;
import cn.norvavio.pdf.pay.api.callback.PayStatusCallback;
import cn.norvavio.pdf.pay.api.callback.PaymentCallback;
import cn.norvavio.pdf.pay.api.callback.SkuDetailCallback;
import cn.norvavio.pdf.pay.api.helper.PayChannelFactory;
import cn.norvavio.pdf.pay.api.model.OrderRequest;
import cn.norvavio.pdf.pay.api.model.PayParams;
import cn.norvavio.pdf.pay.api.model.SkuInfo;
import cn.norvavio.pdf.pay.api.model.TransactionQuery;
import cn.norvavio.pdf.pay.paytm.response.PayStatusResponse;
import cn.norvavio.pdf.pay.paytm.response.PayTmDataResponse;
import cn.norvavio.pdf.pay.paytm.response.PayTmOrderResponse;
import cn.norvavio.pdf.pay.paytm.response.PaymentResponse;
import cn.norvavio.pdf.pay.billing.SkuChoice;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.util.DensityUtil;
import error.PayException;

import java.util.ArrayList;
import java.util.List;

public class PayTmTransaction implements PaymentCallback, OrderCallback,
        PayStatusCallback, SkuDetailCallback, PayCallback {
    private PayTmTransactionListener listener;
    private PayTmRequestHelper requestHelper;

    public PayTmTransaction(PayTmTransactionListener listener) {
        this.listener = listener;
        // The helper comes from PayChannelFactory under the name "PayTm", and every request method
        // checks it for null before using it.
        requestHelper = PayChannelFactory.getInstance().createChannel("PayTm");
    }

    @Override
    public void onRequestFailure(int resultCode, String msg) {
        Logger.log("PayTmTransaction", "code: " + resultCode + "  msg : " + msg);
        if (listener != null) {
            listener.onFailure(resultCode, msg);
        }
    }

    // Reads the token and then always throws a NullPointerException.
    @Override
    public void onPayStatusResponse(PayStatusResponse statusResponse) {
        StringBuilder stringBuilder = new StringBuilder("PayTmTokenResponse:  ");
        String msg = statusResponse.getPayTmToken();
        throw null;
    }

    @Override
    public void onPaymentResponse(int resultCode, String msg, PaymentResponse response) {
        // Only msg is logged and only the response object is forwarded, so resultCode goes
        // nowhere.
        Logger.log("PayTmTransaction", "msg: " + msg);
        if (listener != null) {
            listener.onPaymentResponse(response);
        }
    }

    @Override
    public void onOrderResponse(PayTmOrderResponse orderResponse) {
        // orderResponse is dereferenced for the log before any check, so it must not be null.
        Logger.log("PayTmTransaction", "PayTmOrderResponse:" + orderResponse.getOrderId());
        if (this.listener != null) {
            this.listener.onOrderResponse(orderResponse);
        }
    }

    @Override
    public void onError(PayException e, int resultCode) {
        // The exception is logged only when it is present, but the listener is told in every case,
        // with the fixed message "OnError" instead of the exception's text.
        if (e != null) {
            Logger.log("PayTmTransaction", "code: " + resultCode + "  msg : " + e.toString());
        }
        if (listener != null) {
            listener.onFailure(resultCode, "OnError");
        }
    }

    @Override
    public void onResultCode(int resultCode, String msg) {
        // Only the code reaches the listener, through onErrorCode; msg is dropped.
        if (listener != null) {
            listener.onErrorCode(resultCode);
        }
    }

    @Override
    public void onDataResponse(PayTmDataResponse response) {
        if (listener != null) {
            listener.onDataResponse(response);
        }
    }

    public void requestCreateOrder(OrderRequest orderRequest) {
        if (requestHelper != null) {
            requestHelper.createOrder(orderRequest, this);
        }
    }

    /**
     * Builds a one-element list: the choice's payload goes through Integer.valueOf as the
     * SkuInfo's first argument, followed by count, name and skuPrice.
     */
    public List<SkuInfo> buildOrderItems(SkuChoice skuChoice, String name, int skuPrice) {
        List<SkuInfo> provider = new ArrayList<>();
        SkuInfo skuInfo = new SkuInfo(Integer.valueOf(skuChoice.payload),
                skuChoice.count,
                name,
                skuPrice);
        provider.add(skuInfo);
        return provider;
    }

    public OrderRequest buildOrder(PayParams params, List<SkuInfo> skuList,
                                   String skuName, String category, int pc) {
        // The session id comes from AccountPrefs here, while buildQueryRequest takes it from
        // params.getWpsSid(), so the two requests can carry different values if those sources
        // disagree.
        return new OrderRequest(AccountPrefs.getInstance().getWpsSid(),
                pc,
                params.getClientId(),
                params.getClient(),
                DensityUtil.getDeviceInfo(AppContextHolder.getAppContext()),
                params.getPayWay(),
                params.getPlatform(),
                skuName,
                category,
                skuList);
    }

    public TransactionQuery buildQueryRequest(PayTmOrderResponse orderResponse, PayParams params) {
        // orderResponse must not be null; its order id links this status query to the order
        // created earlier.
        return new TransactionQuery(params.getWpsSid(),
                params.getMobileNo(),
                params.getEmail(),
                orderResponse.getOrderId(),
                params.getPlatform(),
                DensityUtil.getDeviceInfo(AppContextHolder.getAppContext()));
    }

    public PayParams buildRequestParams(String skuId) {
        return new PayParams(skuId, "PAY_TM");
    }

    /**
     * The token is passed to requestToken as its skuId, where it becomes part of a SKU detail URL.
     * The caller's callback is used instead of this, so replies never reach this class's listener.
     */
    public void requestTokenFromHelper(String token, PaymentCallback paymentCallback) {
        if (requestHelper != null) {
            requestHelper.requestToken(token, paymentCallback);
        }
    }

    public void startPay(TransactionQuery transactionQuery) {
        if (requestHelper != null) {
            requestHelper.startPayment(transactionQuery, this);
        }
    }

    public void fetchPayUrl(PayTmOrderResponse orderResponse, TransactionQuery transactionQuery) {
        if (requestHelper != null) {
            requestHelper.queryPayUrl(orderResponse, transactionQuery, this);
        }
    }
}

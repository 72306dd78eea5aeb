/*
 * Lists the user's past subscription orders. When the view is created it shows loading, sets up
 * the list and adapter, builds one HTTP callback and sends a single request, for font orders when
 * the "from" argument equals FontOrderFragment's simple name and for regular orders otherwise. On
 * a 200 response each order's cart-info string is parsed into CartInfo objects, and the orders are
 * then added to the adapter in a task posted through ThreadHelper.
 */
package cn.norvavio.pdf.pay.view.common.center.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import c.e.e.q;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.SubscribeFragmentBinding;
import cn.norvavio.pdf.pay.manager.MemberStatusChecker;
import cn.norvavio.pdf.pay.model.SubscriptionOrder;
import cn.norvavio.pdf.pay.view.common.center.adapter.SubscriptionOrderAdapter;
import cn.norvavio.pdf.share.network.request.callback.HttpCallback;
import cn.norvavio.pdf.share.network.request.callback.parser.ResponseParser;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.util.JsonUtil;
import cn.norvavio.pdf.share.util.ThreadHelper;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

/**
 * Registered with ARouter under this path so it can be created by path lookup.
 */
@Route(path = "/payPay/pay/view/order/fragment/SubscriptionOrderFragment")
public class SubscribeOrderFragment extends BaseFragment<SubscribeFragmentBinding> {
    private SubscriptionOrderAdapter adapter;
    /**
     * Built in initCallback; loadSubscriptionOrders passes it straight to the request, so it has
     * to exist before any load.
     */
    private HttpCallback<SubscriptionOrder.OrderResponse> orderCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pdf_subscription_order_layout;
    }

    @Override
    public void a(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.a(view, savedInstanceState);
        // Each callback path calls loadData, which pairs with this showLoading.
        showLoading(false);
        initViews();
    }

    private void initViews() {
        adapter = new SubscriptionOrderAdapter(E());
        mBinding.orderList.setLayoutManager(new LinearLayoutManager(E()));
        // The stub's view is shown whenever the adapter has no rows.
        mBinding.orderList.setEmptyView(mBinding.emptyStub.getViewStub());
        mBinding.orderList.setAdapter(adapter);
        mBinding.orderList.setOnShowListener(adapter);
        // The callback is built before the first request so that request gets a non-null callback.
        initCallback();
        loadSubscriptionOrders();
    }

    public void loadSubscriptionOrders() {
        // With no arguments, or any other "from" value, regular subscription orders are requested;
        // the compared value matches FontOrderFragment's fragment tag.
        if (C() != null && FontOrderFragment.class.getSimpleName().equals(C().getString("from"))) {
            MemberStatusChecker.requestFontSubscriptionOrders(orderCallback);
        } else {
            MemberStatusChecker.requestSubscriptionOrders(orderCallback);
        }
    }

    private void initCallback() {
        orderCallback = new HttpCallback<SubscriptionOrder.OrderResponse>(new ResponseParser()) {
            @Override
            public void onResponseError(okhttp3.Call call, int response) {
                // Every path calls loadData first, whatever the outcome.
                loadData();
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                super.onFailure(call, e);
                loadData();
            }

            @Override
            public void onSuccess(SubscriptionOrder.OrderResponse data) {
                loadData();
                // Responses with any other code leave the list as it is and show no message.
                if (data.getCode() == 200) {
                    List<SubscriptionOrder> orderList = data.getData();
                    //解析CartInfo数据
                    for (SubscriptionOrder order : orderList) {
                        // Each order's cart-info string goes through its own q instance.
                        q cardParser = new q();
                        c.e.e.l cardArray = cardParser.a(order.getCartInfoString());
                        // When g() is false the order keeps its cart info list unset.
                        if (cardArray.g()) {
                            List<SubscriptionOrder.CartInfo> cardInfoList = new ArrayList<>();
                            for (c.e.e.l card : cardArray.b()) {
                                cardInfoList.add(JsonUtil.getInstance().fromJson(card, SubscriptionOrder.CartInfo.class));
                            }
                            order.setCartInfoList(cardInfoList);
                        }
                    }
                    // Rows are appended to the adapter's existing data, and nothing here clears it
                    // first.
                    ThreadHelper.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.getDataList().addAll(orderList);
                            adapter.refresh();
                        }
                    });
                }
            }
        };
    }

}

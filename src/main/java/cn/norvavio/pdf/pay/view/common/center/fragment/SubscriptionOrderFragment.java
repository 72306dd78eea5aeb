/*
 * Lists the user's orders. onViewCreated shows loading, then initViews sets up the adapter, the
 * recycler with its empty view, and the request callback before starting the query.
 * subscribeOrders picks the query from the "from" argument set by MemberCenterActivity. On a 200
 * response, each order's cart info string is parsed into CartItem objects and the orders are
 * appended to the adapter on the main thread; every result path dismisses the loading dialog.
 */
package cn.norvavio.pdf.pay.view.common.center.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.binding.SubscriptionOrderBinding;
import cn.norvavio.pdf.pay.membership.OrderInfo;
import cn.norvavio.pdf.pay.utils.MemberUtils;
import cn.norvavio.pdf.pay.view.common.center.adapter.SubscriptionOrderAdapter;
import cn.norvavio.pdf.share.fragment.DataBindingFragment;
import cn.norvavio.pdf.share.network.http.callback.JsonCallback;
import cn.norvavio.pdf.share.network.http.callback.listener.DefaultRequestListener;
import cn.norvavio.pdf.share.util.JsonUtil;
import cn.norvavio.pdf.share.util.MainHandler;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

import cn.norvavio.pdf.share.network.http.call.Call;

@Route(path = "/payPay/pay/view/order/fragment/SubscriptionOrderFragment")
public class SubscriptionOrderFragment extends DataBindingFragment<SubscriptionOrderBinding> {

    /**
     * Created in initViews and read by the main-thread runnable that appends results.
     */
    private SubscriptionOrderAdapter adapter;

    /**
     * Must be built by initRequestCallback before subscribeOrders passes it to a query.
     */
    private JsonCallback<OrderInfo.OrderInfoResponse> requestCallback;

    private void initRequestCallback() {
        requestCallback = new JsonCallback<OrderInfo.OrderInfoResponse>(new DefaultRequestListener()) {
            @Override
            public void onError(Call call, int errorCode) {
                dismissDialog();
            }

            @Override
            public void onFailure(Call call, Exception exception) {
                // Unlike onError, failures first go to the base callback's default handling and
                // only then dismiss the dialog.
                super.onFailure(call, exception);
                dismissDialog();
            }

            @Override
            public void onSuccess(OrderInfo.OrderInfoResponse response) {
                dismissDialog();

                // Any other code adds no rows, so the list keeps its current contents.
                if (response.getCode() == 200) {
                    final List<OrderInfo> info = response.getData();
                    for (OrderInfo orderInfo : info) {
                        // A cart info string holding a JSON array of two objects yields two
                        // CartItem entries. A non-array root skips that order and leaves its cart
                        // list unset.
                        JsonElement jsonRoot = new JsonParser().parse(orderInfo.getCartInfoString());
                        if (!jsonRoot.isJsonArray()) {
                            continue;
                        }
                        List<OrderInfo.CartItem> cartItems = new ArrayList<>();
                        for (JsonElement ele : jsonRoot.getAsJsonArray()) {
                            cartItems.add(JsonUtil.getInstance().fromJson(ele, OrderInfo.CartItem.class));
                        }
                        orderInfo.setCartInfoList(cartItems);
                    }
                    // The adapter is updated through the main handler. Rows are appended rather
                    // than replaced, so a second query adds its rows again.
                    MainHandler.getInstance().post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.getItems().addAll(info);
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        };
    }

    private void initViews() {
        adapter = new SubscriptionOrderAdapter(getContext());

        // The empty view and the adapter's empty-view binder are attached alongside the adapter,
        // so the placeholder is filled when the list has no rows.
        binding.rvOrders.setLayoutManager(new LinearLayoutManager(getContext()));
        binding.rvOrders.setEmptyView(binding.emptyLayout.getRoot());
        binding.rvOrders.setAdapter(adapter);
        binding.rvOrders.setOnShowListener(adapter);

        initRequestCallback();
        subscribeOrders();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shown before initViews starts the query; each callback in initRequestCallback dismisses
        // it.
        showLoading(false);
        initViews();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pdf_subscription_order_layout;
    }

    public void subscribeOrders() {
        // Only a "from" equal to FillBusinessFragment's simple name selects queryOrder. Missing
        // arguments, a missing key or any other source use queryOrderByUser.
        if (getArguments() != null && FillBusinessFragment.class.getSimpleName().equals(getArguments().getString("from"))) {
            MemberUtils.queryOrder(requestCallback);
        } else {
            MemberUtils.queryOrderByUser(requestCallback);
        }
    }
}

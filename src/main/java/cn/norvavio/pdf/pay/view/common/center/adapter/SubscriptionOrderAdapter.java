/*
 * Binds OrderInfo rows to the order item layout and fills the placeholder that EmptyRecyclerView
 * shows when there are no rows. For each row, bindItem sets the bound item and the SKU name. Only
 * orders whose status equals "ORDER_COMPLETE" get the success tag, the success icon and the
 * payment time; the fail tag and retry view are hidden for them. Rows with any other status
 * receive only the item and the name from this code.
 */
package cn.norvavio.pdf.pay.view.common.center.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.binding.SubscriptionOrderItemBinding;
import cn.norvavio.pdf.pay.membership.OrderInfo;
import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.FileShareUtil;

/**
 * SubscriptionOrderFragment registers this adapter through setOnShowListener, which is how
 * bindEmptyView is reached.
 */
public class SubscriptionOrderAdapter extends BindingRecyclerAdapter<OrderInfo, SubscriptionOrderItemBinding> implements EmptyRecyclerView.EmptyViewBinder {

    public SubscriptionOrderAdapter(Context context) {
        // Every row is inflated from this single item layout.
        super(context, R.layout.pdf_pay_subscription_order_item_layout);
    }

    @Override
    public void bindItem(SubscriptionOrderItemBinding binding, OrderInfo item, int post) {
        binding.setItem(item);

        binding.tvSkuName.setText(item.getThirdSkuName());
        // TextUtils.equals treats a null status as unequal, so such a row gets only the item and
        // SKU name.
        if (TextUtils.equals(item.getStatus(), "ORDER_COMPLETE")) {
            binding.tvSuccessTag.setVisibility(View.VISIBLE);
            if (TextUtils.equals(item.getStatus(), "ORDER_COMPLETE")) {
                binding.tvFailTag.setVisibility(View.GONE);
                binding.tvRetry.setVisibility(View.GONE);

                // The icon goes through FileShareUtil with its shared drawable options rather than
                // being set directly on the ImageView.
                FileShareUtil.loadDrawable(getContext(), getContext().getResources().getDrawable(R.drawable.pay_success), binding.ivStatus,
                        FileShareUtil.drawableOptions());

                binding.tvPayTm.setText(item.getPayTm());
            } else {
                binding.tvSuccessTag.setVisibility(View.GONE);
                binding.tvFailTag.setVisibility(View.VISIBLE);
                binding.tvRetry.setVisibility(View.VISIBLE);

                binding.tvPayTm.setText(item.getPayTm());

                FileShareUtil.loadDrawable(getContext(), getContext().getResources().getDrawable(R.drawable.pay_fail), binding.ivStatus,
                        FileShareUtil.drawableOptions());
            }
        }
    }

    @Override
    public void bindEmptyView(View view) {
        ImageView image = view.findViewById(R.id.empty_image);
        image.setImageResource(R.drawable.no_order_list);

        TextView text = view.findViewById(R.id.empty_text);
        text.setText(R.string.pdf_pay_member_wps_subscription_no_order_list);
    }
}

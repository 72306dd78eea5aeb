/*
 * Builds a subscription screen whose toolbar title and currency flag come from a
 * SubscriptionViewModel held by data binding, above a RecyclerView of privilege rows. The rows
 * come from a string array of privilege titles, turned into PurchaseStatus objects whose orderId
 * carries the title text and whose checked flag records whether the matching converter path is
 * valid. The adapter copies that list once, then draws each row with an alternating background and
 * two icons. initData reads the binding that initLayout creates, so it relies on initLayout having
 * run first.
 */
package cn.norvavio.pdf.user.subscription;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.pay.billing.PurchaseStatus;
import cn.norvavio.pdf.share.converter.ConverterLauncher;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.user.R;
import cn.norvavio.pdf.user.binding.SubscriptionBinding;

import com.alibaba.android.arouter.facade.annotation.Route;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/login/MySubscriptionActivity")
public class MySubscriptionActivity extends BaseActivity {
    /**
     * Created in initLayout and null before it; onBackPressed reaches the view model through it.
     */
    private SubscriptionBinding binding;

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_subscription_layout);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Once super has popped the last fragment, the title set by the view model's order click
        // is put back to the order title; while fragments remain, the title is left as it is.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            binding.getViewModel().title.set(getString(R.string.pdf_pay_member_wps_subscription_order_title));
        }
        // Cleared on every back press, undoing the INR flag that the order click may have set.
        binding.getViewModel().isInrCurrency.set(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initData() {
        // The view model must be set on the binding before onBackPressed can use getViewModel.
        binding.setViewModel(new SubscriptionViewModel(getApplication()));
        binding.list.setLayoutManager(new LinearLayoutManager(this));
        // The list is built once here, so converter availability is read when the screen is
        // created and not again on resume.
        SubscriptionAdapter subscriptionAdapter = new SubscriptionAdapter(this, createPrivilegeList());
        binding.list.setAdapter(subscriptionAdapter);
    }

    /**
     * This screen does not ask for the start permissions (storage) when it is created.
     */
    @Override
    protected boolean needRequestPermission() {
        return false;
    }

    /**
     * Produces one entry per array element in array order; an empty array gives an empty list and
     * an empty RecyclerView.
     */
    private List<PurchaseStatus> createPrivilegeList() {
        List<PurchaseStatus> privileges = new ArrayList<>();
        Resources resources = AppContextHolder.getContext().getResources();
        String[] privilegeArray = resources.getStringArray(R.array.pdf_editor_member_privilege_title_arrays);
        for (int i = 0; i < privilegeArray.length; i++) {
            PurchaseStatus purchaseStatus = new PurchaseStatus();
            // The orderId field holds the privilege title; the adapter shows it as the row name,
            // and applyPrivilegeConverter matches on it.
            purchaseStatus.setOrderId(privilegeArray[i]);
            purchaseStatus.setPaid(false);
            applyPrivilegeConverter(purchaseStatus);
            privileges.add(purchaseStatus);
        }
        return privileges;
    }

    /**
     * Compares the title with each pay-module privilege string in turn, and the first match sets
     * checked. For example, a title equal to the pdf-to-word string gets checked =
     * ConverterLauncher.isValidPath("pdf2docx"). A title that matches none of them leaves checked
     * untouched.
     */
    private void applyPrivilegeConverter(PurchaseStatus purchaseStatus) {
        if (TextUtils.equals(purchaseStatus.getOrderId(),
                getString(cn.norvavio.pdf.pay.R.string.pdf_pdf_member_privilege_title_pdf_to_word))) {
            purchaseStatus.setChecked(ConverterLauncher.isValidPath("pdf2docx"));
        } else if (TextUtils.equals(purchaseStatus.getOrderId(),
                getString(cn.norvavio.pdf.pay.R.string.pdf_pdf_member_privilege_title_pdf_to_ppt))) {
            purchaseStatus.setChecked(ConverterLauncher.isValidPath("pdf2pptx"));
        } else if (TextUtils.equals(purchaseStatus.getOrderId(),
                getString(cn.norvavio.pdf.pay.R.string.pdf_pdf_member_privilege_title_pdf_to_excel))) {
            purchaseStatus.setChecked(ConverterLauncher.isValidPath("pdf2xlsx"));
        } else if (TextUtils.equals(purchaseStatus.getOrderId(),
                getString(cn.norvavio.pdf.pay.R.string.pdf_pdf_member_privilege_title_word_to_pdf))) {
            purchaseStatus.setChecked(ConverterLauncher.isValidPath("docx2pdf"));
        } else if (TextUtils.equals(purchaseStatus.getOrderId(),
                getString(cn.norvavio.pdf.pay.R.string.pdf_pdf_member_privilege_title_ppt_to_pdf))) {
            purchaseStatus.setChecked(ConverterLauncher.isValidPath("pptx2pdf"));
        } else if (TextUtils.equals(purchaseStatus.getOrderId(),
                getString(cn.norvavio.pdf.pay.R.string.pdf_pdf_member_privilege_title_excel_to_pdf))) {
            purchaseStatus.setChecked(ConverterLauncher.isValidPath("xlsx2pdf"));
        } else if (TextUtils.equals(purchaseStatus.getOrderId(),
                getString(cn.norvavio.pdf.pay.R.string.pdf_pdf_member_privilege_title_image_to_pdf))) {
            purchaseStatus.setChecked(ConverterLauncher.isValidPath("image2pdf"));
        } else if (TextUtils.equals(purchaseStatus.getOrderId(),
                getString(cn.norvavio.pdf.pay.R.string.pdf_pay_editor_member_page_no_ads_title))) {
            // The no-ads privilege needs no converter, so it is always marked checked.
            purchaseStatus.setChecked(true);
        } else if (TextUtils.equals(purchaseStatus.getOrderId(),
                getString(cn.norvavio.pdf.pay.R.string.pdf_pdf_member_privilege_title_pdf_to_image))) {
            purchaseStatus.setChecked(ConverterLauncher.isValidPath("pdf2image"));
        } else if (TextUtils.equals(purchaseStatus.getOrderId(),
                getString(cn.norvavio.pdf.pay.R.string.pdf_pdf_member_privilege_convert_faster))) {
            // The faster-converting privilege is always marked checked, with no path check.
            purchaseStatus.setChecked(true);
        }
    }

    /**
     * Copies the given list into its own, so later changes to the caller's list do not reach the
     * rows.
     */
    private static class SubscriptionAdapter extends RecyclerView.Adapter<ItemViewHolder> {
        private final List<PurchaseStatus> items = new ArrayList<>();
        private final Context context;

        public SubscriptionAdapter(Context context, List<PurchaseStatus> items) {
            this.context = context;
            this.items.addAll(items);
        }

        @Override
        public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {
            PurchaseStatus item = items.get(position);
            // Even positions are white and odd positions get the fixed parsed colour, so rows 0,
            // 1, 2 alternate white, tinted, white.
            int backgroundColor = position % 2 == 0 ? Color.WHITE : Color.parseColor("#F5F7F9");
            holder.itemView.setBackgroundColor(backgroundColor);
            holder.nameView.setText(item.getOrderId());
            // The free column follows the checked flag and the vip column follows isFree; true
            // selects me_icon_base and false selects me_icon_senior.
            holder.freeIcon.setImageResource(item.isChecked() ? R.drawable.me_icon_base : R.drawable.me_icon_senior);
            holder.vipIcon.setImageResource(item.isFree() ? R.drawable.me_icon_base : R.drawable.me_icon_senior);
        }

        @NonNull
        @Override
        public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the row view itself.
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.my_subscription_item_layout, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    /**
     * Looks up the row's name, free and vip views once per inflated row, so binding a row does not
     * search the view tree again.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        private ImageView freeIcon;
        private ImageView vipIcon;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name);
            freeIcon = itemView.findViewById(R.id.free);
            vipIcon = itemView.findViewById(R.id.vip);
        }
    }
}

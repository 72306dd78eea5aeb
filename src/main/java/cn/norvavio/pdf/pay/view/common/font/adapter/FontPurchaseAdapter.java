/*
 * Shows one row per font package, with a price button, an optional discount label, a divider and a
 * two-column grid of preview images. On the first bind of a row that has a SKU and is not in the
 * stored bought list, the row asks the billing queue for a store price and discount. It also asks
 * fontListener for a server price, which is shown only when Google Play is unavailable. For a
 * signed-in user, a membership check can turn the button into a fixed acquire label, which both
 * store-price callbacks then leave alone. A tap on the price button passes the row's DownloadInfo,
 * kept in the button tag, to purchaseListener.
 */
package cn.norvavio.pdf.pay.view.common.font.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.binding.FontPreviewItemBinding;
import cn.norvavio.pdf.pay.binding.FontPurchaseItemBinding;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductInfo;
import cn.norvavio.pdf.pay.membership.DownloadInfo;
import cn.norvavio.pdf.pay.membership.SkuInfo;
import cn.norvavio.pdf.pay.membership.billing.SkuDiscount;
import cn.norvavio.pdf.pay.paytm.response.SkuInfoResponse;
import cn.norvavio.pdf.pay.utils.MemberUtils;
import cn.norvavio.pdf.pay.view.common.font.FontPayPurchase;
import cn.norvavio.pdf.pay.view.common.font.SkuMeasureQueue;
import cn.norvavio.pdf.pay.view.common.font.TouchInterceptListener;
import cn.norvavio.pdf.pay.view.editor.utils.EditorBillingHelper;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.util.JsonUtil;
import cn.norvavio.pdf.share.util.MainHandler;

import java.lang.ref.SoftReference;
import java.util.List;
import java.util.Locale;

public class FontPurchaseAdapter extends BindingRecyclerAdapter<DownloadInfo, FontPurchaseItemBinding> implements View.OnClickListener {
    private OnPurchaseClickListener purchaseListener;
    /**
     * Must be set through setFontListener before any row with a SKU is bound, because loadPrice
     * calls it directly.
     */
    private FontPayPurchase fontListener;
    private SoftReference<Activity> activityRef;
    private SkuMeasureQueue billingManager;

    public FontPurchaseAdapter(Activity activity, SkuMeasureQueue billingManager) {
        super(activity, R.layout.pdf_pay_font_purchase_font_item);
        activityRef = new SoftReference<>(activity);
        this.billingManager = billingManager;
    }

    /**
     * A null list returns early and leaves the RecyclerView as it is. Otherwise a new
     * FontPreviewAdapter is filled and attached on every bind, in a fixed-size two-column grid.
     */
    private void setupPreviewList(RecyclerView rv, List<String> items) {
        if (items == null) {
            return;
        }
        BindingRecyclerAdapter<String, FontPreviewItemBinding> adapter = new FontPreviewAdapter(getContext());
        adapter.getItems().addAll(items);
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
        rv.setHasFixedSize(true);
        rv.setAdapter(adapter);
        rv.addOnItemTouchListener(new TouchInterceptListener());
    }

    /**
     * The button text serves as the membership marker: this is true only when the text equals the
     * acquire string that the member-status callback writes.
     */
    private boolean isAcquireButton(FontPurchaseItemBinding binding) {
        return getContext().getResources().getString(R.string.pdf_pay_fill_business_font_acquire).contentEquals(binding.priceButton.getText());
    }

    /**
     * Parses a JSON string array stored under "_editor_font_key" and looks for an exact match.
     * When parsing yields null, the font counts as not bought.
     */
    private boolean isFontPurchased(String fontPackage) {
        String result = Analytics.getString("_editor_font_key", "");
        List<String> items = JsonUtil.getInstance().fromJson(result, new TypeToken<List<String>>() {
        }.getType());
        if (items != null) {
            for (String font : items) {
                if (font.equals(fontPackage)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Joins the INR currency symbol and amount, for example "₹" and "99" into "₹99". It puts the
     * result into the price format string and hides the discount label.
     */
    private void showPrice(FontPurchaseItemBinding binding, SkuInfoResponse res) {
        binding.priceButton.setText(String.format(Locale.getDefault(), getContext().getString(R.string.pdf_pay_fill_business_font_price_format), res.getPayTmSkuPriceResponse().getINRPayTmSkuPrice().getCurrencySymbol() + res.getPayTmSkuPriceResponse().getINRPayTmSkuPrice().getAmount()));
        binding.discountText.setVisibility(View.GONE);
        binding.priceButton.setVisibility(View.VISIBLE);
    }

    private void showPriceDelayed(FontPurchaseItemBinding binding, SkuInfoResponse res) {
        // The server price is applied only when Google Play billing is unavailable, so it does not
        // overwrite store prices. The update is posted to the main thread.
        if (!EditorBillingHelper.isGooglePlayAvailable()) {
            MainHandler.getInstance().post(() -> showPrice(binding, res));
        }
    }

    private void loadPrice(SkuInfo skuInfo, FontPurchaseItemBinding binding) {
        fontListener.queryPrice(skuInfo.skuType, (res) -> showPriceDelayed(binding, res));
    }

    private void loadBillingPrice(SkuInfo skuInfo, FontPurchaseItemBinding binding) {
        SkuMeasureQueue.SkuCallback callback = new SkuMeasureQueue.SkuCallback() {
            @Override
            public void onPriceLoaded(ProductInfo info, SkuInfo skuInfo) {
                // A row already marked as acquired through membership keeps its label even when a
                // store price arrives later.
                if (isAcquireButton(binding)) {
                    return;
                }
                binding.priceButton.setText(String.format(Locale.getDefault(), getContext().getString(R.string.pdf_pay_fill_business_font_price_format), info.getOriginalPrice()));
                binding.discountText.setVisibility(View.GONE);
                binding.priceButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDiscountLoaded(SkuDiscount discount, SkuInfo skuInfo) {
                if (isAcquireButton(binding)) {
                    return;
                }

                // The discounted price replaces the original price, and the label shows
                // discountPercent through the discount format string.
                binding.priceButton.setText(String.format(Locale.getDefault(), getContext().getString(R.string.pdf_pay_fill_business_font_price_format), discount.discountPrice));
                binding.discountText.setVisibility(View.VISIBLE);
                binding.discountText.setText(String.format(getResources().getString(R.string.pdf_pay_fill_subscript_price_discount), discount.discountPercent));
                binding.priceButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {

            }
        };

        billingManager.enqueue(skuInfo, callback, 1);
    }

    public void setFontListener(FontPayPurchase fontListener) {
        this.fontListener = fontListener;
    }

    @Override
    public void bindItem(FontPurchaseItemBinding binding, DownloadInfo item, int position) {
        binding.setDownloadInfo(item);

        // Prices are requested only for rows with a SKU whose button text is still empty, so a row
        // already showing text does not query again. Fonts found in the bought list never query.
        if (item.getSkuInfo() != null && TextUtils.isEmpty(binding.priceButton.getText()) && !isFontPurchased(item.getPackageId())) {
            loadBillingPrice(item.getSkuInfo(), binding);
            loadPrice(item.getSkuInfo(), binding);
        }

        // The first row gets no divider.
        binding.divider.setVisibility(position > 0 ? View.VISIBLE : View.GONE);
        binding.priceButton.setOnClickListener(this);
        // The tag lets onClick recover the row's item without looking up its position.
        binding.priceButton.setTag(item);

        // Runs only when the session id is non-empty and the button is not already the acquire
        // label.
        if (!TextUtils.isEmpty(AccountPrefs.getInstance().getWpsSid()) && !isAcquireButton(binding)) {
            MemberUtils.queryMemberStatus(AccountPrefs.getInstance().getAccountEmail(), item.getPackageId(), new MemberUtils.PostMemberCallback() {
                @Override
                public void onResult(long result, boolean isPlus) {
                    // A plus member gets a plain, non-clickable acquire label. Any other result
                    // leaves the price as it is.
                    if (isPlus) {
                        binding.priceButton.setText(R.string.pdf_pay_fill_business_font_acquire);
                        binding.priceButton.setBackground(null);
                        binding.priceButton.setTextColor(getContext().getResources().getColor(R.color.pdf_business_font_size_color));
                        binding.priceButton.setClickable(false);
                        binding.priceButton.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onPayError(cn.norvavio.pdf.share.network.http.call.Call callback, int error) {

                }
            });
        }
        setupPreviewList(binding.previewList, item.getPreviewUrls());
    }

    public void setPurchaseListener(OnPurchaseClickListener listener) {
        purchaseListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Only clicks from the view with id tv_price are handled. A missing listener or tag ends
        // the click without any action.
        if (v.getId() == R.id.tv_price) {
            if (purchaseListener == null) {
                return;
            }

            Object obj = v.getTag();
            if (obj == null) {
                return;
            }

            DownloadInfo info = (DownloadInfo) obj;
            purchaseListener.onPurchaseClick(info);
        }
    }

    public interface OnPurchaseClickListener {
        void onPurchaseClick(DownloadInfo info);
    }
}

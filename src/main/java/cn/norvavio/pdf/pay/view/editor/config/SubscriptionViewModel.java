/*
 * Base for subscription view models that fills shared price texts from store SKU details and
 * reports payment events. bindSkuPrices matches each SubscriptionSku to the detail by id. It then
 * writes observable fields according to the plan type (free-trial month, quarterly or yearly) and
 * whether the plan is the discounted variant. Success, query start and error each report their own
 * code (201, 202, 203) with the same source-and-page bundle. Success and error also report to
 * PayResultTracker, and error marks the pay-failed feedback prompt.
 */
package cn.norvavio.pdf.pay.view.editor.config;

import android.app.Application;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.membership.SkuDetail;
import cn.norvavio.pdf.pay.billing.SubscriptionSku;
import cn.norvavio.pdf.pay.dialog.model.ProductInfo;
import cn.norvavio.pdf.pay.viewmodel.BasePayViewModel;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.analytics.payment.PayResultTracker;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;
import cn.norvavio.pdf.share.cloudcontrol.config.TrialModel;
import cn.norvavio.pdf.share.database.settings.TempPreferences;

import java.util.List;

public abstract class SubscriptionViewModel extends BasePayViewModel {
    public SubscriptionViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Stores the current source and the given page under the keys shared by all three reports.
     */
    private Bundle buildPayArgs(String fromPage) {
        Bundle args = new Bundle();
        args.putString("user_pay_sku_id", source);
        args.putString("user_pay_form_path", fromPage);
        return args;
    }

    @Override
    public void onPayError(int code, String message) {
        super.onPayError(code, message);
        AnalyticsReporter.getInstance().reportPaySubscription(203, buildPayArgs(fromPage));
        PayResultTracker.INSTANCE.reportPayResult(AccountPrefs.getInstance().getAccountEmail(), false, false);
        TempPreferences.setMainFeedbackShow(getApplication(), "pay_failed");
    }

    @Override
    protected void bindSkuPrices(List<SubscriptionSku> list, SkuDetail skuDetail) {
        // No texts are filled when the cloud config selects INR pricing.
        if (CloudControlManager.getInstance().getConfig(TrialModel.class).isINR()) {
            return;
        }

        for (SubscriptionSku item : list) {
            // Only the SKU whose id equals the detail's SKU is used, and all others are skipped.
            if (!TextUtils.equals(item.getSkuId(), skuDetail.getSku())) {
                continue;
            }
            if (item.isMonthFree()) {
                if (item.isDiscount()) {
                    // Appends "/" and the month unit to the price. makeSizedText gets the range
                    // from the end of the price to the end of the text, so "$4.99/month" gives 5
                    // to 11.
                    String price = skuDetail.getPrice() + "/"
                            + getApplication().getString(R.string.pdf_pay_member_permission_month);
                    discountText.set(makeSizedText(price, skuDetail.getPrice().length(), price.length()));
                    quarterText.set(getApplication().getString(R.string.pdf_pay_member_wps_subscription_free_trial));
                    weekText.set(getApplication().getResources().getString(R.string.pdf_pay_editor_member_subscription_then, skuDetail.getPrice(), getApplication().getResources().getString(R.string.pdf_pay_member_permission_month)));
                    // The button text embeds the SKU's free-day count.
                    String buttonText = getApplication().getString(R.string.pdf_pay_editor_member_dialog_button_text, String.valueOf(item.getFreeDays()));
                    hintText.set(buttonText);
                } else {
                    freeText.set(skuDetail.getPrice());
                }
            } else if (item.isQuarterly()) {
                if (item.isDiscount()) {
                    // The quarterly discount passes 3.0 with the full price and its micros. The
                    // result is shown with the month suffix, while statusText keeps the raw price.
                    String price = formatPriceWithCurrency(skuDetail.getPrice(), skuDetail.getPriceAmountMicros(), 3.0);
                    String monthPrice = price + "/" + getApplication().getString(R.string.pdf_pay_member_permission_month);
                    monthText.set(makeSizedText(monthPrice, price.length(), monthPrice.length()));
                    statusText.set(skuDetail.getPrice());
                } else {
                    yearText.set(skuDetail.getPrice());
                }
            } else if (item.isYearly()) {
                if (item.isDiscount()) {

                    String introductoryPrice = skuDetail.getPrice();
                    // The introductory price falls back to the regular price when empty, and its
                    // micros fall back to the regular micros when zero.
                    if (!TextUtils.isEmpty(skuDetail.getIntroductoryPrice())) {
                        introductoryPrice = skuDetail.getIntroductoryPrice();
                    }

                    long introductoryPriceAmountMicros = skuDetail.getIntroductoryPriceAmountMicros() != 0 ? skuDetail.getIntroductoryPriceAmountMicros() : skuDetail.getPriceAmountMicros();
                    String price = formatPriceWithCurrency(introductoryPrice, introductoryPriceAmountMicros, 12.0);
                    String monthPrice = price + "/" + getApplication().getString(R.string.pdf_pay_member_permission_month);
                    priceText.set(makeSizedText(monthPrice, price.length(), monthPrice.length()));
                    tipText.set(introductoryPrice);
                    dateText.set(getApplication().getResources().getString(R.string.pdf_pay_editor_member_subscription_then, skuDetail.getPrice(), getApplication().getResources().getString(R.string.pdf_pay_member_permission_annual)));
                    // Also publishes a ProductInfo with the shown price and the annual label in
                    // both remaining arguments.
                    pricing.postValue(new ProductInfo(introductoryPrice,
                            getApplication().getString(R.string.pdf_pay_member_permission_annual),
                            getApplication().getString(R.string.pdf_pay_member_permission_annual)));
                } else {
                    currencyText.set(skuDetail.getPrice());
                }
            }
        }
    }

    @Override
    public void onPaySuccess() {
        super.onPaySuccess();
        AnalyticsReporter.getInstance().reportPaySubscription(201, buildPayArgs(fromPage));
        PayResultTracker.INSTANCE.reportPayResult(AccountPrefs.getInstance().getAccountEmail(), true, true);
    }

    @Override
    public void onQueryStart() {
        super.onQueryStart();
        AnalyticsReporter.getInstance().reportPaySubscription(202, buildPayArgs(fromPage));
    }
}

/*
 * Base for the Google Play pay view models. It adds statistics and member-state records around the
 * pay callbacks inherited from BasePayViewModel, and turns Google Play SKU details into the
 * monthly, quarterly and annual price fields. Each of onPaySuccess, onPayError and onPayFailed
 * first runs the inherited handler, then reports its own event with a bundle of skuId and payFrom.
 * refreshMemberState polls the member end time by itself until membership is active or ten seconds
 * have passed since payTime. Prices are only written when the PayConfig isINR flag is off.
 */
package cn.norvavio.pdf.pay.view.editor.vm;

import android.app.Application;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.manager.PayManager;
import cn.norvavio.pdf.pay.model.GpSkuDetail;
import cn.norvavio.pdf.pay.model.sku.WpsSkuDetail;
import cn.norvavio.pdf.pay.ui.dialog.bean.PriceInfo;
import cn.norvavio.pdf.pay.view.base.BasePayViewModel;
import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;
import cn.norvavio.pdf.share.cloudcontrol.config.PayConfig;
import cn.norvavio.pdf.share.statistics.StatisticsManager;
import cn.norvavio.pdf.share.statistics.pay.MemberStateRecorder;
import cn.norvavio.pdf.share.util.ThreadUtil;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.util.List;

/**
 * 支付页面基类
 */

public abstract class BaseGooglePayViewModel extends BasePayViewModel {

    public BaseGooglePayViewModel(@NonNull Application application) {
        super(application);
    }


    /**
     * Packs the current skuId and the given path under two fixed keys; every caller in this class
     * passes payFrom as the path.
     */
    private Bundle buildPayBundle(String path) {
        Bundle bundle = new Bundle();
        bundle.putString("user_pay_sku_id", skuId);
        bundle.putString("user_pay_form_path", path);
        return bundle;
    }


    /**
     * Polls the member end time with an inline listener that calls this method again from its
     * callback, until the time is in the future or ten seconds have passed since payTime. On
     * timeout it shows no failure view and only passes false to showLoading.
     */
    public void refreshMemberState() {
        PayManager.queryMemberTime(AccountManager.getInstance().getUserId(), new PayManager.OnMemberListener() {
            @Override
            public void onMemberTime(long time) {
                if (time > System.currentTimeMillis()) {
                    //保证会员更新成功关闭等待框
                    ThreadUtil.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            StatisticsManager.getInstance().reportPayResult(skuId, "Paytm", "successful", payFrom);
                            showLoading.a(false);
                            paySuccess.a(true);
                        }
                    });
                } else {
                    // Example: with payTime 2000, an expired reply at 7000 gives 5000, under
                    // 10000, so the query repeats; at 12500 the gap is 10500 and loading is turned
                    // off. A time exactly equal to now and not 0 skips the retry.
                    if (time == 0 || time < System.currentTimeMillis()) {
                        long timesSub = System.currentTimeMillis() - payTime;
                        if (timesSub < 10000L) {
                            refreshMemberState();
                            return;
                        }
                    }
                    showLoading.a(false);
                }
            }

            @Override
            public void onFailed() {
                // A failed query turns loading off and shows the refresh string as a long toast.
                showLoading.a(false);
                ToastUtil.showLong(getApplication(), getApplication().getString(R.string.pdf_editor_permission_refresh));
            }

            @Override
            public void onNoNetwork() {
                // With no network, loading is turned off and the shared no-network string is shown
                // as a short toast.
                showLoading.a(false);
                ToastUtil.showShort(getApplication(), getApplication().getResources()
                        .getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));
            }
        });
    }

    @Override
    public void onPaySuccess() {
        super.onPaySuccess();
        // The inherited handler runs first; then event 201 is reported with the pay bundle and the
        // member state is recorded with both flags true.
        StatisticsManager.getInstance().reportEvent(201, buildPayBundle(payFrom));
        MemberStateRecorder.INSTANCE.record(AccountManager.getInstance().getUserId(), true, true);
    }

    @Override
    public void onPayError() {
        super.onPayError();
        // Event 202 is reported after the inherited error handling.
        StatisticsManager.getInstance().reportEvent(202, buildPayBundle(payFrom));
    }

    @Override
    public void onPayFailed(int responseCode) {
        super.onPayFailed(responseCode);
        // After the inherited handling, event 203 is reported and a non-member state with both
        // flags false is recorded.
        StatisticsManager.getInstance().reportEvent(203, buildPayBundle(payFrom));
        MemberStateRecorder.INSTANCE.record(AccountManager.getInstance().getUserId(), false, false);
    }

    @Override
    protected void updateGpPrices(List<WpsSkuDetail> wpsSkuDetails, GpSkuDetail purchase) {
        // This override is skipped entirely when isINR is set. Otherwise each cached SKU whose
        // Google Play id matches the purchase fills the fields for its type, tested by substring
        // in the order monthly free, quarterly, annual cheap; any other type changes nothing.
        if (CloudControlManager.getInstance().getConfig(PayConfig.class).isINR()) {
            return;
        }

        for (WpsSkuDetail detail : wpsSkuDetails) {
            if (!TextUtils.equals(detail.getSkuId(), purchase.getSku())) {
                continue;
            }
            if (detail.getSkuType().contains("monthly free")) {
                if (detail.isDiscount()) {
                    // For a discounted monthly SKU the text reads price/month, and the range
                    // passed to buildSpanText starts right after the price, so it covers the
                    // /month suffix. The free-trial, then-price and trial-button texts are filled
                    // as well.
                    String text = String.format("%s/%s", purchase.getPrice(),
                            getApplication().getString(R.string.pdf_pay_member_permission_month));
                    monthDiscountPrice.set(buildSpanText(text, purchase.getPrice().length(), text.length()));
                    freeTrialText.set(getApplication().getString(R.string.pdf_pay_member_wps_subscription_free_trial));
                    monthThenText.set(getApplication().getResources()
                            .getString(R.string.pdf_pay_editor_member_subscription_then, purchase.getPrice(),
                                    getApplication().getResources().getString(R.string.pdf_pay_member_permission_month)));
                    String buttonText = getApplication()
                            .getString(R.string.pdf_pay_editor_member_dialog_button_text,
                                    String.valueOf(detail.getFreeDays()));
                    trialButtonText.set(buttonText);
                } else {
                    // An undiscounted monthly SKU only sets the plain store price.
                    monthPrice.set(purchase.getPrice());
                }
            } else if (detail.getSkuType().contains("quarterly")) {
                if (detail.isDiscount()) {
                    // The quarterly price and its micros amount go to getMonthlyPrice with 3.0 to
                    // give a per-month figure, while quarterDiscountPrice keeps the full quarterly
                    // price.
                    String price = getMonthlyPrice(purchase.getPrice(), purchase.getPriceAmountMicros(),
                            3.0d);
                    String text = String.format("%s/%s", price,
                            getApplication().getString(R.string.pdf_pay_member_permission_month));
                    quarterMonthPrice.set(buildSpanText(text, price.length(),
                            text.length()));
                    quarterDiscountPrice.set(purchase.getPrice());
                } else {
                    quarterPrice.set(purchase.getPrice());
                }
            } else if (detail.getSkuType().contains("annual cheap")) {
                if (detail.isDiscount()) {
                    String firstPrice;
                    // The first-year string prefers the introductory price when it is not empty,
                    // and the amount below prefers the introductory micros when they are not 0;
                    // these are two separate checks. Example: introductory micros of 12990000 are
                    // used over a regular 29990000 and passed with 12.0 to getMonthlyPrice.
                    if (!TextUtils.isEmpty(purchase.getIntroductoryPrice())) {
                        firstPrice = purchase.getIntroductoryPrice();
                    } else {
                        firstPrice = purchase.getPrice();
                    }

                    long priceAmount = purchase.getIntroductoryPriceAmountMicros() != 0 ? purchase.getIntroductoryPriceAmountMicros() : purchase.getPriceAmountMicros();
                    String price = getMonthlyPrice(firstPrice,
                            priceAmount,
                            12.0d);
                    String text = String.format("%s/%s", price,
                            getApplication().getString(R.string.pdf_pay_member_permission_month));
                    annualMonthPrice.set(buildSpanText(text, price.length(), text.length()));
                    // annualFirstPrice holds the first-cycle price while annualThenText quotes the
                    // regular price; priceInfo gets the first-cycle price with the annual label in
                    // both text slots.
                    annualFirstPrice.set(firstPrice);
                    annualThenText.set(getApplication().getResources()
                            .getString(R.string.pdf_pay_editor_member_subscription_then, purchase.getPrice(),
                                    getApplication().getResources().getString(R.string.pdf_pay_member_permission_annual)));
                    priceInfo.a(new PriceInfo(firstPrice,
                            getApplication().getString(R.string.pdf_pay_member_permission_annual),
                            getApplication().getString(R.string.pdf_pay_member_permission_annual)));
                } else {
                    // An undiscounted annual SKU only sets the plain store price.
                    annualPrice.set(purchase.getPrice());
                }
            }
        }
    }
}

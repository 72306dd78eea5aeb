/*
 * View model for the editor's subscription page. It handles Google Play purchases through the
 * inherited flow, and fills the monthly, quarterly and annual price fields from Paytm details when
 * the PayConfig isINR flag is set. Failures are counted by PayFailRecorder, which decides between
 * signalling a finished state and a cancel; both signals are exposed as LiveData through getters.
 * Each plan click forwards the SkuItem from the view tag to payClickListener, then passes a
 * PriceInfo for that plan to priceInfo.b. Close and dismiss events write true and false to
 * closeClicked.
 */
package cn.norvavio.pdf.pay.view.editor.vm;

import android.app.Application;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.k;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.listener.paytm.data.detail.PayTmSkuDetail;
import cn.norvavio.pdf.pay.manager.SkuCache;
import cn.norvavio.pdf.pay.model.sku.SkuItem;
import cn.norvavio.pdf.pay.model.sku.WpsSkuDetail;
import cn.norvavio.pdf.pay.ui.dialog.PayDialog;
import cn.norvavio.pdf.pay.ui.dialog.bean.PriceInfo;
import cn.norvavio.pdf.pay.view.editor.utils.PayFailRecorder;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;
import cn.norvavio.pdf.share.cloudcontrol.config.PayConfig;
import cn.norvavio.pdf.share.statistics.StatisticsManager;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 订阅模式的viewmodel
 */

public class PDFEditorSubscriptionViewModel extends BaseGooglePayViewModel {


    public ObservableField<Boolean> showSuccess = new ObservableField<>();
    public ObservableField<Boolean> showFailed = new ObservableField<>();
    //支付取消发送通知
    private k<Boolean> payCancelled = new k<>();
    //支付失败发送通知
    private k<Boolean> payFinished = new k<>();


    public PDFEditorSubscriptionViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * A close tap leaves the passed dialog untouched and only passes true to closeClicked.
     */
    @Override
    public void onClickClose(View v, PayDialog dialog) {
        closeClicked.a(true);
    }

    /**
     * A dismiss passes false to closeClicked, the opposite of onClickClose.
     */
    @Override
    public void onDialogDismiss() {
        closeClicked.a(false);
    }

    @Override
    public void onPayFailed(int responseCode) {
        // The inherited handling, including event 203 from BaseGooglePayViewModel, runs before
        // PayFailRecorder counts this failure.
        super.onPayFailed(responseCode);
        PayFailRecorder.record();
        boolean isFinish = PayFailRecorder.isFinished();
        // Once PayFailRecorder.isFinished is true, payFinished fires and a -6 no longer fires
        // payCancelled. Before that, only -6 fires payCancelled and other codes fire nothing here.
        if (isFinish) {
            payFinished.a(true);
        } else {
            if (responseCode == -6) {
                payCancelled.a(true);
            }
        }
        // This report always names GP as the channel; -6 is reported as cancel and every other
        // code as fail.
        String status = responseCode == -6 ? "cancel" : "fail";
        StatisticsManager.getInstance().reportPayResult(skuId, "GP", status, payFrom);
    }

    @Override
    public LiveData<PriceInfo> getPriceInfo() {
        return priceInfo;
    }

    public LiveData<Boolean> getPayFinished() {
        return payFinished;
    }

    public LiveData<Boolean> getPayCancelled() {
        return payCancelled;
    }

    @Override
    protected void updatePayTmPrices(List<WpsSkuDetail> wpsSkuDetails, PayTmSkuDetail detail) {

        // The list argument is not used: SKUs are read again from SkuCache and matched by WPS SKU
        // id against the Paytm SKU id. A null detail, or an empty or missing cache, changes
        // nothing.
        List<WpsSkuDetail> gpSkuDetails = SkuCache.getWpsSkuDetails();
        if (gpSkuDetails != null && gpSkuDetails.size() > 0 && detail != null) {
            for (WpsSkuDetail gpDetail : gpSkuDetails) {
                if (!TextUtils.equals(gpDetail.getWpsSkuId(), detail.getSkuId())) {
                    continue;
                }
                updatePayTmPrice(gpDetail, detail);
            }
        }
    }

    private void updatePayTmPrice(WpsSkuDetail wpsSkuDetail, PayTmSkuDetail detail) {
        // Runs only when isINR is set, the opposite of the Google Play path, so one config value
        // decides which channel's prices show.
        if (!CloudControlManager.getInstance().getConfig(PayConfig.class).isINR()) {
            return;
        }

        if (wpsSkuDetail == null || detail == null) {
            return;
        }

        if (wpsSkuDetail.getSkuType().contains("monthly free")) {
            // getPayTmPrice turns an amount of 19900 into the currency symbol plus 199.00, and the
            // text appends /month. A discounted SKU fills the discount, trial, then-price and
            // button texts; otherwise only monthPrice is set.
            String monthPriceText = String.format("%s/%s", getPayTmPrice(detail), getApplication().getString(R.string.pdf_pay_member_permission_month));
            if (wpsSkuDetail.isDiscount()) {
                monthDiscountPrice.set(monthPriceText);
                freeTrialText.set(getApplication().getString(R.string.pdf_pay_member_wps_subscription_free_trial));
                monthThenText.set(getApplication().getResources()
                        .getString(R.string.pdf_pay_editor_member_subscription_then, getPayTmPrice(detail),
                                getApplication().getResources().getString(R.string.pdf_pay_member_permission_month)));
                String buttonText = getApplication()
                        .getString(R.string.pdf_pay_editor_member_dialog_button_text,
                                String.valueOf(wpsSkuDetail.getFreeDays()));
                trialButtonText.set(buttonText);
            } else {
                monthPrice.set(monthPriceText);
            }

        } else if (wpsSkuDetail.getSkuType().contains("quarterly")) {
            if (wpsSkuDetail.isDiscount()) {
                // getPayTmMonthlyPrice gets the amount and 3.0, and the currency symbol is put in
                // front of its result; quarterDiscountPrice keeps the full quarterly price from
                // getPayTmPrice.
                String price = getPayTmMonthlyPrice(detail.getAmount(), 3.0);
                String text = String.format("%s%s/%s", detail.getCurrencySymbol(), price,
                        getApplication().getString(R.string.pdf_pay_member_permission_month));
                quarterMonthPrice.set(buildSpanText(text, price.length(), text.length()));
                quarterDiscountPrice.set(getPayTmPrice(detail));
            } else {
                quarterPrice.set(getPayTmPrice(detail));
            }
        } else if (wpsSkuDetail.getSkuType().contains("annual cheap")) {
            if (wpsSkuDetail.isDiscount()) {
                String price = getPayTmMonthlyPrice(detail.getAmount(),
                        12.0);
                String text = String.format("%s%s/%s", detail.getCurrencySymbol(), price,
                        getApplication().getString(R.string.pdf_pay_member_permission_month));
                // annualMonthPrice gets plain text here rather than a span.
                annualMonthPrice.set(text);
                DecimalFormat df = new DecimalFormat("0.00");
                // The first-cycle price is used when it is not 0, else the regular amount; a
                // first-cycle price of 49900 shows as the symbol plus 499.00.
                int priceAmount = detail.getFirstCyclePrice() != 0 ? detail.getFirstCyclePrice() : detail.getAmount();
                String firstPrice = String.format("%s%s", detail.getCurrencySymbol(), df.format(priceAmount / 100.0));
                annualFirstPrice.set(firstPrice);
                // annualThenText and priceInfo both use the regular price from getPayTmPrice, not
                // the first-cycle price set just above.
                annualThenText.set(getApplication().getResources()
                        .getString(R.string.pdf_pay_editor_member_subscription_then, getPayTmPrice(detail),
                                getApplication().getResources().getString(R.string.pdf_pay_member_permission_annual)));
                priceInfo.a(new PriceInfo(getPayTmPrice(detail),
                        getApplication().getString(R.string.pdf_pay_member_permission_annual),
                        getApplication().getString(R.string.pdf_pay_member_permission_annual)));
            } else {
                annualPrice.set(getPayTmPrice(detail));
            }

        }

    }

    /**
     * 点击年度支付
     */
    public void onClickAnnual(View v) {
        // Reports click 145 and forwards the SkuItem from the view tag. The PriceInfo takes
        // annualFirstPrice as it stands now, which is null until a price update has set it.
        StatisticsManager.getInstance().reportSkuClick(145);
        if (payClickListener != null) {
            payClickListener.onAnnualClick(v, (SkuItem) v.getTag());
        }
        priceInfo.b(new PriceInfo(annualFirstPrice.get(),
                getApplication().getString(R.string.pdf_pay_member_permission_annual),
                getApplication().getString(R.string.pdf_pay_member_permission_annual)));
    }

    /**
     * 点击季度支付
     */

    public void onClickQuarterly(View v) {
        // Unlike the monthly and annual clicks, no SKU click is reported; the PriceInfo takes the
        // current quarterDiscountPrice.
        if (payClickListener != null) {
            payClickListener.onQuarterlyClick(v, (SkuItem) v.getTag());
        }
        priceInfo.b(new PriceInfo(quarterDiscountPrice.get(),
                getApplication().getString(R.string.editor_pay_view_quarter),
                getApplication().getString(R.string.editor_pay_view_quarter)));
    }


    /**
     * 点击月度支付
     */
    public void onClickMonthly(View v) {
        // Reports click 144; the PriceInfo takes the current monthDiscountPrice, which the
        // discounted monthly branches fill.
        StatisticsManager.getInstance().reportSkuClick(144);
        if (payClickListener != null) {
            payClickListener.onMonthlyClick(v, (SkuItem) v.getTag());
        }
        priceInfo.b(new PriceInfo(monthDiscountPrice.get(),
                getApplication().getString(R.string.pdf_pay_member_permission_month),
                getApplication().getString(R.string.pdf_pay_member_permission_month)));
    }

    /**
     * 点击成功
     */

    public void onClickSuccess(View v) {
        // Sets showSuccess to true and does nothing else.
        showSuccess.set(true);
    }
}

/*
 * Turns store subscription details into two selectable plan cards and a bottom tip. After the base
 * class fills its own price texts, bindSkuPrices passes each matching SKU to handleSkuBilling.
 * handleSkuBilling builds a card with buildBillingItem and stores it in btn1Item or btn2Item
 * according to the PayConfig SKU types. Once both cards exist, updateDiscounts marks the cheaper
 * card with a saving percentage. Card clicks change the checked states, pass the tag's SkuChoice
 * to the listener and update the tip, while pay errors post LiveData events and report the result.
 */
package cn.norvavio.pdf.pay.view.editor.config;

import android.app.Application;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableField;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.SubscriptionInfo;
import cn.norvavio.pdf.pay.membership.PayConfig;
import cn.norvavio.pdf.pay.membership.SkuCardInfo;
import cn.norvavio.pdf.pay.membership.SkuDetail;
import cn.norvavio.pdf.pay.billing.SkuChoice;
import cn.norvavio.pdf.pay.billing.SubscriptionSku;
import cn.norvavio.pdf.pay.billing.callback.ItemActionListener;
import cn.norvavio.pdf.pay.dialog.EditorMemberDialog;
import cn.norvavio.pdf.pay.view.editor.utils.EditorBillingHelper;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;
import cn.norvavio.pdf.share.cloudcontrol.config.TrialModel;
import cn.norvavio.pdf.share.util.ResourceUtils;

import java.text.DecimalFormat;
import java.util.List;

public class BillingViewModel extends SubscriptionViewModel {
    private String selectedSku;

    /**
     * Observable state bound by the layout: visibility flags, the two plan cards and the tip text
     * under them.
     */
    public ObservableField<Boolean> btn1Visible = new ObservableField<>();
    public ObservableField<Boolean> btn2Visible = new ObservableField<>();
    public ObservableField<SkuCardInfo> btn1Item = new ObservableField<>();
    public ObservableField<SkuCardInfo> btn2Item = new ObservableField<>();
    public ObservableField<String> bottomTip = new ObservableField<>();

    /**
     * Posted from onPayError. postValue works from any thread, and observers are notified on the
     * main thread.
     */
    private MutableLiveData<Boolean> purchaseSuccessEvent = new MutableLiveData<>();
    private MutableLiveData<Boolean> purchaseFailEvent = new MutableLiveData<>();

    public BillingViewModel(@NonNull Application application) {
        super(application);

        // The no-trial tip stays until a second card built with a trial replaces it.
        bottomTip.set(ResourceUtils.getString(R.string.pdf_pay_member_billing_bottom_no_trial));
    }

    /**
     * Marks the card with the lower daily price as discounted and sets its saving percentage.
     */
    private void updateDiscounts() {
        SkuCardInfo skuCardInfo1 = btn1Item.get();
        SkuCardInfo skuCardInfo2 = btn2Item.get();
        // Nothing changes until both cards exist, so the first handleSkuBilling call ends here.
        if (skuCardInfo1 == null || skuCardInfo2 == null) {
            return;
        }

        long skuMicros1 = skuCardInfo1.getPriceAmountMicrosByDay();
        long skuMicros2 = skuCardInfo2.getPriceAmountMicrosByDay();

        // Example: values of 300 and 200 give a discount of 100, so card 2 is marked and saves
        // 100/300, shown as "33". Values of 200 and 300 give -100, so card 1 is marked with
        // 100/300, also "33". Equal values take the else branch and mark card 1 with "0".
        long discount = skuMicros1 - skuMicros2;
        DecimalFormat decimalFormat = new DecimalFormat("0");
        if (discount > 0) {
            skuCardInfo1.setShowDiscount(false);
            skuCardInfo2.setShowDiscount(true);
            skuCardInfo2.setDiscountSave(decimalFormat.format(((discount) * 1.0 / skuMicros1) * 100));
        } else {
            double discountValue = Math.abs(discount) * 1.0 / skuMicros2;
            skuCardInfo1.setShowDiscount(true);
            skuCardInfo2.setShowDiscount(false);
            skuCardInfo1.setDiscountSave(decimalFormat.format(discountValue * 100));
        }
    }

    private void handleSkuBilling(SubscriptionSku sku, SkuDetail detail) {
        boolean isDiscount = sku.isDiscount();
        String skuType = sku.getSkuType();
        SubscriptionInfo info = detail.getBillProductInfo();
        PayConfig config = getMemberGroup();
        // Matching uses contains, so a SKU type containing both configured types fills both cards.
        // Without a PayConfig, no card is built.
        if (config != null && skuType.contains(config.getBtn1SkuType())) {
            btn1Item.set(buildBillingItem(skuType, isDiscount, false, sku.getSkuId(), sku.getSkuName(), info));
            updateDiscounts();
        }
        if (config != null && skuType.contains(config.getBtn2SkuType())) {
            SkuCardInfo cardInfo = buildBillingItem(skuType, isDiscount, true, sku.getSkuId(), sku.getSkuName(), info);
            btn2Item.set(cardInfo);
            // Only building the second card copies its tip to bottomTip.
            bottomTip.set(cardInfo.getBottomTip());
            updateDiscounts();
        }
    }

    private SkuCardInfo buildBillingItem(String skuType, boolean isDiscount, boolean isBtn2, String skuId, String skuName, SubscriptionInfo info) {
        PayConfig member = getMemberGroup();
        int freeDays = info.getFreeTrialPeriod().getTotalDays();
        boolean isShowFree = false;
        // A trial is shown only when the config enables it for button 2 and the store reports more
        // than zero free days.
        if (member != null && member.getBtn2ShowFree() && freeDays > 0) {
            isShowFree = true;
        }
        SkuCardInfo cardInfo = new SkuCardInfo(skuType, isDiscount, isBtn2);

        String titleText = formatString(R.string.pdf_pay_member_billing_price_title, info.getPeriodLabel(), info.getUnitPriceText());
        String description = formatString(R.string.pdf_pay_member_billing_price_description_no_trail, info.getMonthlyPriceText());
        String tipText = ResourceUtils.getString(R.string.pdf_pay_member_billing_bottom_no_trial);
        if (isShowFree) {
            // The new-user title replaces the price title only for the SKU whose type equals the
            // button 2 type exactly, not merely contains it.
            if (member.getBtn2SkuType().equals(skuType)) {
                titleText = ResourceUtils.getString(R.string.pdf_pay_member_billing_new_user_free);
            }

            cardInfo.setFreePeriodTip(String.format(ResourceUtils.getString(R.string.pdf_pay_member_billing_price_free), freeDays + ""));
            description = formatString(R.string.pdf_pay_member_billing_price_description, info.getUnitPriceText(), info.getPeriodText(false, false));

            // If the trial tip cannot be formatted, the no-trial tip set above is kept.
            try {
                tipText = String.format(ResourceUtils.getString(R.string.pdf_pay_member_billing_bottom_trial), freeDays + "");
            } catch (Exception e) {
                //ignore
            }
        }
        cardInfo.setBottomTip(tipText);
        cardInfo.setTitle(titleText);
        cardInfo.setDescription(new SpannableStringBuilder(description));
        SkuChoice skuChoice = createSkuChoice(skuId, skuName);
        skuChoice.detail = info.getSkuDetailsItem();
        cardInfo.setPayInfo(skuChoice);
        cardInfo.setShowFree(isShowFree);
        // updateDiscounts compares this value across the two cards.
        cardInfo.setPriceAmountMicrosByDay(info.getMonthlyPriceMicros());
        return cardInfo;
    }

    public void onBtn1Click(View view) {
        SkuCardInfo info1 = btn1Item.get();
        SkuCardInfo info2 = btn2Item.get();
        // Checked states change only when both cards exist.
        if (info1 != null && info2 != null) {
            info1.setCheck(false);
            info2.setCheck(true);
            btn1Item.set(info1);
            btn2Item.set(info2);
        }

        // The view's tag must hold a SkuChoice. The tip is updated only when a listener is set.
        if (listener != null) {
            ((ItemActionListener) listener).onSecondaryAction(view, ((SkuChoice) view.getTag()));
            if (info2 != null) {
                bottomTip.set(info2.getBottomTip());
            }
        }
    }

    public void onBtn2Click(View view) {
        SkuCardInfo info1 = btn1Item.get();
        SkuCardInfo info2 = btn2Item.get();
        if (info1 != null && info2 != null) {
            info1.setCheck(true);
            info2.setCheck(false);
            btn1Item.set(info1);
            btn2Item.set(info2);
        }

        if (listener != null) {
            ((ItemActionListener) listener).onPrimaryAction(view, ((SkuChoice) view.getTag()));
            if (info1 != null) {
                bottomTip.set(info1.getBottomTip());
            }
        }
    }

    public void setSelectedSku(String selectedSku) {
        this.selectedSku = selectedSku;
    }

    @Override
    public void onPayError(int code, String message) {
        super.onPayError(code, message);

        // Every pay error is recorded as a free-trial use before the daily limit is checked.
        EditorBillingHelper.recordFreeTrialUse();
        if (EditorBillingHelper.isDailyLimitReached()) {
            purchaseFailEvent.postValue(true);
        } else {
            // When the limit is not reached, only code -6 posts an event, and other codes post
            // nothing.
            if (code == -6) {
                purchaseSuccessEvent.postValue(true);
            }
        }

        // Code -6 is reported as "cancel", and every other code as "fail".
        String result = code == -6 ? "cancel" : "fail";
        AnalyticsReporter.getInstance().reportVipSubscription(this.source, "GP", result, this.fromPage);
    }

    @Override
    protected void bindSkuPrices(List<SubscriptionSku> list, SkuDetail skuDetail) {
        super.bindSkuPrices(list, skuDetail);

        // The base class has already skipped its own texts for INR, and this check also keeps the
        // cards from being built for INR.
        if (CloudControlManager.getInstance().getConfig(TrialModel.class).isINR()) {
            return;
        }

        for (SubscriptionSku sku : list) {
            if (!TextUtils.equals(sku.getSkuId(), skuDetail.getSku())) {
                continue;
            }

            handleSkuBilling(sku, skuDetail);
        }
    }

    @Override
    public void onClick(View view, EditorMemberDialog dialog) {
        // tipState becomes true on a dialog click and false when the member center is opened.
        tipState.postValue(true);
    }

    @Override
    public void onPaySuccess() {
        super.onPaySuccess();
    }

    @Override
    public void openMemberCenter() {
        tipState.postValue(false);
    }
}

/*
 * View model for a free-trial purchase screen. It exposes the trial button text and a price line
 * as observable fields for data binding. On creation, it fills the button text with the free days
 * of the last SKU typed exactly "monthly free", defaulting to 3. Later pay callbacks from the base
 * class refresh both fields for a discounted SKU whose type contains "monthly free": the failure
 * path runs only when the cloud pay config is not INR, and the detail path only when it is. The
 * click handlers either forward the monthly free SKU to payConfig or cancel the pay flow.
 */
package cn.norvavio.pdf.pay.view.editor.optimize;

import android.app.Application;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.pay.b.k.d.e.PayDetail;
import cn.norvavio.pdf.pay.d.PayFailure;
import cn.norvavio.pdf.pay.d.m.ProductSku;
import cn.norvavio.pdf.pay.f.PayProductUtils;
import cn.norvavio.pdf.pay.g.a.LoadingDialog;
import cn.norvavio.pdf.pay.view.editor.vm.BaseGooglePayViewModel;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;
import cn.norvavio.pdf.share.cloudcontrol.m.CloudPayConfig;

import java.util.List;

public class OptimizeGPFreeTrailVM extends BaseGooglePayViewModel {
    /**
     * Set only by the two update methods, so it stays null until a matching SKU arrives.
     */
    public ObservableField<CharSequence> priceText = new ObservableField<>();

    public ObservableField<String> buttonText2 = new ObservableField<>();

    public OptimizeGPFreeTrailVM(@NonNull Application application) {
        super(application);
        registerWpsSkus();
    }

    private void registerWpsSkus() {
        List<ProductSku> productSkus = PayProductUtils.getProductSkus();
        // Used when the SKU list is null or empty, or holds no monthly free SKU. If several SKUs
        // match, the last one's days win.
        String freeDays = "3";
        if (productSkus != null && productSkus.size() > 0) {
            for (ProductSku productSku : productSkus) {
                // This is an exact type match, while the update methods accept any type that
                // contains "monthly free".
                if (TextUtils.equals("monthly free", productSku.getSkuType())) {
                    freeDays = String.valueOf(productSku.getFreeDays());
                }
            }
        }
        String buttonText = getApplication().getString(cn.norvavio.pdf.pay.R.string.pdf_pay_editor_member_dialog_button_text, freeDays);
        buttonText2.set(buttonText);
    }

    /**
     * Posts false on refreshEvent before cancelling, while the dialog button path cancels first
     * and then posts true.
     */
    @Override
    public void onPayFinished() {
        refreshEvent.setValue(false);
        cancelPay();
    }

    public void onButtonClick(View view) {
        // With no payConfig, the click does nothing.
        if (payConfig != null) payConfig.onPayButtonClick(view, monthlyFreeSku.get());
    }

    @Override
    protected void updateWithPayResult(List<ProductSku> productSkus, PayFailure payFailure) {
        // With INR, pricing comes from updateWithDetail instead, so this path stops here.
        if (CloudControlManager.getInstance().get(CloudPayConfig.class).isINR()) {
            return;
        }
        // A SKU must match the failure's sku id, have a monthly free type and be discounted. Each
        // match overwrites both fields, so the last match wins.
        for (ProductSku productSku : productSkus) {
            if (!TextUtils.equals(productSku.getSkuId(), payFailure.getSku())) continue;
            if (!productSku.getSkuType().contains("monthly free")) continue;
            if (!productSku.isDiscount()) continue;

            String freeDays = String.valueOf(productSku.getFreeDays());
            String buttonText = getApplication().getString(cn.norvavio.pdf.pay.R.string.pdf_pay_editor_member_dialog_button_text, freeDays);
            String price = payFailure.getPrice();
            String priceText = getApplication().getString(cn.norvavio.pdf.pay.R.string.pdf_pay_editor_member_dialog_price_content, price);
            this.priceText.set(priceText);
            buttonText2.set(buttonText);
        }
    }

    @Override
    protected void updateWithDetail(List<ProductSku> productSkus, PayDetail payDetail) {
        if (!CloudControlManager.getInstance().get(CloudPayConfig.class).isINR()) {
            return;
        }
        if (productSkus == null || payDetail == null) {
            return;
        }
        for (ProductSku productSku : productSkus) {
            // This path matches on the WPS sku id, whereas the failure path matches on getSkuId.
            if (!TextUtils.equals(productSku.getWpsSkuId(), payDetail.getSkuId()))
                continue;
            if (!productSku.getSkuType().contains("monthly free"))
                continue;
            if (!productSku.isDiscount())
                continue;

            String freeDays = String.valueOf(productSku.getFreeDays());
            String buttonText = getApplication().getString(cn.norvavio.pdf.pay.R.string.pdf_pay_editor_member_dialog_button_text, freeDays);
            // The price comes from the pay detail through formatPriceDetail, not from a failure
            // record. For example, 7 free days with that price fill the button and price strings.
            String price = formatPriceDetail(payDetail);
            String priceText = getApplication().getString(cn.norvavio.pdf.pay.R.string.pdf_pay_editor_member_dialog_price_content, price);
            this.priceText.set(priceText);
            buttonText2.set(buttonText);
        }
    }

    @Override
    public void onButtonClick(View view, LoadingDialog dialog) {
        cancelPay();
        refreshEvent.setValue(true);
    }
}

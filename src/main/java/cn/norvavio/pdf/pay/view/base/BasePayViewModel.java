/*
 * Holds the shared state and callbacks of membership purchase screens. ObservableFields carry
 * prices, SKUs and texts for binding, while the k holders made in init carry loading, refresh,
 * permission, pay-success and error events, so init must run before any callback. payByManager
 * pays through a MemberPresenter built by initPayManager, which first fills the discount SKU
 * fields; payByController pays through a PayDetailProvider built by initPaymentController, which
 * then registers product ids. Price details and pay failures are handed, with the product list, to
 * subclass hooks. A purchase is confirmed by re-reading the membership expiry, retried for ten
 * seconds.
 */
package cn.norvavio.pdf.pay.view.base;

import android.app.Activity;
import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.LiveData;
import android.arch.lifecycle.k;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;

import lib.common.base.log.Logger;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.payment.EditorPayButtonListener;
import cn.norvavio.pdf.pay.payment.OrderViewCallback;
import cn.norvavio.pdf.pay.payment.PayActionListener;
import cn.norvavio.pdf.pay.payment.presenter.MemberPresenter;
import cn.norvavio.pdf.pay.payment.provider.PayDetailProvider;
import cn.norvavio.pdf.pay.payment.provider.data.entity.PayDetail;
import cn.norvavio.pdf.pay.payment.provider.listener.PayDetailListener;
import cn.norvavio.pdf.pay.model.PayFailure;
import cn.norvavio.pdf.pay.model.sku.ProductSku;
import cn.norvavio.pdf.pay.model.sku.SkuOrder;
import cn.norvavio.pdf.pay.utils.MemberStatusChecker;
import cn.norvavio.pdf.pay.utils.PayProductUtils;
import cn.norvavio.pdf.pay.ui.dialog.LoadingDialog;
import cn.norvavio.pdf.pay.ui.dialog.bean.PayTitleInfo;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.tracker.ActionDispatcher;
import cn.norvavio.pdf.share.util.ThreadHelper;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * base mvvm viewModel.
 * base mvvm BasePayViewModel.
 */
public abstract class BasePayViewModel extends AndroidViewModel implements
        OrderViewCallback,
        LoadingDialog.LoadingDialogListener,
        MemberStatusChecker.MembershipStatusListener,
        PayActionListener,
        PayDetailListener, PayDetailProvider.PayDetailCallback {
    /**
     * Set through setPayConfig; this class only stores it for subclasses.
     */
    protected EditorPayButtonListener payConfig;

    public ObservableField<String> title = new ObservableField<>();
    public ObservableField<String> subtitle = new ObservableField<>();
    public ObservableField<String> price = new ObservableField<>();
    public ObservableField<String> originalPrice = new ObservableField<>();
    public ObservableField<String> discountText = new ObservableField<>();
    public ObservableField<String> unit = new ObservableField<>();
    /**
     * The permission title info.
     */
    protected k<PayTitleInfo> permission;
    public ObservableField<String> tips = new ObservableField<>();

    public ObservableField<String> buttonText = new ObservableField<>();

    public ObservableField<String> priceDesc = new ObservableField<>();

    public ObservableField<String> priceNote = new ObservableField<>();

    protected String source;

    protected String userId;
    /**
     * These three fields are filled only by bindDiscountSkus from discount products whose type
     * text matches, and stay null when no such product exists.
     */
    public ObservableField<SkuOrder> monthlyFreeSku = new ObservableField<>();
    public ObservableField<SkuOrder> annualDiscountSku = new ObservableField<>();
    public ObservableField<SkuOrder> quarterlySku = new ObservableField<>();

    public ObservableField<Long> expireTime = new ObservableField<>();
    public ObservableField<Long> remainingTime = new ObservableField<>();
    /**
     * The Next pay date.
     */
    public ObservableField<String> nextPayDate = new ObservableField<>();
    /**
     * The Renew text.
     */
    public ObservableField<String> renewText = new ObservableField<>();

    public ObservableField<String> tipText = new ObservableField<>();

    public ObservableField<String> footerText = new ObservableField<>();


    /**
     * pay or loading state livedata.
     */
    public k<Boolean> loading;
    public k<Boolean> refreshEvent;

    /**
     * The Pay success live data.
     */
    public k<Boolean> paySuccess;

    /**
     * The Error message live data.
     */
    public k<String> errorMessage;

    /**
     * payByController sets this true and payByManager sets it false, so it tells which path was
     * used last.
     */
    public ObservableField<Boolean> payInProgress = new ObservableField<>(); // 支付进度

    public ObservableField<Boolean> selected = new ObservableField<>(false);

    /**
     * Start of the current membership re-check window, set only by refreshMembership;
     * onExpireTimeChecked retries while less than 10 seconds have passed since it.
     */
    public long lastRefreshTime = 0;

    /**
     * Created by initPayManager; while it is null, payByManager and cancelPay do nothing.
     */
    private MemberPresenter payManager;

    /**
     * Created by initPaymentController; payByController skips the payment while it is null.
     */
    private PayDetailProvider paymentController;


    public BasePayViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Creates every k holder, so it must be called before loading, errorMessage or the other
     * holders are used; the constructor leaves them null. The source is later sent with the
     * pay-success event.
     */
    public void init(String source) {
        loading = new k<>();
        refreshEvent = new k<>();
        permission = new k<>();
        paySuccess = new k<>();
        this.source = source;
        errorMessage = new k<>();
    }

    /**
     * Gets permission.
     *
     * @return the permission
     */
    public LiveData<PayTitleInfo> getPermission() {
        return permission;
    }

    @Override
    public void refreshMembership() {
        // Stamping the time before the check opens the 10-second retry window that
        // onExpireTimeChecked uses.
        lastRefreshTime = System.currentTimeMillis();
        checkMembership();
    }

    /**
     * A future expiry counts as a completed purchase: the success event and the loading and
     * paySuccess updates are posted through ThreadHelper, and nothing else runs. An expired or
     * zero expiry repeats the check while under 10 seconds have passed since refreshMembership;
     * refreshed at t=0 and answered at t=3 s gives 3000 < 10000, so it checks again, while an
     * answer at t=11 s falls through. An expiry exactly equal to the current time matches neither
     * branch and goes straight to the refresh message.
     */
    @Override
    public void onExpireTimeChecked(long expireTime) {
        if (expireTime > System.currentTimeMillis()) {
            ThreadHelper.getInstance().post(() -> {
                ActionDispatcher.getInstance().sendPayEvent(userId, "GP", "successful", source);
                loading.a(false);
                paySuccess.a(true);
            });
            return;
        } else if (expireTime == 0 || expireTime < System.currentTimeMillis()) {
            // fail
            if (System.currentTimeMillis() - lastRefreshTime < 10 * 1000) {
                checkMembership();
                return;
            }
        }
        // Reached once the retry window has closed: the user is told to refresh, the member center
        // is given state 1 and the subclass is told through onPayFinished.
        loading.a(false);
        ToastUtil.show(getApplication(), getApplication().getString(R.string.pdf_editor_permission_refresh));
        MemberCenterActivity.setRefreshState(1);
        onPayFinished();
    }

    @Override
    public void hideLoading() {
        loading.a(false);
    }

    @Override
    public void showLoading() {
        loading.a(true);
    }

    @Override
    public void onPriceFailed(int errorCode) {
        Logger.log("BasePayViewModel", "onPriceFailed");
        loading.a(false);
    }

    @Override
    public void onPayError(String message) {
        // Only records the message; unlike the two-argument overload it does not clear loading.
        errorMessage.a(message);
    }

    @Override
    public void onNetworkError() {
        loading.a(false);
        // Ends the same way as onRefreshPermission, but with a short no-network toast instead of a
        // long one.
        ToastUtil.show(getApplication(), getApplication().getResources().getString(cn.norvavio.pdf.share.R.string.public_upload_no_net));
        MemberCenterActivity.setRefreshState(1);
        onPayFinished();
    }

    @Override
    public void onRefreshPermission() {
        loading.a(false);
        ToastUtil.showLong(getApplication(), getApplication().getString(R.string.pdf_editor_permission_refresh));
        MemberCenterActivity.setRefreshState(1);
        onPayFinished();
    }

    @Override
    public void onPayError(int errorCode, String message) {
        // The error code and message are not used; the call only clears loading.
        loading.a(false);
    }

    @Override
    public void onPayDismiss(int errorCode) {
        loading.a(false);
    }

    /**
     * Check membership.
     */
    public void checkMembership() {
        // Uses the id currently held by AccountManager, not the userId field; the answer comes
        // back through onExpireTimeChecked.
        MemberStatusChecker.checkStatus(AccountManager.getInstance().getUserId(), this);
    }

    /**
     * Sets pay config.
     *
     * @param payConfig the pay config
     */
    public void setPayConfig(EditorPayButtonListener payConfig) {
        this.payConfig = payConfig;
    }

    /**
     * Set Permission Text.
     */
    public void setAnnualPermission() {
        // The annual permission string fills both the second and the third PayTitleInfo arguments.
        permission.a(new PayTitleInfo("", getApplication().getString(R.string.pdf_pay_member_permission_annual), getApplication().getString(R.string.pdf_pay_member_permission_annual)));
    }

    /**
     * Show Loading Dialog.
     */
    public void showLoadingDialog(Activity activity) {
        LoadingDialog dialog = new LoadingDialog(activity);
        // The user cannot cancel it; it reports back through the LoadingDialogListener methods
        // this class implements.
        dialog.setCancelable(false);
        dialog.setListener(this);
        dialog.show();
    }

    /**
     * Init pay manager.
     */
    public void initPayManager() {
        // The discount SKU fields are filled from the product list before the presenter is
        // created.
        bindDiscountSkus();
        payManager = new MemberPresenter(false);
        payManager.init(getApplication());
        // Registering this object as both callbacks routes order view updates and pay results back
        // into the overrides above.
        payManager.setOrderViewCallback((OrderViewCallback) this);
        payManager.setPayActionListener((PayActionListener) this);
    }

    /**
     * Init payment controller
     */
    public void initPaymentController() {
        paymentController = new PayDetailProvider(this);
        paymentController.setListener(this);
        // Must follow the controller's creation, since registerWpsSkus calls addSku on it.
        registerWpsSkus();
    }

    /**
     * Pay by manager.
     * 支付操作
     *
     * @param activity the activity
     * @param skuOrder the sku order
     */
    public void payByManager(Activity activity, SkuOrder skuOrder) {
        payInProgress.set(false);
        // A null SKU or a missing presenter skips the payment, though payInProgress has already
        // been set to false.
        if (payManager != null && skuOrder != null) {
            payManager.pay(activity, skuOrder);
        }
    }

    /**
     * Pay by controller
     */
    public void payByController(Activity activity, SkuOrder skuOrder) {
        payInProgress.set(true);
        // Unlike payByManager, a null SKU is passed on to the controller unchecked.
        if (null != paymentController) {
            paymentController.pay(activity, skuOrder);
        }
    }

    /**
     * Treats the amount as hundredths of the currency unit: symbol $ and amount 1999 give $19.99,
     * with the default locale's decimal separator.
     */
    protected String formatPriceDetail(PayDetail payDetail) {
        DecimalFormat df = new DecimalFormat("0.00");
        return String.format("%s%s", payDetail.getCurrencySymbol(), df.format((double) (payDetail.getAmount()) / 100d));
    }

    /**
     * Update members ui with the price detail.
     */
    protected abstract void updateWithDetail(List<ProductSku> productSkus, PayDetail payDetail);

    /**
     * Update members ui with the pay failure.
     */
    protected abstract void updateWithPayResult(List<ProductSku> productSkus, PayFailure payFailure);

    public SkuOrder createSku(String type, String skuId) {
        // The trailing empty string and 2 are fixed for every order made here, and
        // createSkuWithWpsId passes the same pair.
        return new SkuOrder(type, skuId, "", 2);
    }

    public SkuOrder createSkuWithWpsId(String skuId, String type, String wpsSkuId) {
        return new SkuOrder(skuId, type, wpsSkuId, "", 2);
    }

    /**
     * Called after a pay attempt ends.
     */
    protected abstract void onPayFinished();

    /**
     * Scans discount products and keeps, per field, the last one whose type contains the matching
     * text; the checks run in the order monthly free, quarterly, annual cheap, so a type
     * containing more than one goes to the first. The product name is passed as the SkuOrder type.
     * A null or empty list leaves all three fields as they were.
     */
    private void bindDiscountSkus() {
        List<ProductSku> skuList = PayProductUtils.getProductSkus();
        if (null != skuList && skuList.size() > 0) {
            for (ProductSku sku : skuList) {
                if (sku.isDiscount()) {
                    if (sku.getSkuType().contains("monthly free")) {
                        monthlyFreeSku.set(createSkuWithWpsId(sku.getSkuId(), sku.getSkuName(), sku.getWpsSkuId()));
                    } else if (sku.getSkuType().contains("quarterly")) {
                        quarterlySku.set(createSkuWithWpsId(sku.getSkuId(), sku.getSkuName(), sku.getWpsSkuId()));
                    } else if (sku.getSkuType().contains("annual cheap")) {
                        annualDiscountSku.set(createSkuWithWpsId(sku.getSkuId(), sku.getSkuName(), sku.getWpsSkuId()));
                    }
                }
            }
        }
    }

    private void registerWpsSkus() {
        List<ProductSku> skuList = PayProductUtils.getProductSkus();
        if (null != skuList && skuList.size() > 0) {
            for (ProductSku sku : skuList) {
                // Products whose id is "0" are never added to the controller.
                if (TextUtils.equals(sku.getWpsSkuId(), "0")) {
                    continue;
                }
                paymentController.addSku(sku.getWpsSkuId());
            }
        }
    }

    /**
     * Divides hundredths by baseUnit to get a per-unit price: amount 11988 with baseUnit 12 gives
     * 11988 / 1200 = 9.99.
     */
    protected String formatPrice(long amount, double baseUnit) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(((double) amount) / (baseUnit * 100d));
    }

    /**
     * Same as formatPrice but for amounts in millionths: 119880000 with baseUnit 12 gives
     * 119880000 / 12000000 = 9.99.
     */
    protected String formatMicroAmount(long amount, double baseUnit) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(((double) amount) / (baseUnit * (1000 * 1000)));
    }

    protected String formatLabelAmount(String label, long amount, double baseUnit) {
        // The regex removes each run of digits plus the one character after it, which strips the
        // old number from the label: "$4.99" loses "4." and "99", leaving "$", and amount 2990000
        // with baseUnit 1 then gives "$2.99".
        return label.replaceAll("\\d+.", "") + formatMicroAmount(amount, baseUnit);
    }

    public void cancelPay() {
        if (null != payManager) {
            payManager.cancel();
        }
    }

    public String styleSubMonthText(String text, int start, int end) {
        Spannable spannable = new SpannableString(text);
        AbsoluteSizeSpan textSpan = new AbsoluteSizeSpan(getApplication().getResources().getDimensionPixelOffset(R.dimen.user_sub_month_size));
        // start and end must lie within text with start not after end, or setSpan throws
        // IndexOutOfBoundsException.
        spannable.setSpan(textSpan, start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannable.toString();
    }

    @Override
    public void onPriceDetail(PayDetail payTmDetail) {
        // A null detail is only left out of the log; it is still passed to updateWithDetail, so
        // subclasses must accept null.
        if (null != payTmDetail) {
            Logger.log("BasePayViewModel", "payTmDetail: " + payTmDetail.getAmount());
        }

        List<ProductSku> skuList = PayProductUtils.getProductSkus();
        if (null != skuList && skuList.size() > 0) {
            // With a null or empty product list the subclass hook is not called at all.
            updateWithDetail(skuList, payTmDetail);
        }
    }

    @Override
    public void onPayFailure(int result, String msg, PayFailure payFailure) {

        // result and msg are ignored; only the PayFailure reaches the subclass, and only when
        // product SKUs exist.
        List<ProductSku> skuList = PayProductUtils.getProductSkus();
        if (null != skuList && skuList.size() > 0) {
            updateWithPayResult(skuList, payFailure);
        }
    }
}

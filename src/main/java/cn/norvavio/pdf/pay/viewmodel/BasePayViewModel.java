/*
 * Drives one subscription screen: it loads SKU prices, launches a purchase, then polls the
 * account's membership until it is active or the checks give up, logging each stage through
 * SubscriptionLogger. init must run first because it creates the LiveData that every other path
 * posts to. startPurchaseRequest registers the instance with the shared StatusReporter and either
 * uses cached products at once or waits for the price callbacks, which may retry through tryRetry.
 * After onPaySuccess, queryMemberStatus schedules delayed checks whose results arrive in
 * onSuccess(long) or onError2. These end in showSuccess or the member center, and subclasses
 * supply price binding and the member-center step.
 */
package cn.norvavio.pdf.pay.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.util.Supplier;
import androidx.databinding.ObservableField;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.base.BaseConfig;
import cn.norvavio.base.util.ExtensionsKt;
import cn.norvavio.base.util.Logger;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.StatusReporter;
import cn.norvavio.pdf.pay.membership.PayConfig;
import cn.norvavio.pdf.pay.membership.SkuDetail;
import cn.norvavio.pdf.pay.billing.SkuChoice;
import cn.norvavio.pdf.pay.billing.SubscriptionSku;
import cn.norvavio.pdf.pay.billing.callback.ActionCallback;
import cn.norvavio.pdf.pay.billing.callback.PayCallbackBase;
import cn.norvavio.pdf.pay.billing.callback.PayStateListener;
import cn.norvavio.pdf.pay.billing.callback.ProductQueryCallback;
import cn.norvavio.pdf.pay.google.billing.callback.StateCallback;
import cn.norvavio.pdf.pay.commonPay.google.billing.model.ProductRequest;
import cn.norvavio.pdf.pay.dialog.EditorMemberDialog;
import cn.norvavio.pdf.pay.dialog.FreeMemberDialog;
import cn.norvavio.pdf.pay.dialog.model.ProductInfo;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.utils.MemberUtils;
import cn.norvavio.pdf.pay.utils.SkuInfoConverter;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.pay.view.editor.listener.PayListener;
import cn.norvavio.pdf.pay.view.editor.utils.SubscriptionLogger;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.util.MainHandler;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

/**
 * 描述: 支付功能实现
 */
public abstract class BasePayViewModel extends AndroidViewModel implements PayStateListener,
        EditorMemberDialog.ButtonClickListener,
        MemberUtils.MemberCheckCallback,
        ProductQueryCallback,
        StateCallback {
    /**
     * Static, so one delay value is shared by every instance. It is used before the first
     * membership check and between its retries.
     */
    protected static long retryDelayMillis = 3000;
    /**
     * Null until init runs. Set true while prices or a purchase are in flight, and false on
     * results, errors and give-up paths.
     */
    public MutableLiveData<Boolean> loading;
    public MutableLiveData<Boolean> tipState;
    /**
     * Receives true only from showSuccess, once a membership check returns an end time in the
     * future.
     */
    public MutableLiveData<Boolean> success;

    public ObservableField<String> priceText = new ObservableField<>();
    public ObservableField<String> currencyText = new ObservableField<>();
    public ObservableField<String> discountText = new ObservableField<>();
    public ObservableField<String> freeText = new ObservableField<>();

    public ObservableField<String> monthText = new ObservableField<>();
    public ObservableField<String> yearText = new ObservableField<>();
    public ObservableField<String> quarterText = new ObservableField<>();
    public ObservableField<String> weekText = new ObservableField<>();


    public ObservableField<String> hintText = new ObservableField<>();
    public ObservableField<String> noticeText = new ObservableField<>();
    /**
     * Filled by updateSkuChoices from discount SKUs of the member group; a later SKU of the same
     * kind replaces an earlier one.
     */
    public ObservableField<SkuChoice> monthFreeSku = new ObservableField<>();
    public ObservableField<SkuChoice> yearlySku = new ObservableField<>();
    public ObservableField<SkuChoice> quarterlySku = new ObservableField<>();
    public ObservableField<Long> memberExpireTime = new ObservableField<>();
    public ObservableField<Long> serverTimeLive = new ObservableField<>();
    public ObservableField<String> timeLabel = new ObservableField<>();
    public ObservableField<String> dateText = new ObservableField<>();
    public ObservableField<String> tipText = new ObservableField<>();
    public ObservableField<String> statusText = new ObservableField<>();
    protected String fromPage;
    protected String source;

    protected PayCallbackBase listener;

    protected String productType;
    /**
     * Taken from each create-order response and attached to later order and membership log
     * entries.
     */
    protected String orderId;

    protected MutableLiveData<ProductInfo> pricing;
    /**
     * Set when payment succeeds. onSuccess(long) keeps rechecking a zero or past end time while
     * less than 10000 ms have passed since this moment.
     */
    public long lastCheckTime = 0;
    private final StatusReporter billingClient;
    public ObservableField<Boolean> pendingCheck = new ObservableField<>(false);
    /**
     * Once true, tryRetry refuses every further price retry for this instance.
     */
    private boolean priceLoaded = false;
    /**
     * Run once by handleSkuList when prices arrive, then cleared.
     */
    private ActionCallback pendingTask;
    private PayConfig memberGroup;
    /**
     * retryCount is capped by maxRetry on automatic retries. failCount only counts manual retries,
     * which have no cap.
     */
    private int maxRetry = 1;
    private int retryCount = 0;
    private int failCount = 0;
    /**
     * Kept by startPurchase so that order and membership log entries can carry this SKU's id and
     * name.
     */
    private SkuChoice selectedSku;

    public BasePayViewModel(@NonNull Application application) {
        super(application);

        billingClient = Billing.INSTANCE.getStatusReporter();
    }

    public String getMemberGroupName() {
        return memberGroup != null ? memberGroup.getGroupName() : null;
    }

    /**
     * Every choice built here has an empty description and a count of 2.
     */
    public SkuChoice createSkuChoice(String sku, String desc) {
        return new SkuChoice(sku, desc, "", 2);
    }

    @Nullable
    public String getCurrentSkuId() {
        return selectedSku != null ? selectedSku.skuId : null;
    }

    @Nullable
    public String getCurrentSkuName() {
        return selectedSku != null ? selectedSku.skuName : null;
    }

    /**
     * Divides price by one million and then by divisor, printing two decimals. For example,
     * 4990000 with divisor 12 gives 4.99/12 = 0.4158, printed as 0.42.
     */
    protected String formatPrice(long price, double divisor) {
        DecimalFormat format = new DecimalFormat("0.00");

        return format.format(price / (1000f * 1000f * divisor));
    }

    /**
     * For a member, prices are reloaded through startPurchaseRequest and action is not run.
     * Otherwise a FreeMemberDialog is shown, and action runs only when that dialog reports pay
     * success.
     */
    public void checkBillingThenRun(Activity activity, Runnable action) {
        if (billingClient.isMember()) {
            startPurchaseRequest();
        } else {
            FreeMemberDialog dialog = new FreeMemberDialog(activity);
            dialog.show();
            dialog.setListener(new PayListener.EmptyPayListener() {
                @Override
                public void onPaySuccess() {
                    if (action != null) {
                        action.run();
                    }
                }
            });
        }
    }

    /**
     * Called by handleSkuList once per SkuDetail, each time with the whole SKU list of the current
     * member group.
     */
    protected abstract void bindSkuPrices(List<SubscriptionSku> skuList, SkuDetail detail);

    protected String formatString(int resId, Object... args) {
        return String.format(ResourceUtils.getString(resId), args);
    }

    /**
     * Marks prices loaded and hides loading before binding, so any later price failure callback no
     * longer retries. Binding is skipped when the group has no SKU list, but the pending task
     * still runs.
     */
    private void handleSkuList(List<SkuDetail> detailList) {
        priceLoaded = true;
        loading.postValue(false);

        List<SubscriptionSku> skuList = SkuInfoConverter.getSkuInfoList(getMemberGroupName());
        if (skuList != null && skuList.size() > 0) {
            for (SkuDetail detail : detailList) {
                bindSkuPrices(skuList, detail);
            }
        }

        if (pendingTask != null) {
            pendingTask.onDone();
            pendingTask = null;
        }
    }
    /**
     * Must come before any call that posts to loading, tipState, pricing or success, because those
     * stay null until here. Calling it again replaces them, so observers of the old objects see no
     * later values.
     */
    public void init(String fromPage){
        loading = new MutableLiveData<>();
        tipState = new MutableLiveData<>();
        pricing = new MutableLiveData<>();
        success = new MutableLiveData<>();
        this.fromPage = fromPage;
    }

    /**
     * Strips every run of digits, plus the character after it, from unit and keeps the currency
     * symbol. "US$4.99" becomes "US$", and with 4990000 over divisor 12 the result is "US$0.42".
     */
    protected String formatPriceWithCurrency(String unit, long price, double divisor) {
        String price2 = formatPrice(price, divisor);
        return unit.replaceAll("\\d+.", "") + price2;
    }

    public boolean isPriceLoaded() {
        return priceLoaded;
    }

    /**
     * The Supplier defers building the message, so the date formatting inside callers' lambdas
     * runs only in non-release builds.
     */
    protected void logDebug(@Nullable Supplier<String> msg) {
        if (!BaseConfig.IS_RELEASE && msg != null) {
            Logger.debug("BasePayViewModel", msg.get());
        }
    }

    /**
     * Undoes the three registrations made by startPurchaseRequest and drops the callback.
     */
    public void unregisterListeners() {
        billingClient.removePayListener(this);
        billingClient.removePurchaseListener(this);
        billingClient.removeErrorListener(this);

        listener = null;
    }

    @Override
    public void onPaySuccess() {
        SubscriptionLogger.newBuilder()
                .action("pay_state")
                .state("result")
                .stateFlag(true)
                .put("product_type", productType)
                .subOrderId(orderId)
                .put("sku_name", getCurrentSkuName())
                .skuId(getCurrentSkuId())
                .withSkuInfo(getMemberGroup())
                .withShowCount().send();
        // Starts the 10 s window used by onSuccess and gives the error path a fresh
        // budget of retries before the first delayed check.
        lastCheckTime = System.currentTimeMillis();
        memberCheckCount = 0;
        queryMemberStatus(retryDelayMillis);
    }

    @Override
    public void onSuccess(int code, String message, @Nullable String requestTag, @Nullable List<SkuDetail> list) {
        // An empty or missing product list is treated as a failure and spends the automatic retry
        // budget. If no retry starts, this method ends here and loading is left as it was.
        if (list == null || list.size() <= 0) {
            tryRetry(true);
            return;
        }
        SubscriptionLogger.newBuilder()
                .action("request_price")
                .state("result")
                .stateFlag(true)
                .put("product_type", productType)
                .withSkuInfo(memberGroup)
                .withShowCount().send();
        handleSkuList(list);
    }

    @Override
    public void onError(int code, String message) {
        String msg = String.format(Locale.ENGLISH, "code:%d,%s", code, message);
        SubscriptionLogger.newBuilder()
                .action("request_price")
                .state("result")
                .stateFlag(false)
                .put("product_type", productType)
                .withSkuInfo(memberGroup)
                .withShowCount().put("message", msg).send();

        // Loading is cleared and the no-network toast shown only when no retry was started.
        if (!tryRetry(true)) {
            loading.postValue(false);
            showNoNetwork();
        }
    }

    /**
     * other=true is the automatic path and is allowed maxRetry times, once by default. other=false
     * is the manual path from retryPurchase and only counts failures. Either path restarts the
     * whole price request. Example: the first onError retries with retryCount 1, and the second
     * onError returns false.
     */
    private boolean tryRetry(boolean other) {
        if (priceLoaded) {
            return false;
        }

        if (other) {
            if (retryCount < maxRetry) {
                retryCount ++;
            } else {
                return false;
            }
        } else {
            failCount++;
        }

        SubscriptionLogger.newBuilder()
                .action("retry")
                .put("product_type", productType)
                .withSkuInfo(getMemberGroup())
                .put("retry_info", retryCount + ":" + failCount)
                .send();
        startPurchaseRequest();
        return true;
    }

    @Override
    public void onPayError(int code, String message) {
        // Only clears loading and logs; no membership check follows a failed payment.
        loading.postValue(false);
        String msg = "code:" + code + "," + message;
        SubscriptionLogger.newBuilder()
                .action("pay_state")
                .state("result")
                .stateFlag(false)
                .put("message", msg)
                .put("product_type", productType)
                .subOrderId(orderId)
                .put("sku_name", getCurrentSkuName())
                .skuId(getCurrentSkuId())
                .withSkuInfo(getMemberGroup())
                .withShowCount()
                .send();
    }

    protected abstract void openMemberCenter();

    @Override
    public void onSuccess(long endTime) {
        boolean memberStatusInvalid = true;
        long currentTimeMillis = System.currentTimeMillis();
        // An end time after the current clock means the membership is active, and success is shown
        // on the main thread.
        if (endTime > currentTimeMillis) {
            logDebug(() -> "check member success");
            MainHandler.getInstance().post(this::showSuccess);
            memberStatusInvalid = false;
        } else if (endTime == 0 || endTime < currentTimeMillis) {
            // With the 3000 ms delay and no latency, checks about 3, 6 and 9 s after payment
            // retry, and the check near 12 s gives up to the member center.
            if (currentTimeMillis - lastCheckTime < 10000) {
                logDebug(() -> "check member retry:");
                queryMemberStatus(retryDelayMillis);
            } else {
                logDebug(() -> {
                    String end = ExtensionsKt.formatDate(endTime, "yyyy-MM-dd HH:mm:ss");
                    String now = ExtensionsKt.formatDate(currentTimeMillis, "yyyy-MM-dd HH:mm:ss");
                    return String.format(Locale.ENGLISH, "check member response ok but time invalid: %s - %s", end, now);
                });
                loading.postValue(false);
                MemberCenterActivity.startMySubscription(1);
                openMemberCenter();
            }
        } else {
            // Reached only when endTime equals the current millisecond exactly, and handled like a
            // timed-out check.
            logDebug(() -> {
                String end = ExtensionsKt.formatDate(endTime, "yyyy-MM-dd HH:mm:ss");
                String now = ExtensionsKt.formatDate(currentTimeMillis, "yyyy-MM-dd HH:mm:ss");
                return String.format(Locale.ENGLISH, "check member response ok but time invalid: %s - %s", end, now);
            });
            loading.postValue(false);
            MemberCenterActivity.startMySubscription(1);
            openMemberCenter();
        }

        // A failed confirm_order entry is written on every retry round as well as the final one.
        // Its message is local time, stored now-time and stored member time, joined by colons.
        String res = null;
        if (memberStatusInvalid) {
            long memberTime = AccountPrefs.getInstance().getMemberTime();
            long nowTime = AccountPrefs.getInstance().getNowTime();
            res = String.format(Locale.ENGLISH, "%d:%d:%d", currentTimeMillis, nowTime, memberTime);
        }
        SubscriptionLogger.newBuilder()
                .action("confirm_order")
                .state("result")
                .stateFlag(!memberStatusInvalid)
                .put("message", res)
                .put("product_type", productType)
                .subOrderId(orderId)
                .put("sku_name", getCurrentSkuName())
                .skuId(getCurrentSkuId())
                .withSkuInfo(getMemberGroup())
                .withShowCount().send();
    }

    @Override
    public void onError2(String s) {
        // memberCheckCount is reset in onPaySuccess, so one payment tolerates three error
        // responses: two are retried, and the third gives up.
        if (memberCheckCount < 2) {
            memberCheckCount++;
            logDebug(() -> "check member error and retry: " + s);
            queryMemberStatus(retryDelayMillis);
            return;
        }
        logDebug(() -> "check member error: " + s);
        loading.postValue(false);
        ToastUtil.show(getApplication(), getApplication().getString(R.string.public_upload_no_net));
        MemberCenterActivity.startMySubscription(1);
        openMemberCenter();

        SubscriptionLogger.newBuilder()
                .action("confirm_order")
                .state("result")
                .stateFlag(false)
                .put("message", s)
                .put("product_type", productType)
                .subOrderId(orderId)
                .put("sku_name", getCurrentSkuName())
                .skuId(getCurrentSkuId())
                .withSkuInfo(getMemberGroup())
                .withShowCount().send();
    }

    @Override
    public void onQueryStart() {
        // Clears the loading state that onPurchaseStart set.
        loading.postValue(false);
    }

    @Override
    public void onQueryEnd() {
        SubscriptionLogger.newBuilder()
                .action("pay_state")
                .state("request")
                .put("product_type", productType)
                .subOrderId(orderId)
                .put("sku_name", getCurrentSkuName())
                .skuId(getCurrentSkuId())
                .withSkuInfo(getMemberGroup())
                .withShowCount().send();
    }

    @Override
    public void onRequestReady(ProductRequest response) {
        // Cleared first, so a null response leaves no order id from an earlier attempt in the log
        // entries.
        orderId = null;
        if (response != null) {
            orderId = response.getOrderId();
        }

        String c;
        boolean success = false;
        String mes = "response is null";
        if (response != null) {
            int code = response.getCode();
            mes = String.format(Locale.ENGLISH, "code:%d,%s", code, response.getMessage());
            c = mes;

            // Only code 0 marks the order as created; the formatted message is logged in every
            // case.
            if (code == 0) {
                success = true;
            }
        } else {
            c = mes;
        }

        SubscriptionLogger.newBuilder()
                .action("create_order")
                .state("result")
                .stateFlag(success)
                .put("message", c)
                .put("product_type", productType)
                .subOrderId(orderId)
                .put("sku_name", getCurrentSkuName())
                .skuId(getCurrentSkuId())
                .withSkuInfo(getMemberGroup())
                .withShowCount().send();

        // The click report is sent only when the response carried an order id.
        if (orderId != null) {
            SubscriptionLogger.reportClick("pay_page", productType, orderId, getCurrentSkuName(), getCurrentSkuId(), getMemberGroup());
        }
    }

    @Override
    public void onStart() {
        SubscriptionLogger.newBuilder()
                .action("create_order")
                .state("request")
                .put("product_type", productType)
                .put("sku_name", getCurrentSkuName())
                .skuId(getCurrentSkuId())
                .withSkuInfo(getMemberGroup())
                .withShowCount().send();
    }

    @Override
    public void onPurchaseStart() {
        loading.postValue(true);
    }


    public void setProductType(String productType) {
        this.productType = productType;
    }

    /**
     * selectedSku is set before the launch, so the purchase callbacks log the chosen SKU's id and
     * name.
     */
    public void startPurchase(Activity activity, @NonNull String pageSource, @NonNull SkuChoice selection) {
        if (selection == null) {
            return;
        }
        selectedSku = selection;
        billingClient.launchPurchase(activity, pageSource, selection);
    }

    public void setListener(PayCallbackBase listener) {
        this.listener = listener;
    }

    public void setPendingTask(ActionCallback action) {
        pendingTask = action;
    }

    public void setMemberGroup(PayConfig group) {
        memberGroup = group;
    }

    /**
     * Manual retry that bypasses the retry cap but still does nothing once prices have loaded. It
     * returns whether a new request started.
     */
    public boolean retryPurchase() {
        return tryRetry(false);
    }

    public PayConfig getMemberGroup() {
        return memberGroup;
    }

    /**
     * Not cancelable; button clicks come back to this instance as its ButtonClickListener.
     */
    public void showPurchaseDialog(Activity activity) {
        EditorMemberDialog dialog = new EditorMemberDialog(activity);
        dialog.setCancelable(false);
        dialog.setListener(this);
        dialog.show();
    }
    public void showNoNetwork() {
        ToastUtil.showResource(AppContextHolder.getContext(), R.string.public_upload_no_net);
    }

    public void postAnnualPriceItem() {
        pricing.postValue(new ProductInfo("", getApplication().getString(R.string.pdf_pay_member_permission_annual), getApplication().getString(R.string.pdf_pay_member_permission_annual)));
    }

    /**
     * Registers this instance on the shared StatusReporter each time it runs, including every
     * retry. Cached products are handled synchronously here; otherwise prices arrive later through
     * onSuccess or onError.
     */
    public void startPurchaseRequest() {
        SubscriptionLogger.newBuilder()
                .action("request_price")
                .state("request")
                .put("product_type", productType)
                .withSkuInfo(memberGroup)
                .withShowCount().send();
        loading.postValue(true);
        updateSkuChoices();
        billingClient.addPayListener(this);
        billingClient.addPurchaseListener(this);
        billingClient.addErrorListener(this);
        List<SkuDetail> detailList = billingClient.getProducts(getMemberGroupName());
        if (detailList != null && detailList.size() > 0) {
            SubscriptionLogger.newBuilder()
                    .action("request_price")
                    .state("result")
                    .stateFlag(true)
                    .put("product_type", productType)
                    .withSkuInfo(memberGroup)
                    .withShowCount().send();
            handleSkuList(detailList);
        }
    }

    /**
     * Only discount SKUs are used, and each is tested in this order: monthly with free days,
     * quarterly, yearly. A discount SKU of another kind sets nothing. Example: a discount SKU
     * typed "annual" with id a1 ends up in yearlySku.
     */
    private void updateSkuChoices() {
        List<SubscriptionSku> skuList = SkuInfoConverter.getSkuInfoList(getMemberGroupName());
        if (skuList != null && skuList.size() > 0) {
            for (SubscriptionSku item : skuList) {
                if (!item.isDiscount()) {
                    continue;
                }
                //月付
                if (item.isMonthFree()) {
                    monthFreeSku.set(createSkuChoice(item.getSkuId(), item.getSkuName()));
                } else if (item.isQuarterly()) {
                    quarterlySku.set(createSkuChoice(item.getSkuId(), item.getSkuName()));
                } else if (item.isYearly()) {
                    yearlySku.set(createSkuChoice(item.getSkuId(), item.getSkuName()));
                }
            }
        }
    }

    /**
     * Counts error retries of the membership check; onPaySuccess resets it to 0, and onError2
     * stops retrying at 2.
     */
    private int memberCheckCount = 0;

    /**
     * A positive delay reposts this same call with 0 on the main handler. A zero or negative delay
     * logs the request and starts the check, whose result arrives in onSuccess(long) or onError2.
     */
    public void queryMemberStatus(long check) {
        if (check > 0) {
            MainHandler.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    BasePayViewModel.this.queryMemberStatus(0);
                }
            }, check);
            return;
        }
        String account = AccountPrefs.getInstance().getAccountEmail();
        SubscriptionLogger.newBuilder()
                .action("confirm_order")
                .state("request")
                .extra("ui:" + account)
                .put("product_type", productType)
                .subOrderId(orderId)
                .put("sku_name", getCurrentSkuName())
                .skuId(getCurrentSkuId())
                .withSkuInfo(getMemberGroup())
                .withShowCount().send();
        MemberUtils.checkPermitAsync(account, this);
    }

    private final int eventVersion = 2;

    /**
     * Posted to the main handler from onSuccess(long). It reports the subscription, hides loading
     * and sets success to true.
     */
    private void showSuccess() {
        AnalyticsReporter.getInstance().reportVipSubscription(source, "GP",
                "successful", fromPage);
        loading.postValue(false);
        success.postValue(true);
    }

    public String makeSizedText(String text, int from, int to) {
        Spannable sp = new SpannableString(text);
        sp.setSpan(new AbsoluteSizeSpan(getApplication().getResources().getDimensionPixelOffset(R.dimen.user_sub_month_size)),
                from, to, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return sp.toString();
    }

}

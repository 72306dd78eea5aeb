/*
 * Backs the editor's pay splash screen. It receives Google Play and Paytm pay callbacks, fills the
 * price and button text from cached SKU details, and confirms membership after a purchase. A pay
 * success stamps payTime, records the member state and starts queryMemberState. The answer comes
 * back through onMemberTime, which polls again until the member end time is in the future or
 * DELAY_TIMES has passed since payTime. Price callbacks from both channels pull the list from
 * SkuCache, and the PayConfig isINR flag decides which channel may write: Paytm only when it is
 * set, Google Play only when it is not. Subclasses supply showFailedView.
 */
package cn.norvavio.pdf.pay.view.editor.paySplash;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.arch.lifecycle.k;
import android.databinding.ObservableField;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import base.android.app.log.LogUtil;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.listener.PayListener;
import cn.norvavio.pdf.pay.listener.SkuDetailListener;
import cn.norvavio.pdf.pay.listener.paytm.PayTmManager;
import cn.norvavio.pdf.pay.listener.paytm.callback.PayTmDetailCallback;
import cn.norvavio.pdf.pay.listener.paytm.data.detail.PayTmSkuDetail;
import cn.norvavio.pdf.pay.manager.PayManager;
import cn.norvavio.pdf.pay.manager.SkuCache;
import cn.norvavio.pdf.pay.model.GpSkuDetail;
import cn.norvavio.pdf.pay.model.sku.WpsSkuDetail;
import cn.norvavio.pdf.pay.ui.dialog.PayDialog;
import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;
import cn.norvavio.pdf.share.cloudcontrol.config.PayConfig;
import cn.norvavio.pdf.share.statistics.StatisticsManager;
import cn.norvavio.pdf.share.statistics.pay.MemberStateRecorder;
import cn.norvavio.pdf.share.util.NetworkUtil;
import cn.norvavio.pdf.share.util.ThreadUtil;

import java.text.DecimalFormat;
import java.util.List;

/**
 * Acts as the listener for the pay flow, member query, pay dialog, SKU detail and Paytm callbacks
 * at once, so one instance can be handed to each of those APIs.
 */
public abstract class BaseEditorPaySplashVM extends AndroidViewModel implements PayListener, PayManager.OnMemberListener,
        PayDialog.OnDialogListener, SkuDetailListener, PayTmManager.Callback, PayTmDetailCallback {

    /**
     * 支付成功后刷新会员权益的最长尝试时间（10秒）
     */
    private static final long DELAY_TIMES = 10000;
    /**
     * 支付的sku id
     */
    private String skuId;
    /**
     * pay form
     */
    private String payFrom;

    /**
     * 支付成功的时间
     */
    public long payTime = 0L;

    /**
     * 月度折扣的价格文案和按钮文案
     */
    public ObservableField<String> priceContent = new ObservableField<>();
    /**
     * Only updateGpPrices fills this, with the free-day count of a discounted monthly-free SKU;
     * the Paytm path leaves it unchanged.
     */
    public ObservableField<String> buttonText = new ObservableField<>();

    //无网络时发送通知
    public k<Boolean> noNetwork = new k<>();
    //支付失败的展示通知数据
    public k<String> payError = new k<>();
    //是否为Paytm支付
    public ObservableField<Boolean> isPaytm = new ObservableField<>();
    //显示进度条操作
    public k<Boolean> showLoading = new k<>();

    //会员生效，通知支付成功
    public k<Boolean> paySuccess = new k<>();


    public BaseEditorPaySplashVM(@NonNull Application application) {
        super(application);
        // 创建后未使用
        new ObservableField<>();
    }

    /**
     * The price argument is ignored; an order failure only passes false to showLoading.
     */
    @Override
    public void onOrderFailed(int price) {
        showLoading.a(false);
    }

    @Override
    public void onPaySuccess() {
        // Stamped before the member query so onMemberTime can measure its retry window from this
        // moment; until then payTime is 0.
        payTime = System.currentTimeMillis();
        MemberStateRecorder.INSTANCE.record(AccountManager.getInstance().getUserId(), true, true);
        queryMemberState();
    }

    @Override
    public void onPayError() {
        showLoading.a(false);
        // Loading is turned off on both branches; with no network only noNetwork fires and
        // showFailedView is skipped.
        if (!NetworkUtil.isNetworkAvailable(BaseApplication.getInstance(), true)) {
            noNetwork.a(true);
            return;
        }
        showFailedView();
    }

    @Override
    public void onPayStart() {
        showLoading.a(true);
    }

    /**
     * Called when a purchase cannot be confirmed: from onPayError when the network is up, and from
     * onMemberTime when membership is still not active, except for Paytm purchases.
     */
    public abstract void showFailedView();


    /**
     * Reports the pay result as successful and asks PayManager for the user's member end time with
     * this object as the listener, so the answer arrives in onMemberTime.
     */
    public void queryMemberState() {
        reportPayStatus("successful");
        PayManager.queryMemberTime(AccountManager.getInstance().getUserId(), this);
    }

    protected void updatePayTmPrices(final List<WpsSkuDetail> wpsSkuDetails, final PayTmSkuDetail detail) {
        // A null list or detail makes this a no-op; otherwise each cached SKU whose WPS SKU id
        // equals the Paytm SKU id is updated.
        if (wpsSkuDetails == null || detail == null) {
            return;
        }

        for (WpsSkuDetail wpsSkuDetail : wpsSkuDetails) {
            if (!TextUtils.equals(wpsSkuDetail.getWpsSkuId(), detail.getSkuId())) {
                continue;
            }
            updatePayTmPrice(wpsSkuDetail, detail);
        }
    }

    private void updatePayTmPrice(WpsSkuDetail wpsSkuDetail, PayTmSkuDetail detail) {
        // Paytm prices are only applied when isINR is set; updateGpPrices uses the opposite test,
        // so the two channels never both write.
        if (!CloudControlManager.getInstance().getConfig(PayConfig.class).isINR()) {
            return;
        }
        /*
         月度折扣类型的只需要通知是否显示的自组装文案就行
         */
        if (wpsSkuDetail.getSkuType().contains("monthly free")) {
            // Only a discounted monthly-free SKU changes the screen here; other types and
            // undiscounted SKUs are left alone, and buttonText is not touched.
            if (wpsSkuDetail.isDiscount()) {
                String price = getPayTmPrice(detail);
                String text = getApplication().getString(R.string.pdf_pay_editor_member_dialog_price_content, price);
                priceContent.set(text);
            }

        }
    }


    /**
     * 获取用户点击购买的价格数据
     */
    protected String getPayTmPrice(PayTmSkuDetail detail) {
        // A null detail gives an empty string, so callers can format the result without a check.
        if (detail == null) {
            return "";
        }
        DecimalFormat df = new DecimalFormat("0.00");
        // The amount is in hundredths of the currency unit: 19900 becomes 199.0, which the 0.00
        // pattern formats as 199.00, prefixed by the currency symbol.
        String price = String.format("%s%s", detail.getCurrencySymbol(), df.format(detail.getAmount() / 100.0));
        return price;
    }

    private void reportPayStatus(String pay_status) {
        // The channel is named Paytm or GP from isPaytm, and skuId and payFrom are sent as they
        // stand at that moment.
        StatisticsManager.getInstance().reportPayResult(skuId, isPaytm.get() ? "Paytm" : "GP", pay_status, payFrom);
    }


    @Override
    public void onPayTmDetail(PayTmSkuDetail payTmDetail) {
        // The amount is logged only when a detail exists; a null detail still goes on to
        // updatePayTmPrices, which returns early on it.
        if (payTmDetail != null) {
            LogUtil.d("BaseEditorPaySplashVM", "payTmDetail: " + payTmDetail.getAmount());
        }
        // Prices are matched only when SkuCache already holds SKU details; with an empty or
        // missing cache this detail is dropped.
        List<WpsSkuDetail> wpsSkuDetails = SkuCache.getWpsSkuDetails();
        if (wpsSkuDetails != null && wpsSkuDetails.size() > 0) {
            updatePayTmPrices(wpsSkuDetails, payTmDetail);
        }
    }


    @Override
    public void onQuerySkuDetail(int responseCode, String message, GpSkuDetail purchase) {

        // As on the Paytm path, a Google Play detail is dropped while SkuCache is empty.
        List<WpsSkuDetail> wpsSkuDetails = SkuCache.getWpsSkuDetails();
        if (wpsSkuDetails != null && wpsSkuDetails.size() > 0) {
            updateGpPrices(wpsSkuDetails, purchase);
        }
    }


    private void updateGpPrices(List<WpsSkuDetail> wpsSkuDetails, GpSkuDetail purchase) {
        if (CloudControlManager.getInstance().getConfig(PayConfig.class).isINR()) {
            return;
        }
        // Matches by the Google Play SKU id from getSkuId, whereas the Paytm path matches by
        // getWpsSkuId.
        for (WpsSkuDetail detail : wpsSkuDetails) {
            if (!TextUtils.equals(detail.getSkuId(), purchase.getSku())) {
                continue;
            }
            if (detail.getSkuType().contains("monthly free")) {
                // Only a discounted monthly-free SKU fills both texts: the button text with its
                // free days and the price content with the store's formatted price.
                if (detail.isDiscount()) {
                    String text = getApplication()
                            .getString(R.string.pdf_pay_editor_member_dialog_button_text,
                                    String.valueOf(detail.getFreeDays()));
                    String price = getApplication()
                            .getString(R.string.pdf_pay_editor_member_dialog_price_content, purchase.getPrice());
                    priceContent.set(price);
                    buttonText.set(text);

                }
            }
        }
    }

    /**
     * An error callback only passes false to showLoading; the price texts keep their earlier
     * values.
     */
    @Override
    public void onError(int responseCode, String message) {
        showLoading.a(false);
    }

    @Override
    public void onPayFailed(int responseCode) {
        showLoading.a(false);
        // Every failure code records a non-member state, with both flags false.
        MemberStateRecorder.INSTANCE.record(AccountManager.getInstance().getUserId(), false, false);
        // Codes -11 and -12 also push the retry message to payError, and they still fall through
        // to be reported as fail below.
        if (responseCode == -11 || responseCode == -12) {
            payError.a("retry");
        }
        // Only -6 is reported as cancel; every other code, including -11 and -12, is reported as
        // fail.
        if (responseCode == -6) {
            reportPayStatus("cancel");
        } else {
            reportPayStatus("fail");
        }
    }


    @Override
    public void onMemberTime(long time) {
        /**
         * 会员到期时间大于当前时间表示已购买成功
         */
        if (time > System.currentTimeMillis()) {
            //保证会员更新成功关闭等待框
            ThreadUtil.getInstance().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showLoading.a(false);
                    paySuccess.a(true);
                }
            });
        } else {
            // Inside this else the test fails only when time equals the current millisecond and is
            // not 0; that case skips the retry and goes straight to the failure handling below.
            if (time == 0 || time < System.currentTimeMillis()) {
                long timesSub = System.currentTimeMillis() - payTime;
                // Example: with payTime 1000, a reply at 5000 gives 4000, below DELAY_TIMES, so
                // the query is sent again; a reply at 11500 gives 10500 and ends the polling. If
                // payTime is still 0, the difference is the whole clock value and polling ends at
                // once.
                if (timesSub >= DELAY_TIMES) {
                    showLoading.a(false);
                    // Paytm purchases end here quietly, with no failure view.
                    if (isPaytm != null && isPaytm.get()) {
                        return;
                    }
                    showFailedView();
                } else {
                    // Loading stays on and the query is sent again; its reply re-enters this
                    // method, so polling repeats with no added delay between queries.
                    showLoading.a(true);
                    queryMemberState();
                }
            } else {
                showLoading.a(false);
                if (isPaytm != null && isPaytm.get()) {
                    return;
                }
                showFailedView();
            }
        }
    }
}

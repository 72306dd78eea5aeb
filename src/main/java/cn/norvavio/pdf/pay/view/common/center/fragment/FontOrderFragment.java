/*
 * Font-purchase tab: it shows the font row, hides the subscription row and makes the member row
 * unclickable. Status comes from the font orders cached by MemberStatusChecker, and when none are
 * cached they are loaded, stored in FontOrderCache under key 0, and checked one order at a time by
 * purchaseFonts until one is subscribed or none are left.
 */
package cn.norvavio.pdf.pay.view.common.center.fragment;

import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.manager.FontOrderCache;
import cn.norvavio.pdf.pay.manager.MemberStatusChecker;
import cn.norvavio.pdf.pay.model.FontOrderResponse;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseActivity;
import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.action.ActionDispatcher;
import cn.norvavio.pdf.share.network.request.callback.HttpCallback;
import cn.norvavio.pdf.share.network.request.callback.parser.ResponseParser;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.util.List;

public class FontOrderFragment extends BaseOrderFragment {
    @Override
    public String getFragmentTag() {
        return FontOrderFragment.class.getSimpleName();
    }

    @Override
    public void setClickListeners() {
        super.setClickListeners();

        // The shared click dispatch always runs, but the purchase screen opens with "me_font" only
        // when an order listener is set; the listener itself is not called.
        mBinding.fontEntry.setOnClickListener(view -> {
            ActionDispatcher.getInstance().dispatchClick();
            if (orderListener != null) {
                FontPurchaseActivity.launch("me_font");
            }
        });
        // This must come after super, because setOnClickListener there makes the view clickable
        // again.
        mBinding.memberEntry.setClickable(false);
    }

    @Override
    public void refreshOrderStatus() {
        // With nothing cached, orders are fetched over the network; otherwise the cached
        // subscribed flag sets the background and no request is sent.
        if (MemberStatusChecker.getFontOrders() == null) {
            reloadOrders();
        } else {
            setSubscriptionBackground(MemberStatusChecker.isFontSubscribed());
        }
    }

    @Override
    public void refreshUserInfo() {
        super.refreshUserInfo();
        mBinding.subscriptionEntry.setVisibility(View.GONE);
        mBinding.fontEntry.setVisibility(View.VISIBLE);
    }

    @Override
    public void reloadOrders() {
        startLogin();
    }

    private void startLogin() {
        // Progress is shown before the request, and each callback hides it.
        if (x() != null) {
            ((MemberCenterActivity) x()).showProgress(true);
        }
        MemberStatusChecker.loadFontOrders(new HttpCallback<FontOrderResponse>(new ResponseParser()) {
            @Override
            public void onSuccess(FontOrderResponse response) {
                if (x() != null) {
                    ((MemberCenterActivity) x()).hideProgress();
                }
                // A null response or null data ends here with progress hidden and nothing cached
                // or checked.
                if (response == null || response.getData() == null) {
                    return;
                }
                FontOrderCache.getInstance().put(0, response);
                //判断subscriptionStatus
                purchaseFonts(response.getData());
            }

            @Override
            public void onFailure(okhttp3.Call call, Exception e) {
                if (x() != null) {
                    ((MemberCenterActivity) x()).hideProgress();
                }
            }

            @Override
            public void onResponseError(okhttp3.Call call, int responseCode) {
                if (x() != null) {
                    ((MemberCenterActivity) x()).hideProgress();
                }
            }
        });
    }

    /**
     * Recursive check: it asks about the first order, and when that order is not subscribed it
     * removes it from the list and checks the next; e.g. with [A, B, C], A unsubscribed and B
     * subscribed, two requests are sent and C is never checked. Each result sets the background,
     * so the last one checked decides it.
     */
    private void purchaseFonts(List<FontOrderResponse.FontOrder> fonts) {
        if (fonts.isEmpty()) {
            // An empty list sends no request and leaves the background as it was.
            return;
        }
        FontOrderResponse.FontOrder font = fonts.get(0);
        MemberStatusChecker.checkFontSubscription(AccountManager.getInstance().getUserId(), font.getOrderId(), new MemberStatusChecker.FontSubscriptionListener() {
            @Override
            public void onFontResult(long expireTime, boolean subscription) {
                setSubscriptionBackground(subscription);
                if (x() != null) {
                    ((MemberCenterActivity) x()).hideProgress();
                }
                // The expiry toast depends only on the time, so it can show even when subscription
                // is true.
                if (expireTime < System.currentTimeMillis() && E() != null) {
                    ToastUtil.showMessage(E(), e(R.string.pdf_pay_member_permission_no_recoverable));
                }
                if (!subscription) {
                    // Removing the head is what lets the recursion end, since each call gets a
                    // list one element shorter.
                    fonts.remove(0);
                    purchaseFonts(fonts);
                }
            }

            @Override
            public void onFontError(okhttp3.Call call, int responseCode) {
                if (x() != null) {
                    ((MemberCenterActivity) x()).hideProgress();
                }
            }
        });
    }

}

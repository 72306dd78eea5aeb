/*
 * Font-package variant of the member page. It hides the bottom area, shows a font purchase entry,
 * and works out privilege from the product package list. refreshStatus runs fetchProducts, which
 * caches a successful response and hands its package list to checkSubscriptions.
 * checkSubscriptions asks the member status of one package at a time until one grants privileges.
 * updateVipStatus makes no request when MemberUtils already reports a purchased font.
 */
package cn.norvavio.pdf.pay.view.common.center.fragment;

import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.membership.PackageListResponse;
import cn.norvavio.pdf.pay.utils.FontPackageCache;
import cn.norvavio.pdf.pay.utils.MemberUtils;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.pay.view.common.font.FontPurchaseActivity;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.network.http.callback.JsonCallback;
import cn.norvavio.pdf.share.network.http.callback.listener.DefaultRequestListener;
import cn.norvavio.pdf.share.util.ToastUtil;

import java.util.List;

import cn.norvavio.pdf.share.network.http.call.Call;

public class FillBusinessFragment extends AbstractMemberFragment {

    /**
     * Progress is shown before the request, and each of the three result paths dismisses it when
     * still attached. A null response or null data ends the work after dismissal, with nothing
     * cached.
     */
    private void fetchProducts() {
        if (getActivity() != null) {
            ((MemberCenterActivity) getActivity()).showProgress(true);
        }
        MemberUtils.queryProducts(new JsonCallback<PackageListResponse>(new DefaultRequestListener()) {
            @Override
            public void onError(Call call, int errorCode) {
                if (getActivity() == null) {
                    return;
                }
                ((MemberCenterActivity) getActivity()).dismissProgress();
            }

            @Override
            public void onFailure(Call call, Exception exception) {
                if (getActivity() == null) {
                    return;
                }
                ((MemberCenterActivity) getActivity()).dismissProgress();
            }

            @Override
            public void onSuccess(PackageListResponse response) {
                if (getActivity() != null) {
                    ((MemberCenterActivity) getActivity()).dismissProgress();
                }

                if (response == null || response.getData() == null) {
                    return;
                }
                // The whole response is cached under key 0 before the privilege walk starts.
                FontPackageCache.getInstance().saveCache(0, response);

                checkSubscriptions(response.getData());
            }
        });
    }

    /**
     * The click is reported in every case, but the purchase screen opens with source "me_font"
     * only when a callback has been set.
     */
    private void onFontPurchaseClick(View v) {
        AnalyticsReporter.getInstance().reportMyFontClick();
        if (callback != null) {
            FontPurchaseActivity.start("me_font");
        }
    }

    /**
     * Recursive walk from the front of the list, which it shortens in place (the response's own
     * data list). Example: with packages A, B and C, if A has no privileges it is removed and B is
     * queried; if B has privileges the walk stops there. The background is redrawn on each answer,
     * so the last package queried decides it.
     */
    private void checkSubscriptions(final List<PackageListResponse.PackageItem> list) {
        if (list.isEmpty()) {
            return;
        }
        PackageListResponse.PackageItem packageInfo = list.get(0);
        MemberUtils.queryMemberStatus(AccountPrefs.getInstance().getAccountEmail(), packageInfo.getPackageId(), new MemberUtils.PostMemberCallback() {
            @Override
            public void onResult(long expireAt, boolean hasPrivileges) {
                updateBackground(hasPrivileges);
                if (getActivity() != null) {
                    ((MemberCenterActivity) getActivity()).dismissProgress();
                }

                // expireAt is compared directly with System.currentTimeMillis, so it is taken as
                // epoch milliseconds. Each queried package that has expired can show the toast
                // once.
                if (expireAt < System.currentTimeMillis()) {
                    if (getContext() != null) {
                        ToastUtil.showToast(getContext(), getString(R.string.pdf_pay_member_permission_no_recoverable));
                    }
                }

                // An empty list ends the recursion at the check on entry, so a walk where no
                // package has privileges stops after the last one.
                if (!hasPrivileges) {
                    list.remove(0);
                    checkSubscriptions(list);
                }
            }

            @Override
            public void onPayError(Call call, int productType) {
                if (getActivity() == null) {
                    return;
                }
                ((MemberCenterActivity) getActivity()).dismissProgress();
            }
        });
    }

    @Override
    public void refreshStatus() {
        fetchProducts();
    }

    @Override
    public String getSourceName() {
        return FillBusinessFragment.class.getSimpleName();
    }

    @Override
    public void bindClickListeners() {
        super.bindClickListeners();
        binding.tvOriginalPrice.setOnClickListener(this::onFontPurchaseClick);
        binding.tvNote.setClickable(false);
    }

    @Override
    public void updateVipStatus() {
        // The network is used only when no purchased font is known locally; otherwise the local
        // answer sets the background.
        if (MemberUtils.getFirstPurchasedFont() == null) {
            refreshStatus();
        } else {
            updateBackground(MemberUtils.hasPurchasedFonts());
        }
    }

    @Override
    public void loadUserInfo() {
        // Runs from onViewCreated, so the bottom area is hidden and the font purchase entry shown
        // before the user can interact.
        super.loadUserInfo();
        binding.llBottom.setVisibility(View.GONE);
        binding.tvOriginalPrice.setVisibility(View.VISIBLE);
    }
}

/*
 * Base for the member-center order tabs: it binds the order layout, wires the order, member and
 * restore rows, shows the signed-in user's nickname and avatar or a signed-out placeholder, and
 * passes restore-purchase progress from a MemberPresenter to the hosting MemberCenterActivity.
 * Subclasses supply the tag sent with order clicks, how order status is refreshed and how orders
 * are reloaded. a() runs refreshUserInfo and setClickListeners before it creates the presenter and
 * registers this fragment as its callback. A successful restore hides progress and then calls the
 * subclass's reloadOrders, and r0 calls refreshOrderStatus only while x() is non-null.
 */
package cn.norvavio.pdf.pay.view.common.center.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.databinding.OrderFragmentBinding;
import cn.norvavio.pdf.pay.presenter.OrderViewCallback;
import cn.norvavio.pdf.pay.presenter.member.MemberPresenter;
import cn.norvavio.pdf.pay.view.common.center.MemberCenterActivity;
import cn.norvavio.pdf.pay.view.common.center.OrderListener;
import cn.norvavio.pdf.share.AccountManager;
import cn.norvavio.pdf.share.BaseApplication;
import cn.norvavio.pdf.share.action.ActionDispatcher;
import cn.norvavio.pdf.share.ui.fragment.BaseFragment;
import cn.norvavio.pdf.share.user.UserInfoManager;
import cn.norvavio.pdf.share.util.CloudFileLauncher;
import cn.norvavio.pdf.share.util.ImageLoader;
import cn.norvavio.pdf.share.util.NetworkUtil;

public abstract class BaseOrderFragment extends BaseFragment<OrderFragmentBinding> implements OrderViewCallback {
    /**
     * Assigned in a() after the listeners are wired; the restore click reads it only when tapped,
     * and l0 releases it only if it was created.
     */
    private MemberPresenter presenter;
    /**
     * Set only through setOrderListener; while it is null, order and member clicks do nothing, and
     * subclasses check it too.
     */
    protected OrderListener orderListener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pdf_order_main_layout;
    }

    public void setClickListeners() {
        // Order clicks are dropped when NetworkUtil reports no network; otherwise the listener
        // gets this subclass's tag so it can tell which tab sent the click.
        mBinding.orderEntry.setOnClickListener(v -> {
            if (!NetworkUtil.isNetworkAvailable(BaseApplication.getInstance(), true)) {
                return;
            }
            if (orderListener != null) {
                orderListener.onOrderClick(getFragmentTag());
            }
        });
        mBinding.memberEntry.setOnClickListener((View v) -> {
            if (orderListener != null) {
                orderListener.onMemberClick();
            }
        });
        mBinding.restoreEntry.setOnClickListener(v -> {
            if (!NetworkUtil.isNetworkAvailable(BaseApplication.getInstance(), true)) {
                return;
            }
            // With no access token the restore row opens login with 10002 instead of calling the
            // presenter.
            if (TextUtils.isEmpty(AccountManager.getInstance().getAccessToken())) {
                CloudFileLauncher.login(x(), 10002);
            } else {
                presenter.restorePurchases(x());
            }
        });
    }


    public void refreshUserInfo() {
        // When logged in, user info for the current user id loads through a callback, and a null
        // item leaves the old nickname and avatar in place; when logged out, the sign-status text
        // and the default header image are shown.
        if (CloudFileLauncher.isLogin()) {
            String userId = AccountManager.getInstance().getUserId();
            UserInfoManager.getInstance().loadUserInfo(item -> {
                if (item != null) {
                    mBinding.nickname.setText(item.getNickName());
                    ImageLoader.loadUrl(x(), item.getPic(), mBinding.avatar, ImageLoader.getDefaultOptions());
                }
            }, userId);
        } else {
            mBinding.nickname.setText(R.string.pdf_pay_account_user_sign_status);
            com.bumptech.glide.p.f_2 options = new com.bumptech.glide.p.f_2().b().a(com.bumptech.glide.load.o.j.c);
            ImageLoader.loadResource(x(), R.drawable.defult_header, mBinding.avatar, options);
        }
    }

    @Override
    public void a(@NonNull View view, @Nullable Bundle bundle) {
        super.a(view, bundle);
        refreshUserInfo();
        setClickListeners();
        presenter = new MemberPresenter(false);
        presenter.setCallback(this);
    }

    public abstract String getFragmentTag();

    /**
     * 刷新订单状态
     */
    public abstract void refreshOrderStatus();

    /**
     * currentFragment 的 列表数据重新加载
     */
    public abstract void reloadOrders();


    @Override
    public void onRestoreSuccess() {
        if (x() != null) {
            ((MemberCenterActivity) x()).hideProgress();
        }
        reloadOrders();
    }

    @Override
    public void onRestoreStart() {
        if (x() != null) {
            ((MemberCenterActivity) x()).showProgress(true);
        }
    }

    @Override
    public void onRestoreCanceled() {

    }

    @Override
    public void onRestoreFailed(int i) {
        if (x() != null) {
            ((MemberCenterActivity) x()).hideProgress();
        }
    }

    @Override
    public void l0() {
        super.l0();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public void q0() {
        super.q0();
        startLogin();
    }

    private void startLogin() {
        ActionDispatcher.getInstance().dispatch(x(), 22371);
    }


    @Override
    public void r0() {
        super.r0();
        if (x() == null) {
            return;
        }
        refreshOrderStatus();

    }

    /**
     * true selects the normal subscription background and false the gray one; nothing changes
     * while x() is null.
     */
    protected void setSubscriptionBackground(boolean noExpired) {
        if (x() == null) {
            return;
        }
        if (noExpired) {
            mBinding.subscriptionLayout.setBackground(x().getResources().getDrawable(R.drawable.fill_sign_subscription_bg));
        } else {
            mBinding.subscriptionLayout.setBackground(x().getResources().getDrawable(R.drawable.fill_sign_subscription_gray_bg));
        }
    }

    public void setOrderListener(OrderListener orderListener) {
        this.orderListener = orderListener;
    }

}

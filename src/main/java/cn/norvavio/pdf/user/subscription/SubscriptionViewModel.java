/*
 * Backs the subscription screen's data binding with observable fields for two shadowed card
 * backgrounds, the toolbar title and an INR-currency flag, plus click handlers. The order and
 * privilege clicks put a fragment fetched through ARouter into content_frame_layout and change the
 * title and flag; MySubscriptionActivity's back handling puts them back. The handlers cast the
 * clicked view's context to Activity or BaseFragmentActivity, so the bound views must live inside
 * such an activity.
 */
package cn.norvavio.pdf.user.subscription;

import android.app.Activity;
import android.app.Application;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.AndroidViewModel;

import cn.norvavio.base.AppContextHolder;
import cn.norvavio.pdf.pay.view.common.center.fragment.PrivilegeDescriptionFragment;
import cn.norvavio.pdf.pay.view.common.center.fragment.SubscriptionOrderFragment;
import cn.norvavio.pdf.pay.view.editor.paytm.PayTmPayActivity;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;
import cn.norvavio.pdf.share.cloudcontrol.config.TrialModel;
import cn.norvavio.pdf.share.ui.activity.BaseFragmentActivity;
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowBuilder;
import cn.norvavio.pdf.share.ui.widgets.shadow.ShadowDrawable;
import cn.norvavio.pdf.share.util.AppInfo;
import cn.norvavio.pdf.share.util.DensityUtil;
import cn.norvavio.pdf.share.util.NetworkUtils;
import cn.norvavio.pdf.user.R;

import com.alibaba.android.arouter.launcher.ARouter;

public class SubscriptionViewModel extends AndroidViewModel {
    /**
     * Card background made with isBase false, so its shadow is padded 16dp on the start side.
     */
    public ObservableField<Drawable> seniorBackground = new ObservableField<>();

    /**
     * Card background made with isBase true, so its shadow is padded 16dp on the end side.
     */
    public ObservableField<Drawable> baseBackground = new ObservableField<>();

    public ObservableField<String> title = new ObservableField<>("");

    public ObservableBoolean isInrCurrency = new ObservableBoolean(false);

    public SubscriptionViewModel(@NonNull Application application) {
        super(application);
        float dp5 = DensityUtil.dpToPx(getApplication(), 5);
        // Both cards use a white fill and the same 5dp values and differ only in shadow colour and
        // padding side.
        seniorBackground.set(new ShadowDrawable(createShadowBuilder(Color.parseColor("#4defa117"), false), Color.WHITE, dp5, dp5));
        baseBackground.set(new ShadowDrawable(createShadowBuilder(Color.parseColor("#4d37c26c"), true), Color.WHITE, dp5, dp5));
        title.set(getString(R.string.pdf_pay_member_wps_subscription_order_title));
    }

    /**
     * Horizontal padding is 16dp on the start side and 8dp on the end side, and isBase swaps the
     * two. Vertically, the top is shadowY - shadowDy and the bottom is shadowY. For example, a
     * non-base card in a left-to-right layout gets left 16dp, top 20 - 10 = 10dp, right 8dp and
     * bottom 20dp.
     */
    private ShadowBuilder createShadowBuilder(int shadowColor, boolean isBase) {
        float paddingL = DensityUtil.dpToPx(getApplication(), 16);
        float paddingR = DensityUtil.dpToPx(getApplication(), 8);
        if (isBase) {
            paddingL = DensityUtil.dpToPx(getApplication(), 8);
            paddingR = DensityUtil.dpToPx(getApplication(), 16);
        }
        // In right-to-left layouts the left and right paddings trade places, so the wide side
        // stays at the start.
        boolean isRtl = DensityUtil.isRtl();
        float shadowY = DensityUtil.dpToPx(getApplication(), 20);
        int shadowRadius = DensityUtil.dpToPx(getApplication(), 20);
        int shadowDy = DensityUtil.dpToPx(getApplication(), 10);
        return new ShadowBuilder()
                .setShadowColor(shadowColor)
                .setShadowPadding(new RectF(isRtl ? paddingR : paddingL, shadowY - shadowDy,
                        isRtl ? paddingL : paddingR, shadowY))
                .setShadowRadius(shadowRadius)
                .setShadowDy(shadowDy)
                .setShadowSide(4369);
    }

    /**
     * Reads from the application's resources, so it works without an activity.
     */
    private String getString(@StringRes int id) {
        return getApplication().getResources().getString(id);
    }

    public void onBackClick(View view) {
        ((Activity) view.getContext()).onBackPressed();
    }

    /**
     * Stops if the network check fails. With no stored sid it starts login with request code
     * 10002. Otherwise it shows the order fragment and switches the title and currency flag.
     */
    public void onOrderClick(View view) {
        if (!NetworkUtils.checkNetwork(AppContextHolder.getContext(), true)) {
            return;
        }
        if (TextUtils.isEmpty(AccountPrefs.getInstance().getWpsSid())) {
            AppInfo.startLogin((Activity) view.getContext(), 10002);
        } else {
            Bundle bundle = new Bundle();
            // The fragment receives its own simple class name under the "from" key.
            bundle.putString("from", SubscriptionOrderFragment.class.getSimpleName());
            // ARouter's navigation returns the routed fragment instance, which is cast before it
            // is placed in the content frame.
            Fragment fragment = (SubscriptionOrderFragment) ARouter.getInstance()
                    .build("/payPay/pay/view/order/fragment/SubscriptionOrderFragment")
                    .navigation(view.getContext());
            fragment.setArguments(bundle);
            ((BaseFragmentActivity) view.getContext()).replaceFragmentWithAnimation(R.id.content_frame_layout, fragment);
            // Back navigation in MySubscriptionActivity restores the original title once the back
            // stack is empty.
            title.set(getString(R.string.pdf_pay_member_wps_subscription_mine_order_title));
            // The INR flag comes from the TrialModel cloud-control config.
            isInrCurrency.set(CloudControlManager.getInstance().getConfig(TrialModel.class).isINR());
        }
    }

    /**
     * Unlike the order click, this one checks neither the network nor login.
     */
    public void onPrivilegeClick(View view) {
        Fragment fragment = (PrivilegeDescriptionFragment) ARouter.getInstance()
                .build("/payPay/pay/view/order/fragment/PrivilegeDescriptionFragment")
                .navigation(view.getContext());
        ((BaseFragmentActivity) view.getContext()).replaceFragmentWithAnimation(R.id.content_frame_layout, fragment);
        title.set(getString(R.string.pdf_user_about_subscription));
        // The currency flag is cleared here because the privilege page does not use it.
        isInrCurrency.set(false);
    }

    public void onMoreOrderClick(View view) {
        String orderUrl = "https://www.office-suite.example/subscription/";
        // This local variable shadows the title field, so the toolbar title does not change on
        // this click.
        String title = getString(R.string.pdf_pay_editor_pay_method_more_order);
        PayTmPayActivity.startPayTmPay(((Activity) view.getContext()), orderUrl, title);
    }
}

/*
 * Hosts the member center screen as a single container whose content is swapped between fragments
 * obtained by ARouter path, and keeps the title bar text and right button in step with the
 * fragment shown. initData picks the first fragment from the "launch_from" extra and registers the
 * activity as that fragment's MemberCenterCallback. The fragments then call showSubscriptionOrder
 * or showPrivilegeDescription to replace the container with the order list or the privilege page.
 * Back navigation runs clearFragments, which removes the tracked fragments and resets the title.
 * binding is assigned only in initLayout, so every other method depends on it having run first.
 */
package cn.norvavio.pdf.pay.view.common.center;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.binding.MemberCenterBinding;
import cn.norvavio.pdf.pay.view.common.center.fragment.FillBusinessFragment;
import cn.norvavio.pdf.pay.view.common.center.fragment.PrivilegeDescriptionFragment;
import cn.norvavio.pdf.pay.view.common.center.fragment.SubscriptionMainFragment;
import cn.norvavio.pdf.pay.view.common.center.fragment.SubscriptionOrderFragment;
import cn.norvavio.pdf.pay.view.editor.paytm.PayTmPayActivity;
import cn.norvavio.pdf.share.AccountPrefs;
import cn.norvavio.pdf.share.cloudcontrol.CloudControlManager;
import cn.norvavio.pdf.share.cloudcontrol.config.TrialModel;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.AppInfo;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * This path must equal the string built in launch, or the navigation finds no target.
 */
@Route(path = "/payPay/pay/view/common/order/MemberCenterActivity")
public class MemberCenterActivity extends BaseActivity implements MemberCenterCallback {

    /**
     * Assigned in initLayout; every title-bar change in this class goes through it.
     */
    private MemberCenterBinding binding;

    /**
     * These four references let later calls reach the fragment currently in the container;
     * clearFragments nulls only mainFragment and privilegeFragment.
     */
    private SubscriptionOrderFragment subscriptionOrderFragment;
    private PrivilegeDescriptionFragment privilegeFragment;
    private SubscriptionMainFragment mainFragment;
    private FillBusinessFragment fillBusinessFragment;

    /**
     * Opens the member center: 1 shows the subscription page, any other value the font page.
     */
    public static void launch(int launchFrom) {
        // initData reads "launch_from" with a default of 1, so a request without the extra behaves
        // like launch(1).
        ARouter.getInstance().build("/payPay/pay/view/common/order/MemberCenterActivity")
                .withInt("launch_from", launchFrom)
                .navigation();
    }

    public static void startMySubscription(int launchFrom) {
        // Navigates by route to the login module's subscription screen; no extras are put on the
        // request.
        ARouter.getInstance().build("/login/MySubscriptionActivity").navigation();
    }

    /**
     * Routing the left title-bar button through onBackPressed gives it the same fragment cleanup
     * as the system back action.
     */
    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Opens an external order page titled with the "more order" string; it is wired only when
     * showSubscriptionOrder finds the INR config on.
     */
    private void onMoreOrderClick(View v) {
        PayTmPayActivity.startPayTmPay(this, "https://www.pdfreader.example/subscription/",
                getString(R.string.pdf_pay_editor_pay_method_more_order));
    }

    /**
     * The right button text is blanked first, so a "more order" button set by
     * showSubscriptionOrder does not outlive the order page. Each removed fragment's field is set
     * to null, so a repeated call changes only the right button text.
     */
    private void clearFragments() {
        binding.titleBar.setRightButtonText("");
        if (mainFragment != null) {
            removeFragment(mainFragment);
            binding.titleBar.setTitle(getString(R.string.pdf_pay_member_wps_subscription_order_title));
            mainFragment = null;
        }
        if (privilegeFragment != null) {
            removeFragment(privilegeFragment);
            binding.titleBar.setTitle(getString(R.string.pdf_pay_member_wps_subscription_order_title));
            privilegeFragment = null;
        }
    }

    /**
     * The fragment is built through ARouter with this activity as context, then replaces the
     * container's content. The right button is cleared because this page has no action of its own.
     */
    @Override
    public void showPrivilegeDescription() {
        privilegeFragment = (PrivilegeDescriptionFragment) ARouter.getInstance()
                .build("/payPay/pay/view/order/fragment/PrivilegeDescriptionFragment")
                .navigation(this);
        replaceFragmentWithAnimation(R.id.pdf_converter_subscription_order, privilegeFragment);
        binding.titleBar.setTitle(getString(R.string.pdf_pay_member_wps_subscription_privilege_description_title));
        binding.titleBar.setRightButtonText("");
    }

    @Override
    protected void initLayout() {
        // Inflates the layout through data binding and stores the binding that all later title-bar
        // calls use.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pdf_order_layout);
        binding.titleBar.setOnLeftButtonClickListener(this::onBackClick);
    }

    /**
     * Without a session id, the method only requests login (request code 10002) and shows nothing.
     * Otherwise it passes "from" on to SubscriptionOrderFragment, which compares it with
     * FillBusinessFragment's simple name to choose which order query to run.
     */
    @Override
    public void showSubscriptionOrder(String from) {
        if (TextUtils.isEmpty(AccountPrefs.getInstance().getWpsSid())) {
            AppInfo.requestLogin(this, 10002);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("from", from);
            subscriptionOrderFragment = (SubscriptionOrderFragment) ARouter.getInstance()
                    .build("/payPay/pay/view/order/fragment/SubscriptionOrderFragment")
                    .navigation(this);
            // Arguments are attached before the fragment is placed in the container, so they are
            // present when it creates its view and issues the query.
            subscriptionOrderFragment.setArguments(bundle);
            replaceFragmentWithAnimation(R.id.pdf_converter_subscription_order, subscriptionOrderFragment);
            binding.titleBar.setTitle(getString(R.string.pdf_pay_member_wps_subscription_mine_order_title));
            // The extra "more order" button appears only when the cloud TrialModel config reports
            // INR.
            boolean isINRPage = CloudControlManager.getInstance().getConfig(TrialModel.class).isINR();
            if (isINRPage) {
                binding.titleBar.setRightButtonText(getString(R.string.pdf_pay_editor_pay_method_more_order));
                binding.titleBar.setOnRightButtonTextClickListener(this::onMoreOrderClick);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back handling runs first; the tracked fragment references and the title are
        // reset afterwards.
        super.onBackPressed();
        clearFragments();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also clears the references here, before the default key handling. This is
        // harmless even if onBackPressed clears them again, because the fields are already null.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            clearFragments();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initData() {
        // Example: launch(1) or no extra gives the subscription main fragment, while launch(2) or
        // any other value gives the font business fragment. Both fragments get this activity as
        // their callback so their clicks can reach showSubscriptionOrder and
        // showPrivilegeDescription.
        int launchFrom = getIntent().getIntExtra("launch_from", 1);
        if (1 == launchFrom) {
            mainFragment = (SubscriptionMainFragment) ARouter.getInstance()
                    .build("/payPay/pay/view/order/fragment/SubscriptionMainFragment")
                    .navigation(this);
            addFragment(R.id.pdf_converter_subscription_order, mainFragment);
            mainFragment.setCallback(this);
            binding.titleBar.setTitle(getString(R.string.pdf_pay_member_wps_subscription_order_title));
        } else {
            fillBusinessFragment = instantiateFragment(FillBusinessFragment.class);
            fillBusinessFragment.setCallback(this);
            addFragment(R.id.pdf_converter_subscription_order, fillBusinessFragment);
            binding.titleBar.setTitle(getString(R.string.pdf_pay_fill_business_font));
        }
    }
}

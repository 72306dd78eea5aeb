/*
 * Sets the content view by data binding, puts the main sign-in fragment into the content
 * container, and swaps in the e-mail fragment when the main fragment calls back through
 * LoginSwitchListener.
 */
package cn.norvavio.pdf.login.view;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.binding.LoginBinding;
import cn.norvavio.pdf.login.view.fragment.MainLoginFragment;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The sign-in screen: the main page (Google, Facebook, e-mail) first, the e-mail page when the
 * user asks for it. A successful sign-in finishes it with RESULT_OK (LoginManager).
 */
@Route(path = "/pdfLogin/account/LoginActivity")
public class LoginActivity extends BaseActivity implements MainLoginFragment.LoginSwitchListener {
    /**
     * Set in initLayout; used there for the toolbar.
     */
    private LoginBinding binding;

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_login_main_layout);
        // The toolbar's left button takes the same path as the system back key.
        binding.toolbar.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    @Override
    protected void initData() {
        // Both fragments come from ARouter paths rather than constructors; this cast needs the
        // path to resolve to a MainLoginFragment.
        MainLoginFragment mainFragment = (MainLoginFragment) ARouter.getInstance()
                .build("/pdfLogin/account/fragment/MainLoginFragment")
                .navigation(this);
        // Registered before the fragment is added, so its e-mail request reaches
        // onEmailLoginRequested.
        mainFragment.setSwitchListener(this);
        addFragment(R.id.pdf_user_login_content, mainFragment);
    }

    @Override
    public void onEmailLoginRequested() {
        // Passes an empty string under "email_address".
        Fragment emailFragment = (Fragment) ARouter.getInstance()
                .build("/pdfLogin/account/fragment/EmailLoginFragment")
                .withString("email_address", "")
                .navigation(this);
        // Replaces the main fragment in the same container.
        replaceFragmentWithAnimation(R.id.pdf_user_login_content, emailFragment);
    }
}

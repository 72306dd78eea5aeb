package cn.norvavio.pdf.login.view;

import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProvider;

import cn.norvavio.pdf.login.R;
import cn.norvavio.pdf.login.binding.WebPageBinding;
import cn.norvavio.pdf.login.session.LoginManager;
import cn.norvavio.pdf.login.view.viewmodel.WebLoginViewModel;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.web.bridge.WebViewCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The account web page: sign-up, forgot password, or a provider's sign-in page. The page talks to
 * WebLoginViewModel through its JavaScript bridges; a session that it hands back is exchanged for
 * a login, and the result ends the screen as any sign-in does (LoginManager.handleLoginResult).
 */
@Route(path = "/pdfLogin/account/register/RegisterAndThirdActivity")
public class RegisterActivity extends BaseActivity implements WebViewCallback {
    private static final String KEY_URL = "url";
    private static final String KEY_TITLE = "title";
    private static final String KEY_MODE = "mode";
    private static final String KEY_CHANNEL = "channel";

    private WebPageBinding binding;
    private WebLoginViewModel viewModel;

    /**
     * Opens the page at url under the title; mode ("register", "forget", "login") and channel (the
     * account provider) tag the sign-in that the page may end with.
     */
    public static void launch(String url, String title, String mode, String channel) {
        ARouter.getInstance()
                .build("/pdfLogin/account/register/RegisterAndThirdActivity")
                .withString(KEY_URL, url)
                .withString(KEY_TITLE, title)
                .withString(KEY_MODE, mode)
                .withString(KEY_CHANNEL, channel)
                .navigation();
    }

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_register_login_layout);
        viewModel = new ViewModelProvider(this).get(WebLoginViewModel.class);
        binding.setViewModel(viewModel);
        binding.toolbar.setOnLeftButtonClickListener(view -> onBackPressed());
    }

    @Override
    protected void initData() {
        viewModel.title.set(getIntent().getStringExtra(KEY_TITLE));
        viewModel.setupWebView(binding.webView, new WebViewClient(), this);
        viewModel.redirectUrl.observe(this, url -> binding.webView.loadUrl(url));
        viewModel.successState.observe(this, done -> finish());
        viewModel.loginToken.observe(this, result -> LoginManager.handleLoginResult(this, result,
                getIntent().getStringExtra(KEY_MODE), getIntent().getStringExtra(KEY_CHANNEL)));
        binding.webView.loadUrl(getIntent().getStringExtra(KEY_URL));
    }

    @Override
    public void onPageClose() {
        runOnUiThread(this::finish);
    }

    @Override
    public void onOpenUrl(String url) {
        runOnUiThread(() -> binding.webView.loadUrl(url));
    }

    @Override
    protected void onDestroy() {
        viewModel.releaseRegisterTask();
        viewModel.cleanWebView();
        super.onDestroy();
    }
}

/*
 * Shows a Paytm payment page inside a WebView under a title bar. startPayTmPay opens the screen
 * through ARouter with request code 10009 and passes the page content and title as extras.
 * initLayout reads them back and picks how to load the content. The title decides the mode: the
 * order title makes the content a URL, and any other title makes it inline HTML.
 */
package cn.norvavio.pdf.pay.view.editor.paytm;

import cn.norvavio.pdf.pay.R;
import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.pay.binding.ActivityPayTmPayBinding;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * paytm UI层页面
 */
@Route(path = "/payPay/pay/view/editor/paytm/PayTmPayActivity")
public class PayTmPayActivity extends BaseActivity {

    private ActivityPayTmPayBinding binding;

    /**
     * The extra keys must match the ones read in initLayout, and the result comes back to the
     * calling activity's onActivityResult under 10009.
     */
    public static void startPayTmPay(Activity activity, String html, String title) {
        ARouter.getInstance()
                .build("/payPay/pay/view/editor/paytm/PayTmPayActivity")
                .withString("pay_tm_page_html", html)
                .withString("pay_tm_page_title", title)
                .navigation(activity, 10009);
    }

    private void onLeftButtonClick(View v) {
        finish();
    }

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_tm_pay_layout);
        binding.titleBar.setOnLeftButtonClickListener(this::onLeftButtonClick);
        String html = getIntent().getStringExtra("pay_tm_page_html");
        String title = getIntent().getStringExtra("pay_tm_page_title");
        binding.titleBar.setTitle(title);
        WebSettings settings = binding.webView.getSettings();
        // JavaScript is on while file access and cross access from file URLs are off, so pages can
        // run scripts but cannot read local files.
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setSupportZoom(false);
        settings.setAllowFileAccess(false);
        settings.setAllowFileAccessFromFileURLs(false);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setDefaultTextEncodingName("utf-8");
        binding.webView.requestFocusFromTouch();
        // The title is compared with the localized order-page string, so the loading mode follows
        // the current locale's text.
        if (TextUtils.equals(title, getString(R.string.pdf_pay_editor_pay_method_more_order))) {
            //订单页加载url
            binding.webView.loadUrl(html);
        } else {
            //充值页加载data
            binding.webView.loadData(html, "text/html; charset=utf-8", null);
        }
    }

    @Override
    protected void initData() {

    }

}

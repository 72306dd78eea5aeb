package cn.norvavio.pdf.share.push;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Opens what a tapped push message points at: its "push" extra is a route of the app (e.g.
 * "/payPay/pay/view/editor/BillingSubscribeActivity"), opened with the message's other extras.
 * A message without a route just brings the app up.
 */
public class PushActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String route = getIntent().getStringExtra("push");
        if (!TextUtils.isEmpty(route) && route.startsWith("/")) {
            ARouter.getInstance().build(route).with(getIntent().getExtras()).navigation(this);
        }
        finish();
    }
}

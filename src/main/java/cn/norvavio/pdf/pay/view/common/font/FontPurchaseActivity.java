/*
 * Shows the cached font packages as plain text. initData walks every cached package-list response,
 * writes one line per package with its name and a readable file size, and puts the text into a
 * single TextView.
 */
package cn.norvavio.pdf.pay.view.common.font;

import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.pay.R;
import cn.norvavio.pdf.pay.membership.PackageListResponse;
import cn.norvavio.pdf.pay.utils.FontPackageCache;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.List;

/**
 * The font packages page of the member center: lists the font packages that the member center
 * last loaded (FontPackageCache), each with its size.
 */
@Route(path = "/payPay/pay/view/common/font/FontPurchaseActivity")
public class FontPurchaseActivity extends BaseActivity {

    /**
     * Opens the page through ARouter by its route path and passes "from" as an extra.
     */
    public static void start(String from) {
        ARouter.getInstance()
                .build("/payPay/pay/view/common/font/FontPurchaseActivity")
                .withString("from", from)
                .navigation();
    }

    @Override
    protected void initLayout() {
        DataBindingUtil.setContentView(this, R.layout.activity_pdf_pay_font_purchase);
    }

    @Override
    protected void initData() {
        StringBuilder text = new StringBuilder();
        for (PackageListResponse response : FontPackageCache.getInstance().getAll()) {
            List<PackageListResponse.PackageItem> items = response.getData();
            // A response without a data list is skipped, so it does not stop the other responses
            // from being listed.
            if (items == null) {
                continue;
            }
            for (PackageListResponse.PackageItem item : items) {
                text.append(item.getPackageName()).append("  ")
                        .append(FileUtil2.formatFileSize(item.getPackageFileSize())).append('\n');
            }
        }
        // With nothing cached the view keeps its layout text. trim removes the trailing newline
        // after the last package.
        if (text.length() > 0) {
            ((TextView) findViewById(R.id.font_package_list)).setText(text.toString().trim());
        }
    }
}

/*
 * Lists search results in convert mode and starts a conversion for a chosen file, going through
 * the pay helper when needed. handleActivityResult hands activity results to EditorPayHelper with
 * this adapter as the callback. On payment success, the stored item and convert method are sent to
 * openConvertStatus; when billing is required, the billing screen opens. The adapter also supplies
 * the empty view, whose content depends on whether a query has been typed.
 */
package cn.norvavio.pdf.document.fileBrowse.searchDocument;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import cn.norvavio.base.util.FileUtil2;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.entites.FileNode;
import cn.norvavio.pdf.document.fileBrowse.adapter.BaseDocumentAdapter;
import cn.norvavio.pdf.pay.utils.Billing;
import cn.norvavio.pdf.pay.view.editor.utils.EditorPayHelper;
import cn.norvavio.pdf.pay.view.editor.utils.PayResultCallback;
import cn.norvavio.pdf.share.analytics.AnalyticsReporter;
import cn.norvavio.pdf.share.ui.widgets.recycler.EmptyRecyclerView;
import cn.norvavio.pdf.share.util.ResourceUtils;
import cn.norvavio.pdf.share.util.ToastUtil;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;

public class SearchResultAdapter extends BaseDocumentAdapter implements EmptyRecyclerView.EmptyViewBinder, PayResultCallback {
    /**
     * The remembered file and convert method that onPaySuccess uses to resume the conversion after
     * payment.
     */
    private FileNode selectedItem;
    private Dialog dialog;
    private String convertMethodKey;
    private final SearchViewModel viewModel;

    public SearchResultAdapter(@NonNull FragmentActivity activity, SearchViewModel viewModel) {
        super(activity, false);
        this.viewModel = viewModel;
    }

    private void openConvertStatus(FileNode item, String convertMethodKey) {
        String path = item.getPath();
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // Large files are refused with a toast whose message is the string resource formatted with
        // 100MB. No navigation happens for them.
        if (FileUtil2.isLargeFile(new File(path))) {
            String sizeTip = String.format(ResourceUtils.getString(R.string.pdf_pdf_member_privilege_content_large_file_conversion), 100L + "MB");
            ToastUtil.show(activity, sizeTip);
            return;
        }
        // The conversion screen receives the method, the file path and the referral data from the
        // adapter options. Any open dialog is closed and the click is reported only after
        // navigation has been started.
        ARouter.getInstance().build("/editor/tool/convert/statusActivity")
                .withString("convert_method_key", convertMethodKey)
                .withString("convert_file_key", item.getPath())
                .withString("pdf_refer", options.getRefer())
                .withString("pdf_refer_detail", options.getReferDetail())
                .navigation();
        if (dialog != null) {
            dialog.dismiss();
        }
        AnalyticsReporter.getInstance().reportConvertTypeClick(convertMethodKey);
    }

    public void handleActivityResult(int requestCode, int resultCode) {
        EditorPayHelper.getInstance().handleActivityResult(requestCode, resultCode, this);
    }

    @Override
    public void onPaySuccess() {
        // Nothing resumes unless both a selected item and a convert method were stored before
        // payment.
        if (selectedItem == null) {
            return;
        }
        if (!TextUtils.isEmpty(convertMethodKey)) {
            openConvertStatus(selectedItem, convertMethodKey);
        }
    }

    @Override
    public void onPayCanceled() {
    }

    @Override
    public void onBillingRequired() {
        // Opens the billing screen tagged with the edit-submit origin and the edit function type.
        Billing.BillingRouteBuilder builder = new Billing.BillingRouteBuilder().withOrigin("edit_submit").withFuncType("edit");
        builder.startNavigation(activity);
    }

    @Override
    public void bindEmptyView(View emptyView) {
        String query = viewModel.queryText.get();
        // A non-empty query with no results shows the no-data image and text. An empty query shows
        // the searching prompt instead.
        if (!TextUtils.isEmpty(query)) {
            ImageView icon = emptyView.findViewById(R.id.empty_image);
            icon.setImageResource(R.drawable.no_result_data);
            TextView text = emptyView.findViewById(R.id.empty_text);
            text.setText(R.string.home_file_filter_no_data);
        } else {
            ImageView icon = emptyView.findViewById(R.id.empty_image);
            icon.setImageResource(R.drawable.searching);
            TextView text = emptyView.findViewById(R.id.empty_text);
            text.setText(R.string.home_file_filter_search_all_pdf);
        }
    }
}

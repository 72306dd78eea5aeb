/*
 * Hosts the all-documents fragment and passes it this activity's intent extras as fragment
 * arguments. The toolbar's right button opens search with the same converter settings, and the
 * left button goes back. Going back may first show an exit ad.
 */
package cn.norvavio.pdf.document.fileBrowse.allDocument;

import android.content.Intent;
import android.view.View;

import cn.norvavio.business.editor.SceneExitAd;
import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.SendDocumentBinding;
import cn.norvavio.pdf.document.fileBrowse.searchDocument.SearchDocumentActivity;
import cn.norvavio.pdf.share.analytics.ConvertEvents;
import cn.norvavio.pdf.share.analytics.Analytics;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;
import cn.norvavio.pdf.share.util.DeviceUtil;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.norvavio.overseaad.s2s.util.KThreadUtil;

@Route(path = "/document/all/activity")
public class SendAllDocumentActivity extends BaseActivity {
    private SendDocumentBinding binding;

    private String getConverterMethod() {
        Intent intent = getIntent();
        return intent.getStringExtra("_converter_method");
    }

    /**
     * Outside restricted mode the suffix defaults to 0, and in restricted mode to 4. For example,
     * an intent with no suffix extra yields 0 normally and 4 when restricted.
     */
    private int getConverterFileSuffix() {
        if (!DeviceUtil.isRestrictedMode(SendAllDocumentActivity.this)) {
            Intent intent = getIntent();
            return intent.getIntExtra("_converter_file_suffix", 0);
        }
        Intent intent = getIntent();
        return intent.getIntExtra("_converter_file_suffix", 4);
    }

    private boolean isChooseMode() {
        Intent intent = getIntent();
        return intent.getBooleanExtra("all_document_choose_mode", false);
    }

    private boolean isOpenedByThirdParty() {
        Intent intent = getIntent();
        return intent.getBooleanExtra("pdf_open_thrid", false);
    }

    @Override
    protected void initLayout() {
        binding = DataBindingUtil.setContentView(SendAllDocumentActivity.this, R.layout.activity_send_document_layout);
        binding.toolbar.setOnRightButtonOneClickListener(view -> {
            onSearchClick(view);
        });
        binding.toolbar.setOnLeftButtonClickListener(view -> {
            onLeftButtonClick(view);
        });
        Analytics.reportPage("page_from_key", 22343);
    }

    @Override
    protected void initData() {
        init();
        SceneExitAd.showExitAd(this);
    }

    private void onSearchClick(View view) {
        SearchDocumentActivity.start(view.getContext(), getConverterMethod(), getConverterFileSuffix(),
                isChooseMode(), "", "");
    }

    private void onLeftButtonClick(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When an exit ad is shown, closing waits 1000 ms on the UI thread. Otherwise the activity
        // closes immediately.
        if (SceneExitAd.tryShowExitAd(this, null)){
            KThreadUtil.runInUiThread(this::exitActivity, 1000);
        } else {
            exitActivity();
        }
    }

    /**
     * Calls the superclass directly so closing does not re-enter the ad check in onBackPressed.
     */
    private void exitActivity() {
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Logs a page-show event on every resume, using the refer extras from the intent.
        ConvertEvents.logConvertEvent("all_documents_page", "show", "", "", this.getIntent().getStringExtra("pdf_refer"),this.getIntent().getStringExtra("pdf_refer_detail"));
    }

    /**
     * The router builds the fragment with every argument it reads in bindData and getItems. The
     * fragment is added only when the router returns one.
     */
    private void init() {
        AllDocumentFragment fragment = (AllDocumentFragment) ARouter.getInstance().build("/document/AllDocumentFragment")
                .withString("pdf_refer", getIntent().getStringExtra("pdf_refer"))
                .withString("pdf_refer_detail", getIntent().getStringExtra("pdf_refer_detail"))
                .withBoolean("all_document_choose_mode_guide_dialog", getIntent().getBooleanExtra("all_document_choose_mode_guide_dialog", false))
                .withBoolean("pdf_open_thrid", isOpenedByThirdParty())
                .withInt("_converter_file_suffix", getConverterFileSuffix())
                .withString("_converter_method", getConverterMethod())
                .withBoolean("all_document_choose_mode", isChooseMode())
                .navigation();
        if (fragment != null) {
            addFragment(R.id.send_document_frame_layout, fragment);
        }
    }
}

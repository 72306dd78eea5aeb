/*
 * start places the tool key, the title resource and two refer strings into the route's extras.
 * initLayout uses only the title and wires the toolbar's back button. initData copies the other
 * three extras unchanged into the arguments of ToolLocalDocumentFragment.
 */
package cn.norvavio.pdf.document.tooldocument.new_document;

import android.os.Bundle;

import androidx.annotation.StringRes;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.ActivityToolDocumentBinding;
import cn.norvavio.pdf.document.tooldocument.fragment.ToolLocalDocumentFragment;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Lists every document on the device for one tool (reader, convert, ...): hosts
 * ToolLocalDocumentFragment under a toolbar with the given title.
 */
public class ToolDocumentActivity extends BaseActivity {
    /**
     * The other extra keys are written as literals, both in start and in initData, and those
     * copies must stay in step.
     */
    private static final String EXTRA_TITLE = "title_res";

    public static void start(String toolDocument, @StringRes int titleRes, String refer, String referDetail) {
        ARouter.getInstance().build("/tool/ToolDocumentActivity")
                .withString("tool_document", toolDocument)
                .withInt(EXTRA_TITLE, titleRes)
                .withString("pdf_refer", refer)
                .withString("pdf_refer_detail", referDetail)
                .navigation();
    }

    @Override
    protected void initLayout() {
        ActivityToolDocumentBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_tool_document_layout);
        // When no title is passed, the title falls back to home_all_documents.
        int titleRes = getIntent().getIntExtra(EXTRA_TITLE, R.string.home_all_documents);
        binding.toolbar.setTitle(getString(titleRes));
        binding.toolbar.setOnLeftButtonClickListener(v -> finish());
    }

    @Override
    protected void initData() {
        // After recreation the fragment manager has already restored the fragment, so adding it
        // again would stack a second list.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        Bundle args = new Bundle();
        // These keys must match the ones start writes. A missing extra is passed on as null.
        args.putString("tool_document", getIntent().getStringExtra("tool_document"));
        args.putString("pdf_refer", getIntent().getStringExtra("pdf_refer"));
        args.putString("pdf_refer_detail", getIntent().getStringExtra("pdf_refer_detail"));
        Fragment fragment = new ToolLocalDocumentFragment();
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }
}

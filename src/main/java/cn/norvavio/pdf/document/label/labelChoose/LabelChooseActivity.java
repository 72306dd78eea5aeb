/*
 * A routed screen for choosing labels, bound to a layout with a title bar and a
 * LabelChooseViewModel. The left title button acts like back and reports RESULT_CANCELED. The
 * right button reports RESULT_OK and closes. The caller receives only the result code, with no
 * extra data.
 */
package cn.norvavio.pdf.document.label.labelChoose;

import android.view.View;

import androidx.databinding.DataBindingUtil;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.LabelChooseBinding;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 标签选择弹窗
 */
@Route(path = "/label/choose/activity")
public final class LabelChooseActivity extends BaseActivity {

    @Override
    protected void initLayout() {
        LabelChooseBinding dataBinding = DataBindingUtil.setContentView(this, R.layout.activity_label_choose);
        dataBinding.titleBar.setOnLeftButtonClickListener(this::onLeftButtonClick);
        dataBinding.titleBar.setOnRightButtonOneClickListener(this::onRightButtonClick);
        dataBinding.setViewModel(new LabelChooseViewModel(getApplication()));
    }

    private void onLeftButtonClick(View v) {
        onBackPressed();
    }

    private void onRightButtonClick(View v) {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed, so it is in place when the activity
        // finishes. The left button also comes through here.
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    protected void initData() {

    }
}

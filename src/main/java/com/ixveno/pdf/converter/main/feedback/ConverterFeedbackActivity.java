/*
 * Finishes as soon as its data step runs, without setting a layout, so starting it returns
 * straight to the caller.
 */
package com.ixveno.pdf.converter.main.feedback;

import cn.norvavio.pdf.share.ui.activity.BaseActivity;

public class ConverterFeedbackActivity extends BaseActivity {
    public ConverterFeedbackActivity() {
    }

    @Override
    protected void initLayout() {
    }

    @Override
    protected void initData() {
        this.finish();
    }
}

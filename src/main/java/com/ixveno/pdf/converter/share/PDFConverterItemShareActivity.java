/*
 * A routed bottom-sheet activity that returns layout id 0 and leaves its content hook empty, so it
 * adds no content of its own.
 */
package com.ixveno.pdf.converter.share;

import android.view.View;

import cn.norvavio.pdf.share.ui.activity.BaseBottomSheetActivity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route(path = "/converter/main/shareActivity")
public final class PDFConverterItemShareActivity extends BaseBottomSheetActivity {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    protected void contentLayout(View contentView) {

    }
}

/*
 * Hosts the converted-files list. The layout is set in initLayout and the RecyclerView with its
 * adapter is wired in initData. Each onResume rescans the output folders, so returning from
 * another screen shows the current files. An empty view appears when the list has no rows. The
 * search button opens a separate search screen, and the toolbar's navigation button finishes the
 * activity.
 */
package com.ixveno.pdf.converter.main.history.converterFolder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;

import cn.norvavio.pdf.share.common.SingleClickListener;
import cn.norvavio.pdf.share.ui.activity.BaseActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ixveno.pdf.converter.binding.ConverterListBase;

@Route(path = "/converter/main/convertedActivity")
public final class PDFConvertedActivity extends BaseActivity {
    private ConverterListBase binding;
    private ConvertedFileAdapter adapter;

    @Override
    protected void initLayout() {
        this.binding = DataBindingUtil.setContentView(this, 2131493125);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter is only created in initData, so the null check skips the refresh while it is
        // still unset.
        if (adapter != null) {
            adapter.refresh();
        }
    }


    @Override
    protected void initData() {
        this.binding.toolbar.setNavigationOnClickListener(this::onNavigationClick);
        this.adapter = new ConvertedFileAdapter();
        this.binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.binding.recyclerView.setAdapter(this.adapter);
        this.binding.recyclerView.setEmptyView(this.binding.emptyLayout.getViewStub());
        // The empty view is inflated from a ViewStub, so its children can only be found once this
        // listener reports it shown.
        this.binding.recyclerView.setOnShowListener(emptyView -> {
            ((ImageView) emptyView.findViewById(2131296660)).setImageResource(2131231316);
            ((TextView) emptyView.findViewById(2131296664)).setText(2131756131);
        });
        this.binding.searchButton.setOnClickListener(new SingleClickListener() {
            @Override
            protected void onSingleClick(View v) {
                ARouter.getInstance().build("/converter/main/convertedSearchActivity").navigation();
            }
        });
    }

    private void onNavigationClick(View v) {
        finish();
    }
}

/*
 * Shows one row per batch file in a RecyclerView through data binding, passes each row tap on to
 * that row's view model, and gives every row the same icon, chosen by the conversion method passed
 * in.
 */
package com.ixveno.pdf.converter.convert.ui.batchconversion;

import android.content.Context;
import android.view.View;

import cn.norvavio.base.BaseConfig;
import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter;

import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.binding.ConvertOptionBinding;
import com.ixveno.pdf.converter.convert.ConvertItemStatus;

import java.util.List;

public class ConvertAdapter extends BindingRecyclerAdapter<BatchItemViewModel, ConvertOptionBinding> implements BindingRecyclerAdapter.ItemClickListener<BatchItemViewModel> {

    private static final boolean DEBUG = BaseConfig.DEBUG;

    private String convertMethod;

    /**
     * The given items are appended to the adapter's own list, and the adapter registers itself as
     * its click listener so that row taps reach onItemClick.
     */
    public ConvertAdapter(Context context, List<BatchItemViewModel> items, String convertMethod) {
        super(context, R.layout.k_pdf_converter_item_convert_option);
        getItems().addAll(items);
        this.convertMethod = convertMethod;
        setItemClickListener(this);
    }

    @Override
    public void onItemClick(BatchItemViewModel item, View view, int position) {
        if (item != null) {
            item.onItemClicked(view);
        }
    }

    @Override
    public void onItemLongClick(BatchItemViewModel item, View view, int position) {

    }

    @Override
    public void onBindItem(ConvertOptionBinding binding, BatchItemViewModel item, int position) {
        binding.setBatchItem(item);
        // The icon depends only on convertMethod and not on the item, so all rows show the same
        // one.
        binding.iconView.setImageResource(ConvertItemStatus.getInfo(convertMethod, getContext().getApplicationContext()).getIconRes());
    }
}

/*
 * Binds each selected file's view model into a converter_convert_select_item row, with every row
 * showing the icon for the single conversion method given at construction.
 */
package com.ixveno.pdf.converter.convert.ui.select;

import android.content.Context;

import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.binding.ConvertItemBinding;
import com.ixveno.pdf.converter.convert.ConvertItemStatus;
import cn.norvavio.pdf.share.databinding.BindingRecyclerAdapter;

import java.util.List;

public class SelectFileAdapter extends BindingRecyclerAdapter<SelectFileItemViewModel, ConvertItemBinding> {

    private String convertMethod = "";

    public SelectFileAdapter(Context context, List<SelectFileItemViewModel> list, String convertMethod) {
        super(context, R.layout.converter_convert_select_item);
        getItems().addAll(list);
        this.convertMethod = convertMethod;
    }

    @Override
    public void bindItem(ConvertItemBinding binding, SelectFileItemViewModel item, int position) {
        binding.setConvertItem(item);
        // The icon is looked up again on every bind, but it depends only on the method, so it is
        // the same for all rows.
        binding.rightIcon.setImageResource(ConvertItemStatus.getConvertTypeInfo(convertMethod, getContext().getApplicationContext()).getIconRes());
    }
}

/*
 * Shows the files picked for a batch conversion as a list, one row per SelectFileItem. Every row
 * shows the same icon, the one ConvertItemUtils gives for the conversion method passed to the
 * constructor.
 */
package com.ixveno.pdf.converter.convert.ui.batchselect;

import android.content.Context;

import cn.norvavio.pdf.share.adapter.BaseRecyclerAdapter;

import com.ixveno.pdf.converter.R;
import com.ixveno.pdf.converter.convert.ConvertItemUtils;
import com.ixveno.pdf.converter.databinding.ConvertSelectItemBinding;

import java.util.List;

public class ConvertSelectFileAdapter extends BaseRecyclerAdapter<SelectFileItem, ConvertSelectItemBinding> {

    private String converterMethod = "";
    public ConvertSelectFileAdapter(Context context, List<SelectFileItem> files, String converterMethod) {
        super(context, R.layout.convert_select_item);
        getItems().addAll(files);
        // Kept so each bind can look up the icon; nothing in this class changes it after
        // construction.
        this.converterMethod = converterMethod;
    }


    @Override
    public void onBindItem(ConvertSelectItemBinding binding, SelectFileItem item, int position) {
        binding.setItem(item);
        // The icon depends only on the method, not on the item, so the lookup gives the same
        // result on every row.
        binding.icon.setImageResource(
                ConvertItemUtils.getConvertItem(converterMethod, getContext().getApplicationContext()).getIconRes());
    }

}

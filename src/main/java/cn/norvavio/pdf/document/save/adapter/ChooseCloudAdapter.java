/*
 * Shows every path entry as a content row with a visible grant action and reuses the parent's
 * click handling. Unlike SavePathAdapter it ignores the view type when choosing a layout, and only
 * the action button, not the whole row, is clickable. That button is tagged with its position so
 * the inherited onClick can find the entry.
 */
package cn.norvavio.pdf.document.save.adapter;

import android.content.Context;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.databinding.SavePathItemBinding;

public class ChooseCloudAdapter extends SavePathAdapter {
    /**
     * Kept here because the parent's context field is private.
     */
    private Context context2;

    public ChooseCloudAdapter(Context context) {
        super(context);
        context2 = context;
    }

    @Override
    @NonNull
    public PathViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup,
            int i) {
        ViewDataBinding binding =
                DataBindingUtil.inflate(LayoutInflater.from(context2),
                        R.layout.pdf_save_path_content_item,
                        viewGroup,
                        false);
        // The view type is still stored in the holder, though the layout does not depend on it.
        return new PathViewHolder(binding, i);
    }

    @Override
    public void onBindViewHolder(@NonNull PathViewHolder pathParam, int i) {
        PathParam pathParam2 = pathParams.get(i);
        SavePathItemBinding savePathItemBinding =
                DataBindingUtil.getBinding(pathParam.itemView);
        savePathItemBinding.pathName.setText(pathParam2.titleRes);
        savePathItemBinding.pathIcon.setBackground(context2.getResources()
                .getDrawable(pathParam2.iconRes));
        savePathItemBinding.pathAction.setText(R.string.pdf_save_as_wps_cloud_grant);
        // setTextSize with a bare number uses scaled pixels, so this is 14sp.
        savePathItemBinding.pathAction.setTextSize(14);
        savePathItemBinding.pathAction.setTextColor(context2.getResources()
                .getColor(R.color.public_selected_touch_bg_color));
        savePathItemBinding.pathAction.setVisibility(View.VISIBLE);
        savePathItemBinding.pathAction.setOnClickListener(this);
        // This position tag is what SavePathAdapter.onClick reads to find the selected PathParam.
        savePathItemBinding.pathAction.setTag(i);
        pathParam.executeBindings();
    }
}

/*
 * A PathAdapter variant where every row, whatever its view type, uses the content layout with an
 * authorize action text. Name and icon come from each PathParam, and only the action text reports
 * taps. Those taps go through the inherited onClick, which reads the row position from the tag and
 * hands that PathParam to the listener.
 */
package cn.norvavio.pdf.document.save.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import cn.norvavio.pdf.document.R;
import cn.norvavio.pdf.document.binding.LoginTipBinding;

public class CloudGrantPathAdapter extends PathAdapter {

    private Context context;

    public CloudGrantPathAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @NonNull
    @Override
    public PathViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType does not change the layout here; it is only stored on the holder.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.pdf_save_path_content_item, parent, false);
        return new PathViewHolder(binding, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull PathViewHolder holder, int position) {
        PathParam param = pathList.get(position);

        // The cast to LoginTipBinding matches pdf_save_path_content_item, the same pairing
        // PathAdapter uses for its default rows.
        LoginTipBinding loginTipBinding = DataBindingUtil.getBinding(holder.itemView);
        loginTipBinding.nameText.setText(param.nameRes);
        loginTipBinding.iconView.setBackground(context.getResources().getDrawable(param.iconRes));

        loginTipBinding.actionText.setText(R.string.pdf_save_as_wps_cloud_grant);
        loginTipBinding.actionText.setTextSize(14);
        loginTipBinding.actionText.setTextColor(context.getResources().getColor(R.color.public_selected_touch_bg_color));
        loginTipBinding.actionText.setVisibility(View.VISIBLE);
        // The root view gets no listener or tag here, unlike PathAdapter's content rows, so
        // tapping elsewhere on the row does nothing.
        loginTipBinding.actionText.setOnClickListener(this);
        loginTipBinding.actionText.setTag(position);
        holder.executeBindings();
    }
}
